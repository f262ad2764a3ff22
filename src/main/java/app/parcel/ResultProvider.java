/*
 * Declares one method that supplies an AsyncResult on demand.
 */
package app.parcel;

import async.AsyncResult;

public interface ResultProvider {
    AsyncResult get();
}
