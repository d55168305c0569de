/*
 * Tests the dealer forgot-password screen, opened through the dealer login's link. A known
 * username gets a reset toast, the screen closes and the stub server's log records the request. An
 * unknown one gets the server's error and the screen stays open. Blank input is stopped by a field
 * error. submit opens the screen, types the username and taps submit, and each test then waits for
 * the outcome it expects.
 */
package com.selbebex.carkalam.activity;

import android.widget.EditText;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    /** Opened as the app does, from the dealer login's "forgot password". */
    private ForgotPasswordActivity submit(String username) {
        DealerLoginActivity login = DealerLoginActivityTest.open();
        login.findViewById(R.id.forgotPassword).performClick();
        // The screen is built from the intent that the login's forgot-password tap actually
        // started.
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.usernameEditText)).setText(username);
        activity.findViewById(R.id.submitButton).performClick();
        return activity;
    }

    @Test
    public void knownDealerGetsTheResetMessageTheRequestIsRecordedAndTheScreenCloses() throws Exception {
        ForgotPasswordActivity activity = submit("abcmotors");
        // The screen finishing marks a successful reset. The toast is read only after that.
        StubServer.waitFor(activity::isFinishing);
        assertEquals("Password reset instructions have been sent to sales@abcmotors.example", ShadowToast.getTextOfLatestToast());
        // the server logs each reset request it records
        String log = new String(Files.readAllBytes(Paths.get(System.getProperty("stub.log", "target/stub-server.log"))), StandardCharsets.UTF_8);
        assertTrue(log.contains("recorded for dealer 1 (sales@abcmotors.example)"));
    }

    @Test
    public void unknownDealerGetsTheServersError() {
        ForgotPasswordActivity activity = submit("nobody@nowhere.example");
        // The screen does not finish on this path, so the wait is for any toast to appear.
        StubServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No dealer is registered with this username or email", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyInputIsRefused() {
        // A single space is refused like an empty field. The null toast shows that the submit went
        // no further than the field error.
        ForgotPasswordActivity activity = submit(" ");
        assertEquals(activity.getString(R.string.cannot_be_empty),
                ((EditText) activity.findViewById(R.id.usernameEditText)).getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
