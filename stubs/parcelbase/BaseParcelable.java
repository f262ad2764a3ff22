// Stand-in for Google Play services, as app/security and app/parcel reach it.
package parcelbase;

import android.os.Parcelable;

public abstract class BaseParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
