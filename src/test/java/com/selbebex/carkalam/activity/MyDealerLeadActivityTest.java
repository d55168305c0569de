/*
 * Tests MyDealerLeadActivity, which is opened from drawer position 5 for a signed-in dealer. It
 * lists the leads on that dealer's cars newest first and shows the count in the title, and tapping
 * a lead opens CarDetailsActivity for that car. A dealer without leads sees a message and a title
 * without a count. A failed second page leaves the list visible.
 */
package com.selbebex.carkalam.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.Utils;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyDealerLeadActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @Test
    public void listsTheLeadsOnTheDealersCarsNewestFirstAndALeadOpensItsCar() {
        // data.json: a customer's lead on car 1 and Star Cars' lead on car 2, both of dealer 1
        MyDealerLeadActivity activity = DealerSession.fromDrawer("1", 5, MyDealerLeadActivity.class);
        RecyclerView leads = activity.findViewById(R.id.carListRecyclerView);
        // Star Cars' lead comes first as the newer of the two, so row order checks the
        // newest-first sorting.
        DealerSession.assertRows(Arrays.asList("Star Cars", "Anand Verified"), leads, R.id.dealerName);
        assertEquals("Dealer leads (2)", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        // Row 0 is Star Cars' lead on car 2, so the opened car must carry car id 2.
        leads.getChildAt(0).findViewById(R.id.relativeViewCarDetail).performClick();
        Intent car = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), car.getComponent().getClassName());
        assertEquals(2, car.getIntExtra("Car_id_extra", 0));
        assertEquals(1, car.getIntExtra("should_enquiry_needed_extra", 0));
    }

    @Test
    public void aDealerWithoutLeadsIsToldSo() {
        MyDealerLeadActivity activity = DealerSession.fromDrawer("2", 5, MyDealerLeadActivity.class);
        TextView noResult = activity.findViewById(R.id.noResultFound);
        StubServer.waitFor(() -> noResult.getText().toString().equals("No dealer leads found"));
        // With no leads, the title has no "(n)" suffix.
        assertEquals("Dealer leads", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void aLaterPageThatFailsKeepsTheLeadsShown() throws Exception {
        // two pages of leads on car 8, whose dealer id is 0 (a customer's car), so dealers 1 and 2 keep theirs
        for (int i = 1; i <= 11; i++) {
            // Eleven leads on car 8 are enough for a second page, which the scroll below asks for.
            StubServer.fromServer("SendEnqiry", "vehicle_id=8&username=Lead+" + i + "&email_id=lead@mail.example&mobile_no=9000000000");
        }
        // Dealer "0" is signed in because car 8's dealer id is 0, so these leads appear only in
        // this session.
        MyDealerLeadActivity activity = DealerSession.fromDrawer("0", 5, MyDealerLeadActivity.class);
        RecyclerView leads = activity.findViewById(R.id.carListRecyclerView);
        StubServer.waitFor(() -> leads.getChildCount() > 0);
        // Renaming the service in the app's loaded map makes the page 2 request fail.
        Utils.getResponse().getdata().getApiservice().put("get_dealer_leads", "NoSuchService");
        leads.scrollBy(0, 100000); // to the end: page 2 is asked for and fails
        // For two seconds the main looper is run repeatedly, and the list must stay visible after
        // each run even though the page request failed.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, leads.getVisibility());
        }
    }
}
