package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back what ParcelWriter wrote: the header id, the block's length, then each field's id and
 * value. Kind 0 makes a StringPairParcel, kind 1 a StringIntParcel.
 */
public final class CreatorFactory implements Parcelable.Creator {
    public final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        in.readInt();
        int end = in.readInt() + in.dataPosition();
        String first = null;
        String second = null;
        int count = 0;
        while (in.dataPosition() < end) {
            int field = in.readInt();
            if (field == 1) {
                first = in.readString();
            } else if (kind == 0) {
                second = in.readString();
            } else {
                count = in.readInt();
            }
        }
        in.setDataPosition(end);
        return kind == 0 ? new StringPairParcel(first, second) : new StringIntParcel(first, count);
    }

    @Override
    public final Object[] newArray(int size) {
        return kind == 0 ? new StringPairParcel[size] : new StringIntParcel[size];
    }
}
