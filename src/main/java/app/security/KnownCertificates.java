/*
 * Lists the two certificates from CertificateConstants in one shared static array.
 */
package app.security;

public abstract class KnownCertificates {
    
    public static final SignatureCertificate[] certificates = {
            CertificateConstants.first,
            CertificateConstants.second
    };
}
