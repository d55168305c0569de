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

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class InsuranceActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @Test
    public void theFormOffersTheInsuranceProviders() {
        InsuranceActivity activity = Robolectric.buildActivity(InsuranceActivity.class).setup().get();
        Spinner providers = activity.findViewById(R.id.providerSpinner);
        StubServer.waitFor(() -> providers.getAdapter() != null);

        assertEquals("Insurance Enquiry Form", activity.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.providerSpinnerLinear).getVisibility());
        // the placeholder, then the insurance providers of data.json (not the finance ones)
        assertEquals(4, providers.getAdapter().getCount());
        assertEquals("New India Assurance", providers.getAdapter().getItem(1));
    }
}
