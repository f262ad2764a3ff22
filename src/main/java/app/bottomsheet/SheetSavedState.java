/*
 * Saves a bottom sheet behavior's state, peek height and three flags, and restores them from a
 * Parcel. One constructor reads the live values from the behavior's getters and the other reads
 * them back from a Parcel after the superclass has read its part. writeToParcel writes the super
 * state and then the five values in the same order the Parcel constructor reads them.
 */
package app.bottomsheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import savedstate.ViewSavedState;

public final class SheetSavedState extends ViewSavedState {
    public static final Parcelable.Creator<SheetSavedState> CREATOR = new SheetSavedStateCreator(7);
    public final int state;
    public final int peekHeight;
    public final boolean fitToContents;
    public final boolean hideable;
    public final boolean skipCollapsed;

    public SheetSavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        this.state = source.readInt();
        this.peekHeight = source.readInt();
        // Booleans are stored as ints: exactly 1 means true and any other value means false, which
        // matches the 1 or 0 that writeToParcel writes.
        this.fitToContents = source.readInt() == 1;
        this.hideable = source.readInt() == 1;
        this.skipCollapsed = source.readInt() == 1;
    }

    public SheetSavedState(AbsSavedState source, BottomSheetBehavior behavior) {
        super(source);
        this.state = behavior.getState();
        this.peekHeight = behavior.getPeekHeight();
        this.fitToContents = behavior.isFitToContents();
        this.hideable = behavior.isHideable();
        this.skipCollapsed = behavior.getSkipCollapsed();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The super state goes first and the five values follow in read order: state, peekHeight,
        // fitToContents, hideable, skipCollapsed. Reordering either side would put values into the
        // wrong fields on restore.
        out.writeParcelable(this.superState, flags);
        out.writeInt(this.state);
        out.writeInt(this.peekHeight);
        out.writeInt(this.fitToContents ? 1 : 0);
        out.writeInt(this.hideable ? 1 : 0);
        out.writeInt(this.skipCollapsed ? 1 : 0);
    }
}
