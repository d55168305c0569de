/*
 * Robolectric tests that a GCM topic message handed to MyGcmListenerService always sends one local
 * broadcast, and either posts a notification or posts none depending on who is signed in. The
 * @Before step runs the two logout calls and registers a receiver that counts
 * Constants.SEND_BROADCAST intents. Each test then signs in a user, a dealer or nobody, and calls
 * deliver. deliver pushes the message through the GCM stub, runs the started service by hand,
 * drains the main looper, checks the broadcast count and reads back notification id 2.
 */
package com.selbebex.carkalam.listener;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.framework.utils.Constants;
import com.google.android.gms.gcm.GcmListenerService;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.activity.DealerNotificationActivity;
import com.selbebex.carkalam.activity.DealerSession;
import com.selbebex.carkalam.activity.NotificationActivity;
import com.selbebex.carkalam.activity.NotificationActivityTest;
import com.selbebex.carkalam.modal.login.UserInfo;
import com.selbebex.carkalam.utils.AppUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerServiceTest {

    /**
     * As a JUnit ClassRule the server is set up once around all tests of this class, not once per
     * test.
     */
    @ClassRule
    public static final StubServer server = new StubServer();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per test, so this counter starts at zero for each test and
     * deliver's check counts only that test's broadcasts.
     */
    private final AtomicInteger broadcasts = new AtomicInteger();

    @Before
    public void signedOutAndListening() {
        // Runs before every test, so each test starts from the state these two calls leave; the
        // no-one-signed-in test relies on this.
        AppUtils.setLogoutUser(app);
        AppUtils.setLogoutDeatails(app);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.incrementAndGet();
            }
        }, new IntentFilter(Constants.SEND_BROADCAST));
    }

    /** Delivers a topic message as GCM would and returns the notification posted (null if none). */
    private Notification deliver(String message) {
        Bundle data = new Bundle();
        data.putString("message", message);
        // The stub only calls startService with a RECEIVE intent carrying the data and a "from"
        // extra; Robolectric records that intent instead of running the service.
        GcmListenerService.deliver(app, MyGcmListenerService.class, "/topics/global", data);
        // Runs the recorded intent: startCommand(0, 1) gives onStartCommand flags 0 and start id
        // 1, and the stub passes the message on to onMessageReceived.
        Robolectric.buildService(MyGcmListenerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Runs whatever the service posted to the main looper, so the broadcast and the
        // notification exist before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one broadcast per delivery, whether or not anyone is signed in.
        assertEquals(1, broadcasts.get());
        // Reads the notification with id 2, the id these tests expect the listener to use; it
        // gives null when nothing was posted under that id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
    }

    @Test
    public void aMessageToASignedInUserIsPostedAndOpensTheirNotifications() {
        // An empty UserInfo is enough to count as a signed-in user here.
        AppUtils.setUserInfo(new UserInfo(), app);
        Notification notification = deliver("New arrival: Honda Amaze 2021");
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals("New arrival: Honda Amaze 2021", shadowOf(notification).getContentText().toString());

        // contentIntent is a PendingIntent; getSavedIntent returns the Intent it wraps, which
        // shows which activity a tap would open.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), opens.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with that exact intent, so
        // the intent must be enough to open the list.
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class, opens).setup().get();
        NotificationActivityTest.notifications(list);
    }

    @Test
    public void aMessageToASignedInDealerOpensTheDealersNotifications() {
        DealerSession.signIn("1");
        // A null notification would throw here, so this also asserts that something was posted for
        // the dealer.
        Intent opens = shadowOf(deliver("New stock").contentIntent).getSavedIntent();
        assertEquals(DealerNotificationActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void withNobodySignedInNothingIsPostedButTheBroadcastGoesOut() {
        // deliver still asserts the single broadcast, so this test checks both that a broadcast
        // goes out and that nothing is posted.
        assertNull(deliver("New stock"));
    }
}
