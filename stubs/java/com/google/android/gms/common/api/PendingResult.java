// Stand-in for Google Play services' PendingResult: a result handed to a callback once it is there.
package com.google.android.gms.common.api;

public abstract class PendingResult<R> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
