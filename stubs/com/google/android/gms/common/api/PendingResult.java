// Stand-in for com.google.android.gms.common.api.PendingResult (Play services): with no Play services on the machine
// the result never arrives, so the callback is never called.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    public void setResultCallback(ResultCallback<? super R> callback) {
    }
}
