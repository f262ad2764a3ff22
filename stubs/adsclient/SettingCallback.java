// Stand-in for the ad SDK: ads are not rebuilt here. The settings' callback to the manager.
package adsclient;

public final class SettingCallback {
    public final MobileAdsManager manager;

    public SettingCallback(MobileAdsManager manager) {
        this.manager = manager;
    }
}
