package savedstate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A view's saved state that keeps its parent's state in superState.
 */
public abstract class ViewSavedState implements Parcelable {
    public final Parcelable superState;

    /**
     * Holds the parent view's state so it can be handed back on restore.
     */
    public ViewSavedState(Parcelable superState) {
        this.superState = superState;
    }

    /**
     * Reads superState before anything else, so the matching write must put it first too.
     */
    public ViewSavedState(Parcel source, ClassLoader loader) {
        this.superState = source.readParcelable(loader);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
