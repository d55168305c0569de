/*
 * Drives LoginActivity as it is opened from home's first drawer entry, with the stub server
 * answering over HTTPS. Facebook and Google sign-in are steered by system properties that each
 * test sets before logging in and that are cleared after every test. Each test checks which screen
 * follows, chosen from the server's reply (home, sign-up or OTP verification), and what ends up in
 * preferences. Before every test the user is logged out, so stored login flags never carry over
 * between tests.
 */
package com.selbebex.carkalam.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.listener.RegistrationIntentService;
import com.selbebex.carkalam.manager.SharedPreferenceManager;
import com.selbebex.carkalam.manager.TinyDB;
import com.selbebex.carkalam.modal.login.UserInfo;
import com.selbebex.carkalam.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** With HTTPS: the Google sign-in address is fixed, and the test run points its host here. */
    @ClassRule
    public static final StubServer server = new StubServer().withHttps();

    /**
     * prefs is used both to seed login flags and user fields and to read back what the login flow
     * wrote.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final TinyDB prefs = new TinyDB(app);

    @Before
    public void nobodySignedIn() {
        // Every test starts with nobody signed in.
        AppUtils.setLogoutUser(app);
    }

    @After
    public void signOutOfFacebookAndGoogle() {
        // Clearing after each test stops a property set by one test from changing another test's
        // faked login.
        System.clearProperty("stub.facebook.email");
        System.clearProperty("stub.facebook.name");
        System.clearProperty("stub.facebook.fails");
        System.clearProperty("stub.google.email");
    }

    /** Home's drawer entry "Login", as a customer opens it. */
    private LoginActivity openLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView drawer = home.findViewById(R.id.navListView);
        // Drawer position 0 is the Login entry, matching the drawer order checked in
        // HomeActivityTest.
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        // LoginActivity is built from the intent home started, so it gets whatever that intent
        // carries.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static Intent awaitNextScreen(LoginActivity login) {
        // The next screen depends on an asynchronous server reply. peek waits without removing the
        // intent, then get removes it.
        StubServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    private LoginActivity facebookLogin(String email, String name) {
        // The properties are set before the activity exists, so they are in place when the button
        // click runs.
        System.setProperty("stub.facebook.email", email);
        System.setProperty("stub.facebook.name", name);
        LoginActivity login = openLogin();
        login.findViewById(R.id.facebook_login_btn).performClick();
        return login;
    }

    private LoginActivity googleLogin(String email) {
        System.setProperty("stub.google.email", email);
        LoginActivity login = openLogin();
        login.findViewById(R.id.google_login_btn).performClick();
        // Google sign-in starts an activity for result. It is answered with RESULT_OK and an empty
        // intent, and the account email comes from stub.google.email.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        return login;
    }

    @Test
    public void skipClearsTheCustomerAndOpensHomeAsAGuest() {
        // A signed-in customer is seeded so the test can show that skip clears these values.
        prefs.putString("UserName", "Someone");
        prefs.putBoolean("isCustomerLoggedIn", true);
        LoginActivity login = openLogin();
        login.findViewById(R.id.btn_skip).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(prefs.getBoolean("isUserAGuest"));
        assertFalse(prefs.getBoolean("isCustomerLoggedIn"));
        assertEquals("", prefs.getString("UserName"));
    }

    @Test
    public void facebookLoginOfAVerifiedCustomerStoresTheUserRegistersForPushAndOpensHome() {
        LoginActivity login = facebookLogin("anand@mail.example", "Anand");
        Intent next = awaitNextScreen(login);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        UserInfo stored = (UserInfo) SharedPreferenceManager.getPreferenceObject(app, "USERINFO");
        assertEquals(1, stored.getUserId());
        // The stored name "Anand Verified" differs from the Facebook name "Anand", which shows
        // that the user record comes from the server's reply.
        assertEquals("Anand Verified", stored.getUserName());
        // A verified login is expected to start push registration as a service on the application.
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(prefs.getBoolean("isCustomerLoggedIn"));
        assertFalse(prefs.getBoolean("isUserAGuest"));
    }

    @Test
    public void facebookLoginOfAnUnknownEmailOpensSignup() {
        LoginActivity login = facebookLogin("new.person@mail.example", "New Person");
        Intent next = awaitNextScreen(login);
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        // The extra keys must match the ones the app uses character for character, including the
        // space and the spelling of "singup".
        assertEquals("New Person", next.getStringExtra("signup name extra"));
        assertEquals("new.person@mail.example", next.getStringExtra("signup_email_extra"));
        assertEquals("Facebook", next.getStringExtra("singup_type_extra"));
        assertTrue(next.getStringExtra("signup_image_extra").startsWith("http://graph.facebook.com/"));
    }

    @Test
    public void facebookLoginOfAnUnverifiedCustomerOpensOtpVerification() {
        LoginActivity login = facebookLogin("meena@mail.example", "Meena");
        Intent next = awaitNextScreen(login);
        assertEquals(VerifyOtpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("meena@mail.example", next.getStringExtra("signup_email_extra"));
        assertEquals("Facebook", next.getStringExtra("singup_type_extra"));
    }

    @Test
    public void aFailedFacebookProfileRequestSaysSoAndOpensNothing() {
        // This makes the faked Facebook profile request fail, so the error toast is shown instead
        // of any screen.
        System.setProperty("stub.facebook.fails", "true");
        LoginActivity login = facebookLogin("anand@mail.example", "Anand");
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void googleLoginOfAKnownCustomerOpensHome() {
        LoginActivity login = googleLogin("anand@mail.example");
        Intent next = awaitNextScreen(login);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The Google path stores the server's name and the account email under UserName and
        // UserEmail.
        assertEquals("Anand Verified", prefs.getString("UserName"));
        assertEquals("anand@mail.example", prefs.getString("UserEmail"));
        assertTrue(prefs.getBoolean("isCustomerLoggedIn"));
        assertFalse(prefs.getBoolean("isUserAGuest"));
    }

    @Test
    public void googleLoginOfAnUnknownAccountOpensSignup() {
        LoginActivity login = googleLogin("new.person@mail.example");
        Intent next = awaitNextScreen(login);
        assertEquals(SignupActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("New Person", next.getStringExtra("signup name extra"));
        assertEquals("new.person@mail.example", next.getStringExtra("signup_email_extra"));
        assertEquals("Google", next.getStringExtra("singup_type_extra"));
    }

    @Test
    public void privacyPolicyOpensItsAddressInTheBrowser() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.privacy_policy).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        // The privacy link opens as an ACTION_VIEW intent carrying this fixed address.
        assertEquals("https://www.app.example/privacy_policy.html", next.getDataString());
    }
}
