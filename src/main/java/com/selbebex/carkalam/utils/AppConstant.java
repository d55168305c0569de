package com.selbebex.carkalam.utils;

/**
 * Values shared across the app at run time.
 */
public class AppConstant {

    /**
     * The push token, set by RegistrationIntentService once registration succeeds.
     */
    public static String GCMTOKEN;
}
