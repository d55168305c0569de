/*
 * Checks that opening the home screen fetches the server's app info and stores it, and that the
 * dealer sign-up screen then offers the stored cities. The test clears the stored app info, opens
 * home, and polls until home's server reply has refilled it. It then compares list sizes and city
 * names against the stub server's own AppInfo reply.
 */
package com.selbebex.carkalam.activity;

import android.app.Application;
import android.widget.Spinner;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityAppInfoTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @Test
    public void homeStoresTheServersAppInfoAndTheSignupOffersItsCities() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing first means the wait below can only pass once home's own request has stored
        // fresh app info, not leftover info from an earlier test.
        AppUtils.setAppInfo(null, app);
        Robolectric.buildActivity(HomeActivity.class).setup();
        StubServer.waitFor(() -> AppUtils.getAppInfo(app) != null);

        // The same AppInfo reply is fetched straight from the stub server, so the expected sizes
        // come from the data rather than from fixed numbers.
        JSONObject fromServer = StubServer.fromServer("AppInfo", "version_code=41");
        AppInfo stored = AppUtils.getAppInfo(app);
        assertEquals(fromServer.getJSONArray("car_make_list").length(), stored.getCarMakeList().size());
        assertEquals(fromServer.getJSONArray("color_list").length(), stored.getColorList().size());

        Spinner cities = Robolectric.buildActivity(DealerSignUpActivity.class).setup().get().findViewById(R.id.citySpinner);
        JSONArray cityList = fromServer.getJSONArray("city_list");
        // The spinner holds one entry before the cities, so city i sits at position i + 1. For
        // example, three cities give a count of 4.
        assertEquals(cityList.length() + 1, cities.getCount());
        for (int i = 0; i < cityList.length(); i++) {
            assertEquals(cityList.getJSONObject(i).getString("city_name"), cities.getItemAtPosition(i + 1));
        }
    }
}
