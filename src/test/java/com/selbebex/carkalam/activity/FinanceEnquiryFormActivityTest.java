/*
 * Tests the dealer's finance enquiry form against the stub server. A complete enquiry is sent and
 * then appears in the dealer's finance leads. Each check blocks the submit until its field is
 * right. A request with no stored dealer is refused by the server. A make whose brand list is
 * empty stops at the model check. fill enters a valid enquiry. select sets a spinner and then
 * idles the main looper so its listener can fill the spinners that depend on it. The assert
 * helpers press submit and then read either the latest toast or a field's error. The snackbar
 * helpers search the window's decor view.
 */
package com.selbebex.carkalam.activity;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.utils.AppUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinanceEnquiryFormActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @Test
    public void aGoodEnquiryIsStoredAndThenListedInTheDealersFinanceLeads() {
        // The dashboard signs dealer 1 in and waits until the AppInfo is stored. The form's make,
        // model and city spinners read that AppInfo.
        DealerDashboardActivity dashboard = DealerSession.dashboard("1");
        dashboard.findViewById(R.id.finance).performClick();
        FinanceEnquiryFormActivity form = DealerSession.next(dashboard, FinanceEnquiryFormActivity.class);
        fill(form, "Asha Menon");
        form.findViewById(R.id.submitButton).performClick();
        assertEquals("Your finance enquiry for Asha Menon has been sent", snackbar(form).getText().toString());
        // After a successful send, pressing the snackbar's action is what closes the form.
        closeSnackbar(form);
        assertTrue(form.isFinishing());

        DealersFinanceActivity list = Robolectric.buildActivity(DealersFinanceActivity.class).setup().get();
        // The new lead is expected first, ahead of the two leads already in the server's data.
        DealerSession.assertRows(Arrays.asList("Asha Menon", "Divya Nair", "Suresh Babu"),
                list.findViewById(R.id.dealerRecyclerView), R.id.companyName);
    }

    @Test
    public void eachCheckHoldsTheFormUntilItsFieldIsRight() {
        DealerDashboardActivity dashboard = DealerSession.dashboard("1");
        dashboard.findViewById(R.id.finance).performClick();
        FinanceEnquiryFormActivity form = DealerSession.next(dashboard, FinanceEnquiryFormActivity.class);
        Spinner providers = form.findViewById(R.id.providerSpinner);
        // The provider list comes from the server, so the first submit waits for the spinner's
        // adapter.
        StubServer.waitFor(() -> providers.getAdapter() != null);

        // The checks run in form order, starting with the provider. Each fix lets the submit reach
        // the next check.
        assertToastOnSubmit(form, "Select Provider");
        select(form, R.id.providerSpinner, 1);
        assertErrorOnSubmit(form, R.id.usernameEditText, R.string.enterYourName);
        type(form, R.id.usernameEditText, "Asha Menon");
        type(form, R.id.emailEditText, "asha@mail");
        assertErrorOnSubmit(form, R.id.emailEditText, R.string.enterYourEmailAddress);
        type(form, R.id.emailEditText, "asha@mail.example");
        type(form, R.id.mobileEditText, "900001111");
        assertErrorOnSubmit(form, R.id.mobileEditText, R.string.enterYourMobileNo);
        type(form, R.id.mobileEditText, "9000011111");
        type(form, R.id.ed_aadhar_no, "1234");
        assertErrorOnSubmit(form, R.id.ed_aadhar_no, R.string.enteraadhar);
        // An empty Aadhaar field passes, while a short one is refused, so the field is checked
        // only when filled.
        type(form, R.id.ed_aadhar_no, "");
        assertToastOnSubmit(form, form.getString(R.string.entermake));
        select(form, R.id.makeSpinner, 2);
        assertToastOnSubmit(form, form.getString(R.string.entermodel));
        select(form, R.id.modelSpinner, 2);
        // A two-digit year is refused, so a full year is needed.
        type(form, R.id.EnquiryYear, "19");
        assertErrorOnSubmit(form, R.id.EnquiryYear, R.string.enteryear);
        type(form, R.id.EnquiryYear, "2019");
        // The test stops at the city check without choosing a city.
        assertToastOnSubmit(form, form.getString(R.string.entercity));
        // the serial letters take capitals and spaces only
        type(form, R.id.serialText, "ab");
        // The lower-case letters are dropped as they are typed, so the field stays empty.
        assertEquals("", ((EditText) form.findViewById(R.id.serialText)).getText().toString());
    }

    @Test
    public void theServersRefusalIsShownAndTheFormStays() {
        DealerSession.dashboard("1");
        // The dashboard is opened only so the AppInfo gets stored. Clearing the dealer afterwards
        // leaves the form able to fill in but sends no dealer with the request.
        AppUtils.setLogoutDeatails(RuntimeEnvironment.getApplication()); // no dealer: nobody to list the enquiry for
        FinanceEnquiryFormActivity form = Robolectric.buildActivity(FinanceEnquiryFormActivity.class).setup().get();
        fill(form, "Asha Menon");
        form.findViewById(R.id.submitButton).performClick();
        assertEquals("Please log in as a dealer to send an enquiry", snackbar(form).getText().toString());
        closeSnackbar(form);
        // Unlike a successful send, closing the snackbar after a refusal leaves the form open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void aMakeWithoutBrandsAsksForTheBrand() {
        DealerSession.dashboard("1");
        AppInfo info = AppUtils.getAppInfo(RuntimeEnvironment.getApplication());
        info.getCarMakeList().get(2).getBrandlist().clear(); // Honda without brands
        AppUtils.setAppInfo(info, RuntimeEnvironment.getApplication());
        FinanceEnquiryFormActivity form = Robolectric.buildActivity(FinanceEnquiryFormActivity.class).setup().get();
        fill(form, "Asha Menon");
        // With no brands under the chosen make, the model spinner has nothing to pick, so the
        // submit stops at the model check.
        select(form, R.id.makeSpinner, 3);
        assertToastOnSubmit(form, form.getString(R.string.entermodel));
    }

    /** Fills the form with a good enquiry: the second provider, a Hyundai Creta of 2019, Chennai. */
    static void fill(FinanceEnquiryFormActivity form, String name) {
        Spinner providers = form.findViewById(R.id.providerSpinner);
        // The providers load from the server, so the selection waits for the adapter, or it would
        // land on an empty spinner.
        StubServer.waitFor(() -> providers.getAdapter() != null);
        select(form, R.id.providerSpinner, 2);
        type(form, R.id.usernameEditText, name);
        // The email has a hyphenated domain and a multi-part suffix, so a good enquiry also shows
        // that the email check accepts such an address.
        type(form, R.id.emailEditText, "asha@mail-2.example.co.in");
        type(form, R.id.mobileEditText, "9000011111");
        type(form, R.id.EnquiryYear, "2019");
        type(form, R.id.stateCode, "TN");
        type(form, R.id.areaCode, "09");
        type(form, R.id.serialText, "AB");
        type(form, R.id.serialNo, "1234");
        // Make comes before model because select idles the looper after each choice. The model
        // list is filled only after the make's listener has run.
        select(form, R.id.makeSpinner, 2);
        select(form, R.id.modelSpinner, 2);
        select(form, R.id.citySpinner, 1);
    }

    /** The text of the snackbar the form shows once the server answers. */
    static TextView snackbar(Activity form) {
        // The snackbar sits in the window's view tree, so the lookup starts at the decor view. The
        // wait covers the time until the server answers.
        StubServer.waitFor(() -> form.getWindow().getDecorView().findViewById(R.id.snackbar_text) != null);
        return form.getWindow().getDecorView().findViewById(R.id.snackbar_text);
    }

    static void closeSnackbar(Activity form) {
        form.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        // Idling the main looper runs the dismissal's posted work, which is when a successful form
        // finishes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static void select(Activity form, int id, int position) {
        ((Spinner) form.findViewById(id)).setSelection(position);
        // Idling after each selection lets the spinner's listener run before the next field is
        // touched.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertToastOnSubmit(Activity form, String toast) {
        form.findViewById(R.id.submitButton).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static void assertErrorOnSubmit(Activity form, int field, int error) {
        form.findViewById(R.id.submitButton).performClick();
        // String.valueOf turns a missing error into "null", so the assertion fails plainly instead
        // of with a NullPointerException.
        assertEquals(form.getString(error), String.valueOf(((EditText) form.findViewById(field)).getError()));
    }
}
