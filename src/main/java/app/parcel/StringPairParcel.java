package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import parcelbase.BaseParcelable;
import parcelio.ParcelWriter;

public final class StringPairParcel extends BaseParcelable {
    public static final Parcelable.Creator<StringPairParcel> CREATOR = new CreatorFactory(0);
    public final String first;
    public final String second;

    public StringPairParcel(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Field ids 1 and 2 tag first and second; the token from beginHeader must be passed to
        // finishHeader to close the block.
        int token = ParcelWriter.beginHeader(out, 20293);
        ParcelWriter.writeString(out, 1, first);
        ParcelWriter.writeString(out, 2, second);
        ParcelWriter.finishHeader(out, token);
    }
}
