/*
 * Checks the dealer sign-up screen against the stub server. A new registration can then log in,
 * and a second registration with the same email in other letter case is refused. A malformed email
 * is stopped on the form with no toast. Before each test the AppInfo is fetched through
 * ServiceManager and stored, because the city and area spinners read it. fillIn opens the screen
 * through the dealer login's sign-up button and fills every field, so each test only submits and
 * checks the outcome.
 */
package com.selbebex.carkalam.activity;

import android.app.Application;
import android.widget.EditText;
import android.widget.Spinner;

import com.loopj.android.http.RequestParams;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.SendEnquiry;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.utils.AppUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DealerSignUpActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Cities and areas come from the stored AppInfo, as Home or the dashboard store it. */
    @Before
    public void storeAppInfo() {
        // The AppInfo comes from the stub server through the app's own ServiceManager call, so the
        // cities and areas match the server's data.
        AppInfo appInfo = StubServer.reply(listener -> ServiceManager.getAppInfo(app, new RequestParams(), listener));
        AppUtils.setAppInfo(appInfo, app);
    }

    /** Opened as the app does, from the dealer login's "sign up". */
    private DealerSignUpActivity fillIn(String email) {
        DealerLoginActivity login = DealerLoginActivityTest.open();
        login.findViewById(R.id.signUp).performClick();
        // The screen is built from the intent the login's sign-up tap actually started, not from a
        // hand-made intent.
        DealerSignUpActivity activity = Robolectric.buildActivity(DealerSignUpActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.companynameEditText)).setText("New Wheels");
        ((EditText) activity.findViewById(R.id.dealerEditText)).setText("Anu Devi");
        ((EditText) activity.findViewById(R.id.mobileEditText)).setText("9000000001");
        ((EditText) activity.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) activity.findViewById(R.id.passwordEditText)).setText("secret1");
        ((EditText) activity.findViewById(R.id.addressEditText)).setText("1 Beach Road");
        ((Spinner) activity.findViewById(R.id.citySpinner)).setSelection(1);
        // Areas depend on the chosen city, so selecting an area must wait until the area spinner
        // has been filled for that city.
        StubServer.waitFor(() -> ((Spinner) activity.findViewById(R.id.areaSpinner)).getCount() > 1);
        ((Spinner) activity.findViewById(R.id.areaSpinner)).setSelection(2);
        return activity;
    }

    @Test
    public void registrationIsStoredAsADealerWhoCanLogInAndTheSameEmailIsThenRefused() {
        DealerSignUpActivity activity = fillIn("anu@newwheels.example");
        activity.findViewById(R.id.submitButton).performClick();
        // A finishing screen marks a successful registration, and the thank-you toast is read only
        // after that.
        StubServer.waitFor(activity::isFinishing);
        assertEquals("Thank you for registering, New Wheels. You can now log in with your email.",
                ShadowToast.getTextOfLatestToast());

        // Logging in with the new email and password proves the registration was stored as a
        // usable dealer. The stored DealerInfo then carries the company name typed on the form.
        DealerLoginActivity login = DealerLoginActivityTest.logIn("anu@newwheels.example", "secret1");
        StubServer.waitFor(login::isFinishing);
        assertEquals("New Wheels", AppUtils.getDealerInfo(app).getDealerDetails().getCompanyName());
        assertEquals(DealerDashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        RequestParams again = new RequestParams();
        // Every detail differs from the first registration except the email, whose local part is
        // now in capitals. The refusal therefore checks that the server matches emails regardless
        // of case.
        for (String[] p : new String[][]{{"company_name", "Other"}, {"dealer_name", "X"}, {"mobile_no", "9000000002"},
                {"email_id", "ANU@newwheels.example"}, {"password", "p"}, {"address", "a"}, {"city", "1"}, {"area", "1"}}) {
            again.put(p[0], p[1]);
        }
        // The request goes straight through ServiceManager rather than the form, so the reply's
        // error flag and message can be read.
        SendEnquiry reply = StubServer.reply(listener -> ServiceManager.sendDealerRegistration(app, again, listener));
        assertTrue(reply.isError());
        assertEquals("A dealer with this email is already registered", reply.getMessage());
    }

    @Test
    public void invalidEmailIsRefusedBeforeAnyRequest() {
        DealerSignUpActivity activity = fillIn("anu@");
        activity.findViewById(R.id.submitButton).performClick();
        assertEquals(activity.getString(R.string.invalid_email_id),
                ((EditText) activity.findViewById(R.id.emailEditText)).getError().toString());
        // No toast at all shows that the submit stopped at the field error.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
