/*
 * Robolectric tests of the dealer directory: filtering by the city and area spinners and by search
 * text, a search that overlaps a late second page, and the call button's permission flow. Most
 * tests open the directory through dealerList, which goes through the dashboard drawer and first
 * checks both dealers from the server's data, so later row indexes and spinner positions point to
 * known entries. Spinner changes and searches are answered asynchronously, so the tests idle the
 * main looper or poll with StubServer.waitFor before reading the result.
 */
package com.selbebex.carkalam.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.Utils;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.utils.AppUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

import static com.selbebex.carkalam.activity.DealerSession.assertRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DealerListActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    /** The directory from the dashboard's drawer; data.json has ABC Motors (Chennai, Adyar) and Star Cars (Coimbatore, RS Puram). */
    private DealerListActivity dealerList() {
        DealerListActivity activity = DealerSession.fromDrawer("1", 4, DealerListActivity.class);
        // The rows must read ABC Motors then Star Cars, so tests can refer to dealers by index.
        assertRows(Arrays.asList("ABC Motors", "Star Cars"), activity.findViewById(R.id.dealerRecyclerView), R.id.companyName);
        return activity;
    }

    @Test
    public void cityAreaAndSearchTextNarrowTheDirectory() {
        DealerListActivity activity = dealerList();
        RecyclerView dealers = activity.findViewById(R.id.dealerRecyclerView);
        Spinner city = activity.findViewById(R.id.citySpinner);
        Spinner area = activity.findViewById(R.id.areaSpinner);

        // Choosing Coimbatore reloads the area spinner, and the search waits until it holds three
        // entries: position 0, RS Puram at 1 and Gandhipuram at 2.
        city.setSelection(2); // Coimbatore
        StubServer.waitFor(() -> area.getCount() == 3);
        activity.findViewById(R.id.search_car_btn).performClick();
        assertRows(Collections.singletonList("Star Cars"), dealers, R.id.companyName);

        area.setSelection(2); // Gandhipuram: nobody there
        // Idling the main looper lets the spinner's selection listener run before the search reads
        // the chosen area.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.search_car_btn).performClick();
        TextView noResult = activity.findViewById(R.id.noResultFound);
        // The empty result is awaited through its message because the filtered request answers
        // asynchronously.
        StubServer.waitFor(() -> noResult.getText().toString().equals("No dealers found"));

        // Clearing first drops the Gandhipuram filter, so "abc" searches the whole directory and
        // matches ABC Motors alone.
        activity.findViewById(R.id.clear_car_btn).performClick();
        ((EditText) activity.findViewById(R.id.searchText)).setText("abc");
        activity.findViewById(R.id.searchIcon).performClick();
        assertRows(Collections.singletonList("ABC Motors"), dealers, R.id.companyName);
    }

    @Test
    public void aCityWithoutAreasDropsTheAreaChosenBefore() {
        DealerSession.dashboard("1");
        // The AppInfo the dashboard stored is edited and saved back before the directory is built,
        // so the directory's spinners read a Chennai with no areas.
        AppInfo info = AppUtils.getAppInfo(RuntimeEnvironment.getApplication());
        info.getCityList().get(0).getAreaList().clear(); // Chennai without areas
        AppUtils.setAppInfo(info, RuntimeEnvironment.getApplication());
        DealerListActivity activity = Robolectric.buildActivity(DealerListActivity.class).setup().get();
        Spinner city = activity.findViewById(R.id.citySpinner);
        Spinner area = activity.findViewById(R.id.areaSpinner);
        city.setSelection(2); // Coimbatore
        shadowOf(Looper.getMainLooper()).idle();
        // RS Puram is chosen under Coimbatore and the city is then switched, so the search shows
        // whether that stale area still filters the result; ABC Motors in Chennai coming back
        // shows it does not.
        area.setSelection(1); // RS Puram
        city.setSelection(1); // Chennai
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, area.getCount());
        activity.findViewById(R.id.search_car_btn).performClick();
        assertRows(Collections.singletonList("ABC Motors"), activity.findViewById(R.id.dealerRecyclerView), R.id.companyName);
    }

    @Test
    public void aSearchWhileTheNextPageLoadsShowsItsOwnResult() {
        // page 1 (ABC Motors) is asked for; page 2 (Star Cars), asked for once it shows, answers late
        DealerListActivity activity = StubServer.withSecondPage(DealerListActivity.class, "DealerList", "DealerList?page_size=1&delay=3");
        RecyclerView dealers = activity.findViewById(R.id.dealerRecyclerView);
        assertRows(Collections.singletonList("ABC Motors"), dealers, R.id.companyName);
        // Pointing DealerList at the undelayed one-per-page query makes the search's own request
        // answer at once while the delayed page 2 is still pending.
        Utils.getResponse().getdata().getApiservice().put("DealerList", "DealerList?page_size=1");
        ((EditText) activity.findViewById(R.id.searchText)).setText("abc");
        activity.findViewById(R.id.searchIcon).performClick();
        StubServer.waitForAnswer("DealerList?page_size=1&delay=3"); // the late page 2 changes nothing
        // Still one row: the page 2 that arrives after the search is not appended to the search's
        // result.
        assertRows(Collections.singletonList("ABC Motors"), dealers, R.id.companyName);
    }

    @Test
    public void theCallActionAsksForThePermissionAndThenCallsTheDealer() {
        DealerListActivity activity = dealerList();
        RecyclerView dealers = activity.findViewById(R.id.dealerRecyclerView);
        // Row 1 is Star Cars, whose mobile 9123456780 is the number expected in the dial intent.
        dealers.getChildAt(1).findViewById(R.id.callDealer).performClick();

        // DealerSession.assertAsksThenDials checks the permission request and then the dial that
        // follows a grant.
        DealerSession.assertAsksThenDials(activity, "tel:9123456780");
    }

    @Test
    public void aRefusedCallPermissionOpensTheAppsSettings() {
        DealerListActivity activity = dealerList();
        ((RecyclerView) activity.findViewById(R.id.dealerRecyclerView)).getChildAt(0).findViewById(R.id.callDealer).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request is answered with its own request code and permissions, as the framework
        // would deliver a refusal.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent carries a package: URI for this app, so the details page opens on
        // its own entry.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
