/*
 * Adds an int value to a CopiedCertificate; the inherited equality and hash ignore it.
 */
package app.security;

public final class SizedCertificate extends CopiedCertificate {

    public final int value;

    public SizedCertificate(int value, byte[] bytes) {
        super(bytes);
        this.value = value;
    }
}
