/*
 * Robolectric tests of the signup screen, run against a stub server that the class shares through
 * a class rule. Each case opens the screen with the extras a login hand-off supplies, types a
 * mobile number and presses submit. A good number ends with the verification screen started, an
 * OTP in the server's SMS log and the email now answered as unverified. An empty or short number
 * only sets an error on the field.
 */
package com.selbebex.carkalam.activity;

import android.content.Intent;
import android.widget.EditText;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    /** Opened as LoginActivity opens it for an email the server does not know (error 501). */
    private static SignupActivity openSignup() {
        // The four extras carry name, email, sign-in type and picture, and their keys must match
        // exactly the ones SignupActivity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignupActivity.class)
                .putExtra("signup name extra", "New Person")
                .putExtra("signup_email_extra", "new.person@mail.example")
                .putExtra("singup_type_extra", "Facebook")
                .putExtra("signup_image_extra", "http://graph.facebook.com/7/picture?type=large");
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked at once.
        return Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
    }

    @Test
    public void aGoodNumberRegistersAnUnverifiedCustomerSendsAnOtpAndOpensVerification() throws Exception {
        SignupActivity signup = openSignup();
        ((EditText) signup.findViewById(R.id.mobileSignUpEditText)).setText("9000044444");
        // The submit goes to the stub server off the main thread, so the test cannot check the
        // result right after the click.
        signup.findViewById(R.id.submitSignUpButton).performClick();
        // Polls until the activity finishes, which it does only after it has started the next
        // screen.
        StubServer.waitFor(signup::isFinishing);

        // Robolectric hands back the intent the activity started, carrying the email and type on
        // to verification.
        Intent next = shadowOf(signup).getNextStartedActivity();
        assertEquals(VerifyOtpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new.person@mail.example", next.getStringExtra("signup_email_extra"));
        assertEquals("Facebook", next.getStringExtra("singup_type_extra"));
        // The stub server writes each OTP it sends to its log, and smsOtp reads the last one back
        // for this number.
        assertNotNull(VerifyOtpActivityTest.smsOtp("9000044444"));
        // After signup the same email that first gave 501 (unknown) now gives 500, the answer for
        // a customer who has not verified yet.
        assertEquals(500, StubServer.fromServer("login", "email_id=new.person@mail.example").getInt("error_code"));
    }

    @Test
    public void anEmptyOrShortNumberIsRefused() {
        SignupActivity signup = openSignup();
        EditText number = signup.findViewById(R.id.mobileSignUpEditText);
        signup.findViewById(R.id.submitSignUpButton).performClick();
        // A click with the field left empty gives the cannot-be-empty error.
        assertEquals(signup.getString(R.string.cannot_be_empty), number.getError().toString());
        // Nine digits, one fewer than the good number above, is too short.
        number.setText("900004444");
        signup.findViewById(R.id.submitSignUpButton).performClick();
        assertEquals(signup.getString(R.string.invalid_mobile_no), number.getError().toString());
        assertFalse(signup.isFinishing());
        // Neither refusal leaves the screen or starts another one.
        assertNull(shadowOf(signup).getNextStartedActivity());
    }
}
