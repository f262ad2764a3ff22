// Stand-in for Google Play services, as app/security and app/parcel reach it.
package parcelio;

import android.os.Parcel;

/**
 * A block is its header id and its byte length, then fields, each its field id and its value.
 */
public final class ParcelWriter {
    /** Writes the header and a length to fill in; returns where the length stands. */
    public static int beginHeader(Parcel out, int headerId) {
        out.writeInt(headerId);
        int token = out.dataPosition();
        out.writeInt(0);
        return token;
    }

    /** Fills in the length of what followed the header. */
    public static void finishHeader(Parcel out, int token) {
        int end = out.dataPosition();
        out.setDataPosition(token);
        out.writeInt(end - token - 4);
        out.setDataPosition(end);
    }

    public static void writeString(Parcel out, int fieldId, String value) {
        out.writeInt(fieldId);
        out.writeString(value);
    }

    public static void writeInt(Parcel out, int fieldId, int value) {
        out.writeInt(fieldId);
        out.writeInt(value);
    }
}
