package com.selbebex.carkalam.activity;

import android.app.Activity;

import com.selbebex.carkalam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InsuranceBaseActivityTest {

    @Test
    public void eachHubOpensItsListAndItsStatistics() {
        assertOpens(InsuranceBaseActivity.class, DealersInsuranceActivity.class, DealerStatisticsActivity.class);
        assertOpens(FinanceBaseActivity.class, DealersFinanceActivity.class, DealerFinanceStatisticsActivity.class);
    }

    private void assertOpens(Class<? extends Activity> hub, Class<?> list, Class<?> statistics) {
        Activity activity = Robolectric.buildActivity(hub).setup().get();
        activity.findViewById(R.id.listButton).performClick();
        assertEquals(list.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.statisticsButton).performClick();
        assertEquals(statistics.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
