/*
 * Robolectric tests of the notifications screen against a class-wide stub server, with each test
 * starting signed out. The list tests check the row count against the stub's item_list, what a tap
 * on each kind of row starts, how a signed-in user changes the car intent, and the failure cases.
 * The last test binds one hand-made row through NotificationAdapter to check its time label.
 * notifications and tap are shared helpers: the first waits for the first page, and the second
 * taps a view in a row and pops the intent it started.
 */
package com.selbebex.carkalam.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.Utils;
import com.google.gson.Gson;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.adapter.NotificationAdapter;
import com.selbebex.carkalam.modal.News;
import com.selbebex.carkalam.modal.NotificationItem;
import com.selbebex.carkalam.modal.login.UserInfo;
import com.selbebex.carkalam.utils.AppUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @Before
    public void signedOut() {
        // Clearing the login before each test keeps the car-row intent in its signed-out form
        // unless a test signs in itself.
        AppUtils.setLogoutUser(RuntimeEnvironment.getApplication());
    }

    /** Waits for the screen's first page of notifications; returns the list. */
    public static RecyclerView notifications(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.notificationRecyclerView);
        StubServer.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps the view of the row and returns the screen it starts (null if none). */
    static Intent tap(Activity screen, RecyclerView list, int row, int viewId) {
        // The row must already be laid out, or findViewHolderForAdapterPosition returns null and
        // the call throws.
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(viewId).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void listsTheCustomersNotificationsAndATapOpensWhatEachRefersTo() throws Exception {
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = notifications(screen);
        JSONArray items = StubServer.fromServer("NotificationList", "page_no=1").getJSONArray("item_list");
        assertEquals(items.length(), list.getAdapter().getItemCount());

        // data.json: the user's notifications are, newest first, the article news/2, car 6 and a welcome
        Intent news = tap(screen, list, 0, R.id.newsLayout);
        assertEquals(NewsDetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(items.getJSONObject(0).getJSONObject("news").getString("news_title"),
                ((News) news.getSerializableExtra("Car_details_extra")).getNewsTitle());
        // A second pop that finds nothing proves the news tap started exactly one screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        Intent car = tap(screen, list, 1, R.id.notificationLayout);
        assertEquals(CarDetailsActivity.class.getName(), car.getComponent().getClassName());
        // The car screen gets the row's reference_id as Car_id_extra; 0 is only the default for a
        // missing extra, so a missing id fails the check.
        assertEquals(items.getJSONObject(1).getInt("reference_id"), car.getIntExtra("Car_id_extra", 0));
        // Signed out, the car intent carries should_enquiry_needed_extra set to 1.
        assertEquals(1, car.getIntExtra("should_enquiry_needed_extra", 0));

        // A welcome row refers to nothing, so its tap starts no screen.
        assertNull(tap(screen, list, 2, R.id.notificationLayout));
    }

    @Test
    public void aSignedInUsersCarTapAsksForNoEnquiry() {
        // Even an empty UserInfo counts as signed in here, and then the car intent must omit the
        // enquiry extra entirely.
        AppUtils.setUserInfo(new UserInfo(), RuntimeEnvironment.getApplication());
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        Intent car = tap(screen, notifications(screen), 1, R.id.notificationLayout);
        assertEquals(CarDetailsActivity.class.getName(), car.getComponent().getClassName());
        assertFalse(car.hasExtra("should_enquiry_needed_extra"));
    }

    @Test
    public void aLaterPageThatFailsKeepsTheLoadedList() {
        // the second page fails
        RecyclerView list = notifications(StubServer.withSecondPage(NotificationActivity.class, "NotificationList", "NoSuchNotificationPage"));
        StubServer.waitForAnswer("NoSuchNotificationPage");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void whenTheServerFailsItSaysSo() {
        // Remapping NotificationList before the screen is built makes its first request fail.
        Utils.getResponse().getdata().getApiservice().put("NotificationList", "NoSuchService");
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        TextView noResult = screen.findViewById(R.id.noResultFound);
        StubServer.waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals("Server unavailable", noResult.getText().toString());
    }

    @Test
    public void aNotificationSentJustAfterNoonShowsItsTimeSinceThen() {
        // The expected label comes from DealerDetailActivityTest.timeSince for the same Calendar
        // that serverTime formats into the timestamp, so both sides share one instant.
        Calendar noon = DealerDetailActivityTest.justAfterNoon();
        NotificationItem item = new Gson().fromJson("{\"type\":\"General\",\"message\":\"Welcome\",\"timestamp\":\""
                + DealerDetailActivityTest.serverTime(noon) + "\"}", NotificationItem.class);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        NotificationAdapter adapter = new NotificationAdapter(screen, Collections.singletonList(item));
        // The row is created with the screen's list as parent and bound by hand, so only the one
        // Gson-built item is shown in it.
        RecyclerView.ViewHolder row = adapter.createViewHolder(notifications(screen), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals(DealerDetailActivityTest.timeSince(noon),
                ((TextView) row.itemView.findViewById(R.id.notificationdate)).getText().toString());
    }
}
