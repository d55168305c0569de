package com.android.network.listener;

/**
 * Callbacks of NetworkManager.executeJsonAsync, all on the main thread: onStart, then exactly one
 * of onSuccess(T), onSuccess(String) or onFailure, then onFinish.
 */
public interface ResponseListener<T> {

    void onStart();

    void onFinish();

    /**
     * The body parsed into the requested class.
     */
    void onSuccess(T response);

    /**
     * The raw body, when no class was given to parse it into.
     */
    void onSuccess(String response);

    /**
     * HTTP error, connection error or unparsable body; content is the body text, or "" if none.
     */
    void onFailure(Throwable error, String content);

    /**
     * Class to parse into when none is passed to executeJsonAsync; may return null.
     */
    Class<T> getTargetType();
}
