// Stand-in for the ad SDK: ads are not rebuilt here. The initialization state; init runs on the calling thread and tells each queued listener.
package adsclient;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;

import com.google.android.gms.ads.RequestConfiguration;

public final class MobileAdsManager {
    private static final MobileAdsManager INSTANCE = new MobileAdsManager();

    public final Object lock = new Object();
    public final Object settingManagerLock = new Object();
    public boolean isInitializing;
    public boolean isInitialized;
    public final ArrayList<Runnable> listeners = new ArrayList<>();
    public final RequestConfiguration requestConfiguration = new RequestConfiguration();
    public SettingManager settingManager;

    public static MobileAdsManager getInstance() {
        return INSTANCE;
    }

    public boolean getInitializationStatus() {
        return isInitialized;
    }

    public void ensureSettingManager(Context context) throws RemoteException {
        if (settingManager == null) {
            settingManager = new SettingManager();
        }
    }

    public void initializeOnCurrentThread(Context context) {
        ArrayList<Runnable> queued;
        synchronized (lock) {
            isInitializing = false;
            isInitialized = true;
            queued = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : queued) {
            listener.run();
        }
    }

    /** Keeps what the app hands to the settings. */
    public static final class SettingManager {
        public SettingCallback initializationCallback;
        public Object adapterCreator;
        public ConfigUpdate requestConfiguration;

        public void setInitializationCallback(SettingCallback callback) throws RemoteException {
            initializationCallback = callback;
        }

        public void setAdapterCreator(Object creator) throws RemoteException {
            adapterCreator = creator;
        }

        public void setRequestConfiguration(ConfigUpdate update) throws RemoteException {
            requestConfiguration = update;
        }
    }
}
