// Stand-in for the ad SDK: a plain stub of what o00 and oo0 call.
package x3;

public final class f_2 {
    public static void f0(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
