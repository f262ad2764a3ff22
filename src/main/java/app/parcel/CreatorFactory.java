/*
 * Decodes one of two small parcelables from a safe-parcel stream: the object header tells where
 * the object ends, field headers are read until that point, and kind chooses which object is
 * built.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads back what SafeParcelWriter wrote: the object header, then each field's header and value.
 * Kind 0 makes a StringPairParcel, kind 1 a StringIntParcel.
 */
public final class CreatorFactory implements Parcelable.Creator {
    public final int kind;

    public CreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        String first = null;
        String second = null;
        // Fields absent from the parcel keep these defaults: null strings and a count of 0.
        int count = 0;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            // Field id 1 is always the first string; every other id is read as the second string
            // for kind 0 or an int for kind 1, so a later repeat overwrites an earlier value.
            if (SafeParcelReader.getFieldId(header) == 1) {
                first = SafeParcelReader.createString(in, header);
            } else if (kind == 0) {
                second = SafeParcelReader.createString(in, header);
            } else {
                count = SafeParcelReader.readInt(in, header);
            }
        }
        SafeParcelReader.ensureAtEnd(in, end);
        return kind == 0 ? new StringPairParcel(first, second) : new StringIntParcel(first, count);
    }

    @Override
    public final Object[] newArray(int size) {
        return kind == 0 ? new StringPairParcel[size] : new StringIntParcel[size];
    }
}
