/*
 * Drives the home screen against the stub server. The first test waits for the recent-cars list
 * and the stored app info, checks that the list matches the server's car_list, and taps the first
 * car to check that CarDetailsActivity receives that car. The second test clicks each of the five
 * drawer entries in order, checks which screen each one starts, and checks that none carries the
 * Add_my_stock extra.
 */
package com.selbebex.carkalam.activity;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.modal.Car;
import com.selbebex.carkalam.utils.AppUtils;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @Test
    public void listsTheServersRecentCarsAndACarTapOpensItsDetails() throws Exception {
        // Clearing the stored app info makes the wait below prove that home requested it again.
        AppUtils.setAppInfo(null, RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView recentCars = home.findViewById(R.id.recyclerviewServiceList);
        // The adapter and the app info are both filled by asynchronous server replies, so the test
        // polls until both are present before asserting anything.
        StubServer.waitFor(() -> recentCars.getAdapter() != null && AppUtils.getAppInfo(home.getApplication()) != null);

        JSONObject firstCar = StubServer.fromServer("Recent_Car_List", null).getJSONArray("car_list").getJSONObject(0);
        assertEquals(StubServer.fromServer("Recent_Car_List", null).getJSONArray("car_list").length(), recentCars.getAdapter().getItemCount());
        assertFalse(AppUtils.getAppInfo(home.getApplication()).getCarMakeList().isEmpty());

        // The click goes to the row's car_layout view. The started intent is expected to carry the
        // Car as a Serializable under "Car_details_extra", and it is matched to the first server
        // entry by car_id.
        recentCars.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.car_layout).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(firstCar.getString("car_id"), ((Car) details.getSerializableExtra("Car_details_extra")).getCar_id());
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView drawer = home.findViewById(R.id.navListView);
        // The array order matches drawer positions 0 to 4. Asserting the count first makes an
        // extra or missing entry fail instead of going unchecked.
        Class<?>[] screens = {LoginActivity.class, CarListActivity.class, SellCarActivity.class, NewsActivity.class, NotificationActivity.class};
        assertEquals(screens.length, drawer.getCount());
        for (int i = 0; i < screens.length; i++) {
            // performItemClick needs a row view, so the adapter builds a fresh one for position i.
            // The value i is passed as both the position and the id.
            drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the screen started by its own click.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertFalse(started.hasExtra("Add_my_stock"));
        }
    }
}
