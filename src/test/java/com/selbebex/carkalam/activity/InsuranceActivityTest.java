/*
 * Checks the insurance enquiry form against the stub server. The form shows a provider spinner
 * filled from the server. An enquiry sent from dealer 1's dashboard is confirmed by a snackbar and
 * closes the form, and it then appears in DealersInsuranceActivity's list before the enquiries
 * already in the data. DealerSession and FinanceEnquiryFormActivityTest supply sign-in,
 * navigation, form filling and snackbar handling.
 */
package com.selbebex.carkalam.activity;

import android.view.View;
import android.widget.Spinner;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InsuranceActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @Test
    public void theFormOffersTheInsuranceProviders() {
        InsuranceActivity activity = Robolectric.buildActivity(InsuranceActivity.class).setup().get();
        Spinner providers = activity.findViewById(R.id.providerSpinner);
        // The adapter is only set once the provider reply arrives, so the test polls for it.
        StubServer.waitFor(() -> providers.getAdapter() != null);

        assertEquals("Insurance Enquiry Form", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.providerSpinnerLinear).getVisibility());
        // the placeholder, then the insurance providers of data.json (not the finance ones)
        assertEquals(4, providers.getAdapter().getCount());
        // Position 0 is the placeholder, so the first provider is at position 1.
        assertEquals("New India Assurance", providers.getAdapter().getItem(1));
    }

    @Test
    public void aGoodEnquiryIsStoredAndThenListedInTheDealersInsuranceLeads() {
        DealerDashboardActivity dashboard = DealerSession.dashboard("1");
        dashboard.findViewById(R.id.insurance).performClick();
        InsuranceActivity form = DealerSession.next(dashboard, InsuranceActivity.class);
        // The fill and snackbar helpers are shared with the finance form's test, so both forms are
        // driven the same way.
        FinanceEnquiryFormActivityTest.fill(form, "Asha Menon");
        form.findViewById(R.id.submitButton).performClick();
        assertEquals("Your insurance enquiry for Asha Menon has been sent", FinanceEnquiryFormActivityTest.snackbar(form).getText().toString());
        // The test expects the form to finish once the snackbar is closed, which is checked next.
        FinanceEnquiryFormActivityTest.closeSnackbar(form);
        assertTrue(form.isFinishing());

        DealersInsuranceActivity list = Robolectric.buildActivity(DealersInsuranceActivity.class).setup().get();
        // The new enquiry comes first, ahead of the two that dealer 1 already had.
        DealerSession.assertRows(Arrays.asList("Asha Menon", "Lakshmi Devi", "Karthik Raja"),
                list.findViewById(R.id.dealerRecyclerView), R.id.companyName);
    }
}
