// Stand-in for Google Play services, as app/security and app/parcel reach it.
package handlers;

import android.os.Handler;
import android.os.Looper;

public class BaseHandler extends Handler {
    public BaseHandler(Looper looper) {
        super(looper);
    }
}
