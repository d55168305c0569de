/*
 * Robolectric test that registering for notifications as a signed-in user runs
 * RegistrationIntentService end to end. The service should send the GCM token to the stub server's
 * UpdateGCMId endpoint and subscribe to the global topic. The test then sends the same user, type,
 * token and device again straight through ServiceManager and expects the server to say it is
 * already registered. The first request's success is confirmed by searching the stub server's log
 * file, since the service gives the test no callback.
 */
package com.selbebex.carkalam.listener;

import android.app.Application;
import android.content.Intent;

import com.android.framework.utils.Utils;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.GCMIdBaseResponse;
import com.selbebex.carkalam.modal.login.UserInfo;
import com.selbebex.carkalam.utils.AppConstant;
import com.selbebex.carkalam.utils.AppUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    /**
     * Reads the whole log named by the stub.log system property, defaulting to
     * target/stub-server.log, and searches it for the text. Any read error, a missing file
     * included, becomes an AssertionError that fails the test.
     */
    private static boolean serverLogHas(String text) {
        try {
            return new String(Files.readAllBytes(Paths.get(System.getProperty("stub.log", "target/stub-server.log")))).contains(text);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theTokenIsStoredAgainstTheSignedInUserAndSubscribedToGlobal() {
        Application app = RuntimeEnvironment.getApplication();
        // The stub keeps its topic set in a static singleton, so it is cleared first; otherwise a
        // subscription left from earlier in the same run could satisfy the final assertion.
        GcmPubSub.getSubscribedTopics().clear();
        // Anand (user 1), as a login stores him
        AppUtils.setUserInfo(new Gson().fromJson("{\"user_id\":1,\"user_name\":\"Anand Verified\"}", UserInfo.class), app);
        // Only records a started service under Robolectric; the next two lines take that intent
        // and run the service with it.
        AppUtils.registerNotification(app);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(RegistrationIntentService.class, started).create().startCommand(0, 1);
        // Polls until the log shows the POST answered with 200, because the request finishes off
        // the test thread.
        StubServer.waitFor(() -> serverLogHas("POST /api/v1/UpdateGCMId -> 200"));
        assertTrue(GcmPubSub.getSubscribedTopics().contains("/topics/global"));

        // the same token of the same user's device, sent again, is already there
        RequestParams again = new RequestParams();
        // These four params match the first registration: user 1 from the JSON above, type User,
        // the stored token and this device's id.
        again.put("user_id", "1");
        again.put("user_type", "User");
        again.put("gcm_id", AppConstant.GCMTOKEN);
        again.put("device_id", Utils.getAndroidSecureId(app));
        // StubServer.reply waits for ServiceManager's listener callback and returns the parsed
        // reply.
        GCMIdBaseResponse reply = StubServer.reply(listener -> ServiceManager.sendGCMId(app, again, listener));
        assertEquals("GCM id already registered", reply.getMessage());
    }
}
