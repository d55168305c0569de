/*
 * Robolectric tests of the news list screen against a stub server shared by the class. Each test
 * builds NewsActivity and polls with StubServer.waitFor until the server's answer shows. It then
 * checks the list, the details screen a row opens, the failure text or the offline alert. Row
 * contents are read back from the stub's own answers with StubServer.fromServer, and
 * NewsVideoDetailsActivityTest reuses both static helpers.
 */
package com.selbebex.carkalam.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.Utils;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    /** Starts the news list and waits for the server's first page; returns the list. */
    static RecyclerView newsList(NewsActivity screen) {
        RecyclerView list = screen.findViewById(R.id.newsRecyclerView);
        // A non-null adapter is the sign that the first page has landed; callers read counts and
        // view holders straight after.
        StubServer.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Waits for the view to show an image loaded from the server (the placeholders are 48 px). */
    static void showsAServerImage(ImageView image) {
        // Loading is asynchronous, so this is polled: a 48-px placeholder fails the width test,
        // and the wait goes on until a wider server bitmap replaces it.
        StubServer.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 48);
    }

    @Test
    public void listsTheServersNewsAndAnArticleOpensWithItsTextAndImage() throws Exception {
        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = newsList(screen);
        // The adapter must hold exactly total_count rows, so with this data the first page alone
        // fills the list.
        assertEquals(StubServer.fromServer("NewsList", "page_no=1").getInt("total_count"), list.getAdapter().getItemCount());

        // data.json: the newest item is the image article news/2
        JSONObject article = StubServer.fromServer("NewsList", "page_no=1").getJSONArray("news_list").getJSONObject(0);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.newsLayout).performClick();
        // The intent the row click started is popped here and handed unchanged to the details
        // screen, so that screen reads exactly the extras the list set.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, opened).setup().get();
        assertEquals(article.getString("news_title"), ((TextView) details.findViewById(R.id.newsTitle)).getText().toString());
        assertEquals(article.getString("news_desc"), ((TextView) details.findViewById(R.id.newsdesc)).getText().toString());
        showsAServerImage(details.findViewById(R.id.newsimageView));
    }

    @Test
    public void whenTheServerFailsItSaysSo() {
        // Remapping NewsList in the app's service table before the screen is built sends its first
        // request to a service name that fails, so the error text must appear.
        Utils.getResponse().getdata().getApiservice().put("NewsList", "NoSuchService");
        NewsActivity screen = Robolectric.buildActivity(NewsActivity.class).setup().get();
        TextView noResult = screen.findViewById(R.id.noResultFound);
        StubServer.waitFor(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals("Server unavailable", noResult.getText().toString());
    }

    @Test
    public void aLaterPageThatFailsKeepsTheLoadedItems() {
        // the second page fails
        RecyclerView list = newsList(StubServer.withSecondPage(NewsActivity.class, "NewsList", "NoSuchNewsPage"));
        // Waiting for the stub to answer the failing page makes the checks see the screen after
        // the failure, not before the request.
        StubServer.waitForAnswer("NoSuchNewsPage");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void offlineItShowsTheNoConnectionAlert() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active Wi-Fi network in state DISCONNECTED is present but not connected, which the
        // screen must treat as offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Robolectric.buildActivity(NewsActivity.class).setup();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("No data connection", ((TextView) alert.findViewById(R.id.theme_alert_title)).getText().toString());
    }
}
