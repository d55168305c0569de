// Stand-in for the Facebook Android SDK's FacebookSdk: keeps the application context it was initialised with.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** Null until sdkInitialize has run (the app does it at start). */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
