/*
 * Robolectric tests of the dealer notification screen, using NotificationActivityTest's helpers to
 * find its list and tap a row. The first test reads the same page from the server with
 * StubServer.fromServer, so the expected count and the values each tap must carry come from the
 * server's JSON. The second test makes the second page fail and checks that the single row from
 * page 1 stays visible.
 */
package com.selbebex.carkalam.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.modal.News;

import org.json.JSONArray;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DealerNotificationActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @Test
    public void listsTheDealersNotificationsAndATapOpensWhatEachRefersTo() throws Exception {
        DealerNotificationActivity screen = Robolectric.buildActivity(DealerNotificationActivity.class).setup().get();
        RecyclerView list = NotificationActivityTest.notifications(screen);
        JSONArray items = StubServer.fromServer("DealerNotification", "page_no=1").getJSONArray("item_list");
        // The adapter's item count must equal the length of item_list in page 1 as the server
        // returns it.
        assertEquals(items.length(), list.getAdapter().getItemCount());

        // data.json: the dealers' notifications are, newest first, car 6 and the video news/1
        Intent car = NotificationActivityTest.tap(screen, list, 0, R.id.notificationLayout);
        assertEquals(CarDetailsActivity.class.getName(), car.getComponent().getClassName());
        // The car tap passes the item's reference_id as the int Car_id_extra; 0 is the default
        // read if the extra is absent.
        assertEquals(items.getJSONObject(0).getInt("reference_id"), car.getIntExtra("Car_id_extra", 0));

        Intent video = NotificationActivityTest.tap(screen, list, 1, R.id.newsLayout);
        assertEquals(NewsVideoDetailsActivity.class.getName(), video.getComponent().getClassName());
        // The video tap passes a serialized News whose video id equals the item's news.video_id.
        assertEquals(items.getJSONObject(1).getJSONObject("news").getString("video_id"),
                ((News) video.getSerializableExtra("Car_details_extra")).getVideoId());
    }

    @Test
    public void aLaterPageThatFailsKeepsTheLoadedList() {
        // the second page fails
        RecyclerView list = NotificationActivityTest.notifications(
                StubServer.withSecondPage(DealerNotificationActivity.class, "DealerNotification", "NoSuchDealerNotificationPage"));
        StubServer.waitForAnswer("NoSuchDealerNotificationPage");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
