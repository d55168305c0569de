/*
 * Robolectric tests of the video news details screen. One follows the news list's second row to
 * NewsVideoDetailsActivity and checks its title, its server image and the player intent its image
 * starts. The other opens the screen with no extras and expects a toast.
 */
package com.selbebex.carkalam.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsVideoDetailsActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @Test
    public void aVideoItemOpensAndItsImagePlaysTheVideo() throws Exception {
        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = NewsActivityTest.newsList(screen);
        // data.json: the second newest item is the video news/1
        JSONObject video = StubServer.fromServer("NewsList", "page_no=1").getJSONArray("news_list").getJSONObject(1);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.newsLayout).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsVideoDetailsActivity.class.getName(), opened.getComponent().getClassName());

        // Building with the popped intent gives the details screen the extras the list row set.
        NewsVideoDetailsActivity details = Robolectric.buildActivity(NewsVideoDetailsActivity.class, opened).setup().get();
        assertEquals(video.getString("news_title"), ((TextView) details.findViewById(R.id.newsTitle)).getText().toString());
        NewsActivityTest.showsAServerImage(details.findViewById(R.id.videoImageView));
        details.findViewById(R.id.videoImageView).performClick();
        Intent player = shadowOf(details).getNextStartedActivity();
        // The image tap starts an intent whose data is the watch URL with the item's video_id
        // appended; an id abc, for example, gives a URL ending in watch?v=abc.
        assertEquals("https://www.youtube.com/watch?v=" + video.getString("video_id"), player.getDataString());
    }

    @Test
    public void withoutTheNewsItemItSaysDetailsAreNotAvailable() {
        // A plain buildActivity supplies an intent without the news item extra, which the screen
        // must answer with a toast.
        Robolectric.buildActivity(NewsVideoDetailsActivity.class).setup();
        assertEquals("Details not available", ShadowToast.getTextOfLatestToast());
    }
}
