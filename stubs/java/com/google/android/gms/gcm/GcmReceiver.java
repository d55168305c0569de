// Stand-in for Google Cloud Messaging's GcmReceiver: passes a received GCM message on to the
// app's GcmListenerService (the service declared for com.google.android.c2dm.intent.RECEIVE).
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent).setComponent(null).setPackage(context.getPackageName()));
    }
}
