// Stand-in for the ad SDK: a plain stub of what o00 and oo0 call.
package g5;

public class a_2 {
    public final Object value;

    public a_2(Object value) {
        this.value = value;
    }
}
