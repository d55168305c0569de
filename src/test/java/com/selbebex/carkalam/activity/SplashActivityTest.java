/*
 * Robolectric tests of where the splash screen leads. A guest goes home, a signed-in dealer goes
 * to the dashboard, an offline start shows an alert and then goes home, and pressing back during
 * the wait opens nothing. Before each case the stored login is cleared and the installed package
 * is given a signature. launch() waits for the server's splash image, because its arrival starts
 * the 2 s delay. It then moves the paused main-looper clock past that delay and reads which screen
 * was started.
 */
package com.selbebex.carkalam.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.modal.dealerlogin.DealerInfo;
import com.selbebex.carkalam.utils.AppUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    /** Nobody signed in (LoginManager keeps its state between tests), and a signed package as installed on a device. */
    @Before
    public void signedOutAndSigned() {
        // The login state is kept in the application's storage, so it is reset here rather than
        // relying on a new test.
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.setLogoutUser(app);
        AppUtils.setLogoutDeatails(app);
        // Gives the package info a signature, so code that reads the app's signatures finds one as
        // it would on a device.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
    }

    /** Starts the splash, waits for the image to arrive and gives the 2 s delay; returns the screen opened. */
    private static String launch() {
        // setup() resumes the splash, which starts loading the image from the server.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitImage(splash);
        // The looper clock is paused under Robolectric, so the 2 s delay runs only when the clock
        // is moved on by hand.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        // The splash finishes itself once it has started the next screen, and that screen's class
        // name is returned for the cases to compare.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    /** Waits for the splash image to arrive, which starts the 2 s delay. */
    private static void awaitImage(SplashActivity splash) {
        ImageView image = splash.findViewById(R.id.img_splash);
        // Picasso hands its results over on a delay of the paused clock, so the clock is moved on.
        StubServer.waitFor(() -> {
            // Each poll moves the clock on by 50 ms so that delayed hand-overs can run, then
            // checks for the image.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            return image.getDrawable() != null;
        });
        // the server's splash/1.png (480 px wide), not the app's own splash drawable
        assertEquals(480, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // Nothing has been started yet, which shows the 2 s delay starts only with the image.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aGuestSeesTheServersSplashThenHome() {
        assertEquals(HomeActivity.class.getName(), launch());
    }

    @Test
    public void aSignedInDealerGoesToTheDashboard() {
        // Storing a freshly built DealerInfo is enough to be routed to the dashboard instead of
        // home.
        AppUtils.setDealerInfo(new DealerInfo(), RuntimeEnvironment.getApplication());
        assertEquals(DealerDashboardActivity.class.getName(), launch());
    }

    @Test
    public void offlineItShowsTheNoConnectionAlertThenGoesHome() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the active network as a disconnected Wi-Fi, so the splash sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The alert is up as soon as setup() returns, with no image wait.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("No data connection", ((TextView) alert.findViewById(R.id.theme_alert_title)).getText().toString());
        // The 2 s delay still runs while the alert shows, and it then leads home.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheDelayOpensNoScreenAfterwards() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        awaitImage(controller.get());
        // Back is pressed after the image arrived, so the delayed start is already pending.
        controller.get().onBackPressed();
        // The activity is taken through pause, stop and destroy before the clock passes the 2 s.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // No screen is started, so the pending start is dropped after back and destroy.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
