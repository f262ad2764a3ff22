// Stand-in for Google Play services, as app/security and app/parcel reach it.
package app.security;

/** Placeholder certificates: the real ones belong to the service. */
public final class CertificateConstants {
    public static final SignatureCertificate first =
            new CopiedCertificate(SignatureCertificate.stringToBytes("stand-in certificate number one"));
    public static final SignatureCertificate second =
            new CopiedCertificate(SignatureCertificate.stringToBytes("stand-in certificate number two"));
}
