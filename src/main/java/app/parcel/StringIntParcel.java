/*
 * Holds a name and a count immutably and writes them to a Parcel in the safe-parcel format,
 * tagging the name as field 1 and the count as field 2.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StringIntParcel extends AbstractSafeParcelable {
    /**
     * The creator is built with selector 1, while StringPairParcel's creator gets 0.
     */
    public static final Parcelable.Creator<StringIntParcel> CREATOR = new CreatorFactory(1);
    public final int count;
    public final String name;

    public StringIntParcel(String name, int count) {
        this.name = name;
        this.count = count;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Same layout as StringPairParcel: name is field 1 and count field 2, closed with the
        // token from beginObjectHeader.
        int token = SafeParcelWriter.beginObjectHeader(out);
        // With writeNull set to false, a null name is left out of the parcel instead of being
        // written as a null field.
        SafeParcelWriter.writeString(out, 1, name, false);
        SafeParcelWriter.writeInt(out, 2, count);
        SafeParcelWriter.finishObjectHeader(out, token);
    }
}
