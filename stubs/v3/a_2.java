// Stand-in for the ad SDK: a plain stub of what o00 and oo0 call.
package v3;

public final class a_2 {
    public static g5.a_2 q1(g5.a_2 future, Object function, Object executor) {
        return future;
    }

    public static g5.a_2 r1(g5.a_2 future, Object function, Object executor) {
        return future;
    }
}
