package com.android.network.listener;

/**
 * Result of a ServiceManager call.
 */
public interface ServiceResponseListener<T> {

    void onSuccess(T response);

    void onFailure(Throwable error, String content);
}
