package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import parcelbase.BaseParcelable;
import parcelio.ParcelWriter;

public final class StringIntParcel extends BaseParcelable {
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
        // token from beginHeader.
        int token = ParcelWriter.beginHeader(out, 20293);
        ParcelWriter.writeString(out, 1, name);
        ParcelWriter.writeInt(out, 2, count);
        ParcelWriter.finishHeader(out, token);
    }
}
