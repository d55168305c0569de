// Stand-in for Google Cloud Messaging's GcmListenerService: a started Service that hands each
// com.google.android.c2dm.intent.RECEIVE intent to onMessageReceived ("from" extra = sender, the
// other extras = the message data). deliver(...) starts the listener with such an intent; under
// Robolectric the started intent (ShadowApplication.getNextStartedService) can be run with
// Robolectric.buildService(listenerClass, intent).create().startCommand(0, 1).
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RECEIVE.equals(intent.getAction())) {
            Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            String from = data.getString("from");
            data.remove("from");
            onMessageReceived(from, data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void deliver(Context context, Class<? extends GcmListenerService> listener,
                               String from, Bundle data) {
        context.startService(new Intent(ACTION_RECEIVE).setClass(context, listener)
                .putExtras(data).putExtra("from", from));
    }
}
