// Stand-in for Google Play services, as app/security and app/parcel reach it.
package async;

public class AsyncResult {
}
