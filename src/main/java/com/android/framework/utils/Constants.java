package com.android.framework.utils;

/**
 * Constants shared across the app.
 */
public class Constants {

    public static final String EMPTY = "";

    /**
     * Local broadcast action sent after a push message arrives. No receiver for it exists yet.
     */
    public static final String SEND_BROADCAST = "com.android.framework.SEND_BROADCAST";
}
