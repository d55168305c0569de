/*
 * Robolectric tests of the OTP screen for a customer who has not verified, against the stub
 * server. smsOtp reads the server's log file to learn which OTP was sent to a number. This lets a
 * case resend, check that the seed OTP no longer works and submit the new one. A correct OTP
 * finishes the screen, opens home and stores the customer as logged in and not a guest. An empty
 * OTP only sets an error on the field.
 */
package com.selbebex.carkalam.activity;

import android.content.Intent;
import android.widget.EditText;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.manager.TinyDB;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerifyOtpActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    /** The last OTP the stub server "sent by SMS" to the number (it prints each to its log), or null. */
    static String smsOtp(String mobile) {
        try {
            // The log path comes from the stub.log system property, with target/stub-server.log as
            // the default, and the whole file is read on each call.
            String log = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.log", "target/stub-server.log"))));
            // Matches six digits that follow "SMS to" and the number and are followed by a space.
            Matcher sms = Pattern.compile("SMS to " + mobile + ": (\\d{6}) ").matcher(log);
            String otp = null;
            // The loop keeps the last match, so the latest OTP for the number wins. It stays null
            // when none was sent.
            while (sms.find()) {
                otp = sms.group(1);
            }
            return otp;
        } catch (IOException e) {
            // A missing or unreadable log becomes an unchecked exception, so the helper can run
            // inside waitFor lambdas.
            throw new UncheckedIOException(e);
        }
    }

    /** Opened as LoginActivity opens it for a customer who has not verified (error 500): Meena, seed OTP 123456. */
    private static VerifyOtpActivity openVerify() {
        // Meena's email with the Google type is how the activity finds her account.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyOtpActivity.class)
                .putExtra("signup_email_extra", "meena@mail.example")
                .putExtra("singup_type_extra", "Google");
        return Robolectric.buildActivity(VerifyOtpActivity.class, intent).setup().get();
    }

    private static void submit(VerifyOtpActivity verify, String otp) {
        ((EditText) verify.findViewById(R.id.input_otp)).setText(otp);
        verify.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void resendMakesANewOtpThatVerifiesAndOpensHomeWhileTheOldOneIsRefused() {
        VerifyOtpActivity verify = openVerify();
        // Resend asks the server for a new OTP, which it logs for Meena's number.
        verify.findViewById(R.id.text_resend_otp).performClick();
        // The request runs in the background, so the log is polled until the OTP shows up.
        StubServer.waitFor(() -> smsOtp("9000033333") != null);
        String otp = smsOtp("9000033333");
        // The new OTP differs from the seed 123456.
        assertNotEquals("123456", otp);

        submit(verify, "123456");
        // The seed is now answered with an Invalid OTP toast, and the screen stays open.
        StubServer.waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());

        submit(verify, otp);
        StubServer.waitFor(verify::isFinishing);
        // The success toast names the verified number.
        assertEquals("Your mobile number 9000033333 is verified", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        TinyDB prefs = new TinyDB(verify);
        // Verification stores the customer as logged in and no longer a guest.
        assertTrue(prefs.getBoolean("isCustomerLoggedIn"));
        assertFalse(prefs.getBoolean("isUserAGuest"));
    }

    @Test
    public void anEmptyOtpIsRefused() {
        VerifyOtpActivity verify = openVerify();
        submit(verify, "");
        // An empty OTP gets the cannot-be-empty error on the field.
        assertEquals(verify.getString(R.string.cannot_be_empty), ((EditText) verify.findViewById(R.id.input_otp)).getError().toString());
        // No screen is started after the refusal.
        assertNull(shadowOf(verify).getNextStartedActivity());
    }
}
