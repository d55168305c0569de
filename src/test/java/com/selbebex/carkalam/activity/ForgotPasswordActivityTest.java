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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    private ForgotPasswordActivity submit(String username) {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.usernameEditText)).setText(username);
        activity.findViewById(R.id.submitButton).performClick();
        return activity;
    }

    @Test
    public void knownDealerGetsTheResetMessageAndTheScreenCloses() {
        ForgotPasswordActivity activity = submit("abcmotors");
        StubServer.waitFor(activity::isFinishing);
        assertEquals("Password reset instructions have been sent to sales@abcmotors.example", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownDealerGetsTheServersError() {
        ForgotPasswordActivity activity = submit("nobody@nowhere.example");
        StubServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No dealer is registered with this username or email", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyInputIsRefused() {
        ForgotPasswordActivity activity = submit(" ");
        assertEquals(activity.getString(R.string.cannot_be_empty),
                ((EditText) activity.findViewById(R.id.usernameEditText)).getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
