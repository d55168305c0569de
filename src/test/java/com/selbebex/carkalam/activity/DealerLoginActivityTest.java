/*
 * Robolectric tests of dealer sign-in against the server. The screen is reached as a user reaches
 * it, from Home's drawer through LoginActivity's dealer button, each step building the next
 * activity from the intent the previous one started. logIn fills both fields and clicks login, and
 * the tests poll with StubServer.waitFor because answers arrive asynchronously. The @Before step
 * signs out first, and nextLaunch clears LoginManager's static instance to imitate a new process
 * before checking where the splash screen leads.
 */
package com.selbebex.carkalam.activity;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.listener.RegistrationIntentService;
import com.selbebex.carkalam.manager.LoginManager;
import com.selbebex.carkalam.utils.AppUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DealerLoginActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    /**
     * The Robolectric application, used for AppUtils storage and for looking up started services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Nobody signed in (LoginManager keeps its state between tests). */
    @Before
    public void signedOut() {
        // Both the user and the dealer state are cleared, so a dealer stored by an earlier test
        // cannot satisfy these tests' checks.
        AppUtils.setLogoutUser(app);
        AppUtils.setLogoutDeatails(app);
    }

    /** The dealer login screen as the app opens it: Home's drawer, Login, "Dealer Login". */
    static DealerLoginActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ListView) home.findViewById(R.id.navListView)).performItemClick(null, 0, 0);
        // Building LoginActivity from the intent Home started gives it the extras a real launch
        // would.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.ButtonDealerLogin).performClick();
        return Robolectric.buildActivity(DealerLoginActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    static DealerLoginActivity logIn(String username, String password) {
        DealerLoginActivity activity = open();
        ((EditText) activity.findViewById(R.id.usernameEditText)).setText(username);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    /** A new start of the app: a fresh LoginManager (as in a new process), the splash, and the screen it opens. */
    static String nextLaunch() throws Exception {
        // Nulling the static loginManager field by reflection makes the next access create a new
        // instance, which has to read the sign-in back from storage; if the field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field instance = LoginManager.class.getDeclaredField("loginManager");
        instance.setAccessible(true);
        instance.set(null, null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StubServer.waitFor(() -> {
            // Each poll moves the main looper's clock forward 100 ms so that delayed posts run,
            // and it stops once the splash is finishing.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return splash.isFinishing();
        });
        // The splash's next started activity shows where a fresh launch leads.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rightCredentialsStoreTheDealerRegisterForPushAndOpenTheDashboard() throws Exception {
        DealerLoginActivity activity = logIn("abcmotors", "abc123");
        // Waiting for the screen to finish lets the asynchronous answer be handled before the
        // stored dealer is read.
        StubServer.waitFor(activity::isFinishing);
        assertEquals("1", AppUtils.getDealerInfo(app).getDealerDetails().getDealerId());
        assertEquals("ABC Motors", AppUtils.getDealerInfo(app).getDealerDetails().getCompanyName());
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(DealerDashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The dealer stored at login survives a fresh LoginManager, so the next launch goes
        // straight to the dealer dashboard.
        assertEquals(DealerDashboardActivity.class.getName(), nextLaunch());
    }

    @Test
    public void wrongPasswordOrUnknownDealerShowsTheServersMessage() {
        DealerLoginActivity activity = logIn("abcmotors", "wrong");
        StubServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.usernameEditText)).setText("nobody");
        activity.findViewById(R.id.loginButton).performClick();
        // The second toast is awaited by count because the latest toast text is already non-null
        // from the first.
        StubServer.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("No dealer is registered with this username", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Neither failed attempt stored a dealer.
        assertNull(AppUtils.getDealerInfo(app));
    }

    @Test
    public void emptyUsernameThenEmptyPasswordAreRefusedBeforeAnyRequest() {
        DealerLoginActivity activity = logIn("", "");
        EditText username = activity.findViewById(R.id.usernameEditText);
        EditText password = activity.findViewById(R.id.passwordEditText);
        // Only the username gets an error, so an empty username stops the check before the
        // password is examined.
        assertEquals("Enter Username", username.getError().toString());
        assertNull(password.getError());

        username.setText("abcmotors");
        activity.findViewById(R.id.loginButton).performClick();
        assertEquals("Enter Password", password.getError().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling the looper there is still no toast, so no request went out whose answer
        // could have shown a message.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
