/*
 * Rebuilds SheetSavedState from a parcel, passing on the class loader Parcel supplies, or null
 * from the one-argument form, and makes typed arrays for it.
 */
package app.bottomsheet;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Kind 7: SheetSavedState's creator.
 */
public final class SheetSavedStateCreator implements Parcelable.ClassLoaderCreator<SheetSavedState> {
    public final int kind;

    public SheetSavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final SheetSavedState createFromParcel(Parcel source, ClassLoader loader) {
        return new SheetSavedState(source, loader);
    }

    @Override
    public final SheetSavedState createFromParcel(Parcel source) {
        return new SheetSavedState(source, null);
    }

    @Override
    public final SheetSavedState[] newArray(int size) {
        // The array holds size null slots for the framework to fill.
        return new SheetSavedState[size];
    }
}
