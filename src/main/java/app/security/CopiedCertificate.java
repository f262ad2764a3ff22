/*
 * Keeps the whole byte array but hashes only its first 25 bytes, zero-padded if shorter;
 * getCertificateBytes returns the array itself.
 */
package app.security;

import java.util.Arrays;

public class CopiedCertificate extends SignatureCertificate {
    public final byte[] bytes;

    public CopiedCertificate(byte[] bytes) {
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.bytes = bytes;
    }

    @Override
    public final byte[] getCertificateBytes() {
        return this.bytes;
    }
    
}
