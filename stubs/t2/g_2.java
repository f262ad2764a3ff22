// Stand-in for the ad SDK: ads are not rebuilt here. The banner size.
package t2;

public final class g_2 {
    public static final g_2 n = new g_2(320, 50);
    public final int width;
    public final int height;

    public g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
