/*
 * Obtains a GCM registration token and reports it to the backend along with the signed-in user or
 * dealer id and the device id. It then subscribes the token to the fixed topic list and finally
 * stores it in AppConstant.GCMTOKEN. onHandleIntent runs these steps in order inside one try
 * block. An exception from getToken or subscribeTopics therefore skips the remaining steps and
 * leaves GCMTOKEN unchanged, and failures are only logged.
 */
package com.selbebex.carkalam.listener;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.GCMIdBaseResponse;
import com.selbebex.carkalam.utils.AppConstant;
import com.selbebex.carkalam.utils.AppUtils;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.loopj.android.http.RequestParams;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    /**
     * Each entry is subscribed as "/topics/<name>", which here means only "/topics/global".
     */
    private static final String[] TOPICS = {"global"};
    /**
     * Set before a send request and cleared in both callbacks, so a second send on this instance
     * is skipped while a request is outstanding.
     */
    private boolean isService = false;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // The token is requested for the sender id stored in string resources. This call
            // blocks, which is acceptable because onHandleIntent runs on the service's worker
            // thread.
            String token = instanceID.getToken(getString(R.string.gcm_default_SenderId),
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            Log.i(TAG, "GCM Registration Token received");
            sendRegistrationToServer(token);
            subscribeTopics(token);
            AppConstant.GCMTOKEN = token;

        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);

        }
    }

    private void sendRegistrationToServer(String token) {
        // When the device is offline nothing is sent, yet the caller still subscribes to topics
        // and stores the token.
        if (DeviceManager.isDeviceOffline(getApplicationContext())) {
            return;
        }
        if (!isService) {
            isService = true;
            RequestParams requestParams = new RequestParams();
            // A user session takes precedence over a dealer session; with neither, only gcm_id and
            // device_id are sent.
            if (AppUtils.isAuthenticatedUserInfo(getApplication())) {
                requestParams.put("user_id", String.valueOf(AppUtils.getUserInfo(getApplication()).getUserId()));
                requestParams.put("user_type", "User");
            } else if (AppUtils.isAuthenticatedDealerInfo(getApplication())) {
                requestParams.put("user_id", String.valueOf(AppUtils.getDealerInfo(getApplication()).getDealerDetails().getDealerId()));
                requestParams.put("user_type", "Dealer");
            }
            requestParams.put("gcm_id", token);
            requestParams.put("device_id", Utils.getAndroidSecureId(getApplicationContext()));
            ServiceManager.sendGCMId(this, requestParams, new ServiceResponseListener<GCMIdBaseResponse>() {
                @Override
                public void onSuccess(GCMIdBaseResponse sendGCMIdResponseBaseResponse) {
                    isService = false;
                    if (!sendGCMIdResponseBaseResponse.isError()) {


                    }
                    if (sendGCMIdResponseBaseResponse.isError()) {


                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    isService = false;

                }
            });
        }
    }

    private void subscribeTopics(String token) throws IOException {
        GcmPubSub pubSub = GcmPubSub.getInstance(this);
        for (String topic : TOPICS) {
            pubSub.subscribe(token, "/topics/" + topic, null);
        }
    }

}
