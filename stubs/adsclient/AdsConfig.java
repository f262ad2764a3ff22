// Stand-in for the ad SDK: ads are not rebuilt here. Its config flags, all read off.
package adsclient;

public final class AdsConfig {
    public static final AdsConfig instance = new AdsConfig();
    public final Flags flags = new Flags();

    public static final class Flags {
        public Object a(Object flag) {
            return Boolean.FALSE;
        }
    }
}
