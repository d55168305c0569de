/*
 * Tests the enquiry form that a signed-in customer reaches through "contact seller" on a car's
 * details. A sent enquiry must appear as a lead in that car's dealer's leads on the stub server.
 * The fields are checked one at a time and no snackbar appears. The server's refusal is shown in a
 * snackbar while the form stays open. contactSeller stores the customer before opening the
 * screens, and the customer is signed out after every test so the stored user does not carry into
 * the next test.
 */
package com.selbebex.carkalam.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.modal.Car;
import com.selbebex.carkalam.modal.login.UserInfo;
import com.selbebex.carkalam.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnquiryActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @After
    public void signOut() {
        AppUtils.setLogoutUser(RuntimeEnvironment.getApplication());
    }

    /** The enquiry form as "contact seller" on the car's details opens it, for a signed-in customer. */
    private static EnquiryActivity contactSeller(Car car) {
        // The stored user is what prefills the form's name field, as the first test checks.
        AppUtils.setUserInfo(new Gson().fromJson("{\"user_id\": 1, \"user_name\": \"Anand Verified\", \"user_email\": "
                + "\"anand@mail.example\", \"user_mobile\": \"9000022222\"}", UserInfo.class), RuntimeEnvironment.getApplication());
        // The car goes into the details intent as Car_details_extra, so the enquiry is about that
        // car and its dealer.
        CarDetailsActivity details = CarDetailsActivityTest.open(CarDetailsActivityTest.details().putExtra("Car_details_extra", car));
        details.findViewById(R.id.contact_seller_btn).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(EnquiryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EnquiryActivity.class, intent).setup().get();
    }

    private static String snackbarText(EnquiryActivity enquiry) {
        // The snackbar view exists only once it is shown, so its text is read after the wait.
        StubServer.waitFor(() -> enquiry.findViewById(R.id.snackbar_text) != null);
        return ((TextView) enquiry.findViewById(R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void anEnquiryIsStoredAsALeadOfTheCarsDealer() throws Exception {
        Car car = CarDetailsActivityTest.carFromList(0);
        EnquiryActivity enquiry = contactSeller(car);
        assertEquals("Anand Verified", ((EditText) enquiry.findViewById(R.id.usernameEditText)).getText().toString());
        enquiry.findViewById(R.id.sendButton).performClick();

        assertEquals("Thank you, your enquiry has been sent to the seller", snackbarText(enquiry));
        // Leads are read straight from the server for the car's dealer, and the new lead is
        // expected at index 0 of page 1.
        JSONArray leads = StubServer.fromServer("get_dealer_leads", "page_no=1&dealer_id=" + car.getDealer_id()).getJSONArray("list");
        JSONObject lead = leads.getJSONObject(0);
        assertEquals(Integer.parseInt(car.getCar_id()), lead.getInt("vehicle_id"));
        assertEquals("Anand Verified", lead.getString("customer_name"));
        assertEquals("anand@mail.example", lead.getString("customer_email"));
        assertEquals("9000022222", lead.getString("mobile_no"));
    }

    @Test
    public void eachFieldIsCheckedInTurn() throws Exception {
        EnquiryActivity enquiry = contactSeller(CarDetailsActivityTest.carFromList(0));
        EditText name = enquiry.findViewById(R.id.usernameEditText);
        EditText email = enquiry.findViewById(R.id.emailEditText);
        EditText mobile = enquiry.findViewById(R.id.mobileEditText);
        String empty = enquiry.getString(R.string.cannot_be_empty);

        // Each step fixes the field checked before and breaks the next one. Each error therefore
        // appears only after the earlier fields pass, in the order name, email, mobile.
        name.setText("");
        enquiry.findViewById(R.id.sendButton).performClick();
        assertEquals(empty, String.valueOf(name.getError()));
        name.setText("Anand");
        email.setText("");
        enquiry.findViewById(R.id.sendButton).performClick();
        assertEquals(empty, String.valueOf(email.getError()));
        email.setText("anand@");
        enquiry.findViewById(R.id.sendButton).performClick();
        assertEquals(enquiry.getString(R.string.invalid_email_id), String.valueOf(email.getError()));
        email.setText("anand@mail.example");
        mobile.setText("");
        enquiry.findViewById(R.id.sendButton).performClick();
        assertEquals(empty, String.valueOf(mobile.getError()));
        mobile.setText("90000");
        enquiry.findViewById(R.id.sendButton).performClick();
        assertEquals(enquiry.getString(R.string.invalid_mobile_no), String.valueOf(mobile.getError()));
        // Idling the main looper runs any pending posted work. A missing snackbar then shows that
        // none of the invalid submits got a server answer.
        shadowOf(enquiry.getMainLooper()).idle();
        assertNull(enquiry.findViewById(R.id.snackbar_text));
    }

    @Test
    public void theServersErrorIsShownAndTheFormStays() {
        // Id 999 is a car the server does not have. The empty image list lets the details screen
        // open for it.
        Car gone = new Gson().fromJson("{\"car_id\": \"999\", \"dealer_id\": \"1\", \"car\": \"Honda\", \"car_image_list\": []}", Car.class);
        EnquiryActivity enquiry = contactSeller(gone);
        enquiry.findViewById(R.id.sendButton).performClick();

        assertEquals("This car is no longer available", snackbarText(enquiry));
        // After the refusal the form is not finishing, so the user can change the enquiry and try
        // again.
        assertTrue(!enquiry.isFinishing());
    }
}
