/*
 * Robolectric tests of the dealer detail screen, reached the way a signed-in dealer reaches it:
 * the directory opens from the dashboard drawer, a row is tapped, and the activity that tap
 * started is built by DealerSession.next. The tests check the detail fields, the hidden website
 * link and the stock list size against the server's data. The view-all target depends on whether
 * the row is the signed-in dealer's own. The static time helpers write a timestamp in the server's
 * format and compute the relative text it should show, so a stock row's date can be compared with
 * DateUtils output.
 */
package com.selbebex.carkalam.activity;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.adapter.StockAdapter;
import com.selbebex.carkalam.modal.Car;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DealerDetailActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    /** Dealer 1 (ABC Motors) signed in opens a row of the dealer directory. */
    private DealerDetailActivity details(int row) {
        DealerListActivity list = DealerSession.fromDrawer("1", 4, DealerListActivity.class);
        RecyclerView dealers = list.findViewById(R.id.dealerRecyclerView);
        // Checking the order before the tap makes row indexes meaningful: 0 is ABC Motors (dealer
        // 1, the one signed in) and 1 is Star Cars.
        DealerSession.assertRows(Arrays.asList("ABC Motors", "Star Cars"), dealers, R.id.companyName);
        // getChildAt counts laid-out children, so the row must already be on screen; the click
        // goes to its dealerlayout view.
        dealers.getChildAt(row).findViewById(R.id.dealerlayout).performClick();
        return DealerSession.next(list, DealerDetailActivity.class);
    }

    private static String text(DealerDetailActivity activity, int id) {
        // The cast assumes the id names a TextView; any other view type throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherDealersDetailsAndCarsAndViewAllOpensItsStock() {
        DealerDetailActivity activity = details(1);
        assertEquals("Star Cars", text(activity, R.id.companyName));
        assertEquals("contact@starcars.example", text(activity, R.id.dealerEmail));
        assertEquals("9123456780", text(activity, R.id.dealerMobile));
        assertEquals("Coimbatore", text(activity, R.id.dealerLocation));
        assertEquals("45 DB Road, RS Puram", text(activity, R.id.dealerAddress));
        assertEquals(View.GONE, activity.findViewById(R.id.websiteDealer).getVisibility()); // no website
        // its active cars in data.json: 5, 6 and 7
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.stockRecyclerView)).getAdapter().getItemCount());

        activity.findViewById(R.id.viewall).performClick();
        Intent stock = shadowOf(activity).getNextStartedActivity();
        assertEquals(DealerStockActivity.class.getName(), stock.getComponent().getClassName());
        // Star Cars is row 1 and its id travels as the string "2", so the stock screen opens for
        // that dealer and not for the signed-in dealer 1.
        assertEquals("2", stock.getStringExtra("Dealer_details_extra"));
    }

    @Test
    public void viewAllOnTheDealersOwnEntryOpensMyStock() {
        DealerDetailActivity activity = details(0);
        activity.findViewById(R.id.viewall).performClick();
        // Row 0 is the signed-in dealer's own entry, so view all leads to MyStockActivity instead
        // of DealerStockActivity.
        assertEquals(MyStockActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutADealerViewAllOpensNothing() {
        DealerSession.signIn("1");
        // Built without an intent, the screen has no dealer extra, and clicking view all must
        // start no activity, which assertNull checks.
        DealerDetailActivity activity = Robolectric.buildActivity(DealerDetailActivity.class).setup().get();
        activity.findViewById(R.id.viewall).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The latest 12:00:30 that has passed: a 12-hour pattern would read it as just after midnight. */
    static Calendar justAfterNoon() {
        Calendar noon = Calendar.getInstance();
        // At 09:15 the hour is 9, below 12, so the date moves back a day and the result is
        // yesterday at 12:00:30; at 15:40 it stays today at 12:00:30. Either way the time has
        // already passed.
        if (noon.get(Calendar.HOUR_OF_DAY) < 12) {
            noon.add(Calendar.DATE, -1);
        }
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        noon.set(Calendar.SECOND, 30);
        return noon;
    }

    /** The time as the server writes it. */
    static String serverTime(Calendar time) {
        // HH is the 24-hour field, so noon is written as 12; the pattern uses the default locale
        // and time zone, as Calendar.getInstance does.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time.getTime());
    }

    /** The relative time the app shows for it. */
    static String timeSince(Calendar time) {
        // MINUTE_IN_MILLIS is the minimum resolution, so the text never counts in seconds.
        return DateUtils.getRelativeTimeSpanString(time.getTimeInMillis(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    @Test
    public void aCarUpdatedJustAfterNoonShowsItsTimeSinceThen() {
        Calendar noon = justAfterNoon();
        Car car = new Car();
        // Only the update date is set on the car; every other field keeps the Car default.
        car.setUpdated_date(serverTime(noon));
        // The detail screen supplies a live activity and a RecyclerView parent to inflate the row
        // into; its own stock list plays no further part.
        DealerDetailActivity activity = details(1);
        RecyclerView list = activity.findViewById(R.id.stockRecyclerView);
        StockAdapter adapter = new StockAdapter(activity, Collections.singletonList(car));
        // createViewHolder and bindViewHolder are the public adapter entry points, so the row is
        // inflated and bound without being attached to any list.
        StockAdapter.StockViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals(timeSince(noon),
                ((TextView) row.itemView.findViewById(R.id.post_date_textview)).getText().toString());
    }
}
