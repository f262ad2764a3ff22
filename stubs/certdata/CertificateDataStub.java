// Stand-in for Google Play services, as app/security and app/parcel reach it.
package certdata;

public abstract class CertificateDataStub implements CertificateData {
}
