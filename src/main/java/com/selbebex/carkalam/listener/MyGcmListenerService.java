/*
 * Handles incoming Google Cloud Messaging downstream messages. onMessageReceived reads the
 * "message" text from the payload, posts a system notification through sendNotification, and then
 * sends an in-process broadcast through sendUpdateSuccessBroadcast. A notification is posted only
 * while a user or dealer session is stored, but the broadcast goes out for every message.
 * Notifications use the Notification.Builder API on Lollipop and later, and a custom RemoteViews
 * layout on older releases.
 */
package com.selbebex.carkalam.listener;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.framework.utils.Constants;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.activity.DealerNotificationActivity;
import com.selbebex.carkalam.activity.NotificationActivity;
import com.selbebex.carkalam.utils.AppUtils;
import com.google.android.gms.gcm.GcmListenerService;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyGcmListenerService extends GcmListenerService {
    private static final String TAG = "MyGcmListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        // getString returns null when the payload has no "message" key, and that null is passed on
        // unchanged.
        String message = data.getString("message");
        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        if (from.startsWith("/topics/")) {
            // message received from some topic.
        } else {
            // normal downstream message.
        }
        sendNotification(message);
        sendUpdateSuccessBroadcast();
    }

    public void sendUpdateSuccessBroadcast() {
        // LocalBroadcastManager delivers only to receivers in this process that are registered for
        // the Constants.SEND_BROADCAST action; the intent carries no extras.
        Intent updateSuccessBroadcast = new Intent(Constants.SEND_BROADCAST);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(updateSuccessBroadcast);
    }

    public void sendNotification(String message) {
        if (AppUtils.isAuthenticatedDealerInfo(getApplication()) || AppUtils.isAuthenticatedUserInfo(getApplication())) {

            // Formats the current local time, so 15:07 becomes "03:07 PM"; only the pre-Lollipop
            // layout shows it.
            String timeStamp = new SimpleDateFormat("hh:mm a").format(Calendar.getInstance().getTime());
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Intent resultIntent = new Intent(this, NotificationActivity.class);
            // A stored user session wins: the dealer screen is chosen only when no user is
            // authenticated, which under the outer check means a dealer is.
            if (!AppUtils.isAuthenticatedUserInfo(getApplication())) {
                resultIntent = new Intent(this, DealerNotificationActivity.class);
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // intent data on each message.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Notification.Builder builder = new Notification.Builder(getApplicationContext());
                builder.setContentIntent(resultPendingIntent);
                builder.setContentTitle(getResources().getString(R.string.app_name));
                builder.setSmallIcon(R.drawable.statusbar_white_icon);
                builder.setContentText(message);
                // DEFAULT_ALL turns on the default sound, vibration and lights.
                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setAutoCancel(true);
                builder.setColor(getResources().getColor(R.color.colorAccent));
                builder.setWhen(System.currentTimeMillis());


                // Because the id is fixed, each new message replaces the previous notification
                // instead of stacking beside it.
                int id = 2;
                mNotificationManager.notify(id, builder.build());
            } else {
                Notification note = new Notification(R.drawable.statusbar_red_icon, "Custom Notification", System.currentTimeMillis());
                RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification);
                contentView.setImageViewResource(R.id.image, R.drawable.appicon);
                contentView.setTextViewText(R.id.title, getResources().getString(R.string.app_name));
                contentView.setTextViewText(R.id.text, message);
                contentView.setTextViewText(R.id.time, timeStamp);
                note.contentView = contentView;
                note.contentIntent = resultPendingIntent;

                note.flags |= Notification.FLAG_AUTO_CANCEL;
                // Sound is set explicitly here, so the defaults below add only lights and
                // vibration.
                note.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                note.defaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
                int id = 2;
                mNotificationManager.notify(id, note);
            }
        }
    }
}
