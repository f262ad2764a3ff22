// Stand-in for the ad SDK: ads are not rebuilt here. A request configuration handed to the settings.
package adsclient;

import com.google.android.gms.ads.RequestConfiguration;

public final class ConfigUpdate {
    public final RequestConfiguration configuration;

    public ConfigUpdate(RequestConfiguration configuration) {
        this.configuration = configuration;
    }
}
