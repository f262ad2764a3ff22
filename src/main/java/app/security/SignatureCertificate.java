/*
 * Base for certificates that fixes a hash of exactly 25 bytes at construction. Two certificates
 * are compared first by that hash, then by the full arrays from getCertificateBytes. hashCode
 * returns the same stored hash, which keeps it consistent with equals.
 */
package app.security;

import android.os.RemoteException;
import android.util.Log;

import certdata.CertificateData;
import certdata.CertificateDataStub;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import com.google.android.gms.dynamic.ObjectWrapper;

public abstract class SignatureCertificate extends CertificateDataStub {

    public final int hash;

    public SignatureCertificate(byte[] bytes) {
        boolean length25 = bytes.length == 25;
        if (!length25) {
            // Any other length, such as 24 or 26 bytes, is rejected.
            throw new IllegalArgumentException();
        }
        this.hash = Arrays.hashCode(bytes);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == null || !(object instanceof SignatureCertificate)) {
            return false;
        }
        try {
            // keeps the RemoteException handler below valid
            if (false) {
                throw (RemoteException) null;
            }
            CertificateData other = (CertificateData) object;
            // A hash mismatch rules out equality before any bytes are compared.
            if (((SignatureCertificate) other).hash != this.hash) {
                return false;
            }
            byte[] bytes = ((SignatureCertificate) other).getCertificateBytes();
            byte[] otherBytes = (byte[]) ObjectWrapper.unwrap(ObjectWrapper.wrap(bytes));
            // Equal only when the hashes match and every byte of both arrays matches, including
            // bytes past the first 25.
            return Arrays.equals(this.getCertificateBytes(), otherBytes);
        } catch (RemoteException e) {
            // A failure is logged and the method falls through to return false.
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
        }
        return false;
    }

    public abstract byte[] getCertificateBytes();

    @Override
    public final int hashCode() {
        return this.hash;
    }

    public static byte[] stringToBytes(String string) {
        try {
            // ISO-8859-1 maps each character from U+0000 to U+00FF to one byte of the same value;
            // the platform must support this charset, so the catch is not expected to run.
            return string.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
