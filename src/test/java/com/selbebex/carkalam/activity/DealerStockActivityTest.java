/*
 * Tests the dealer stock listing against the stub server's data: the whole market, one dealer's
 * stock, the dashboard's search text, the filter and sort spinners, the year picker, and paging
 * when a later page fails or answers after a new search. Before each test, dealer 1 is signed in
 * and the server's AppInfo is stored. open builds the screen from a plain intent carrying at most
 * one extra. Listings are read by binding each adapter row, clicking it and collecting the
 * StockDetailsActivity intent it starts. The car ids therefore come from what a tap would open,
 * not from on-screen text.
 */
package com.selbebex.carkalam.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.Utils;
import com.google.gson.Gson;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.modal.Car;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.utils.AppUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DealerStockActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    /** Dealer 1 signed in and the AppInfo stored, as DealerLoginActivity and the dashboard store them. */
    @Before
    public void signIn() throws Exception {
        DealerSession.signIn("1");
        // The server's AppInfo reply is turned into a string and parsed by Gson into the same
        // AppInfo type the screen's spinners read.
        AppUtils.setAppInfo(new Gson().fromJson(StubServer.fromServer("AppInfo", "").toString(), AppInfo.class),
                RuntimeEnvironment.getApplication());
    }

    /** The StockDetailsActivity intent of each row the screen lists (bound by its adapter), in order. */
    static List<Intent> rowIntents(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.carListRecyclerView);
        // The adapter appears only once the screen has something to list. The wait keeps
        // getItemCount from being called on a null adapter.
        StubServer.waitFor(() -> list.getAdapter() != null);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<Intent> intents = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are created and bound through the adapter itself instead of being read from the
            // RecyclerView's children. Rows that are off screen are therefore included too.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            row.itemView.findViewById(R.id.car_layout).performClick();
            // The next started intent is taken right after each click, so it belongs to that row.
            // A row that started nothing gives null, and the test fails at getComponent.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(StockDetailsActivity.class.getName(), opened.getComponent().getClassName());
            intents.add(opened);
        }
        return intents;
    }

    /** The cars the screen lists, in order. */
    static List<String> listedCarIds(Activity activity) {
        List<String> ids = new ArrayList<>();
        for (Intent opened : rowIntents(activity)) {
            // The car id is read back from the Car that the row serialized into its intent.
            ids.add(((Car) opened.getSerializableExtra("Car_details_extra")).getCar_id());
        }
        return ids;
    }

    private static DealerStockActivity open(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealerStockActivity.class);
        // A null extra opens the screen with no extra at all, which lists the whole market.
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        return Robolectric.buildActivity(DealerStockActivity.class, intent).setup().get();
    }

    @Test
    public void theMarketListsEveryDealersActiveCarsAndTheFiltersAndSortNarrowIt() {
        // active dealer cars in data.json, newest first; 3 is sold, 4 deleted, 8 a customer's
        DealerStockActivity stock = open(null, null);
        // The title's count matches the five listed cars, so it can stand for the list size in
        // later waits.
        assertEquals(Arrays.asList("6", "2", "5", "1", "7"), listedCarIds(stock));
        assertEquals("Dealer Stock (5)", ((TextView) stock.findViewById(R.id.toolbar_title)).getText().toString());

        Spinner fuel = stock.findViewById(R.id.fuelSpinner);
        // Positions are looked up by label in the same string array that backs the spinner, so the
        // test does not depend on the array's order.
        fuel.setSelection(Arrays.asList(stock.getResources().getStringArray(R.array.filter_fuel_type)).indexOf("Petrol"));
        Spinner sort = stock.findViewById(R.id.shortbySpinner);
        sort.setSelection(Arrays.asList(stock.getResources().getStringArray(R.array.filter_short_by1)).indexOf("Price Desc"));
        stock.findViewById(R.id.search_car_btn).performClick();
        // The title changing to the new count marks that the filtered reply has been shown. The
        // ids are read only after that.
        StubServer.waitFor(() -> ((TextView) stock.findViewById(R.id.toolbar_title)).getText().toString().equals("Dealer Stock (4)"));
        assertEquals(Arrays.asList("6", "5", "7", "1"), listedCarIds(stock));
    }

    @Test
    public void anotherDealersStockAndItsSearch() {
        // With Dealer_details_extra set to "2", only that dealer's cars are listed.
        DealerStockActivity stock = open("Dealer_details_extra", "2");
        assertEquals(Arrays.asList("6", "5", "7"), listedCarIds(stock));

        EditText search = stock.findViewById(R.id.searchText);
        search.setText("maruti");
        // The search is triggered by the keyboard's search action, not by a button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StubServer.waitFor(() -> ((TextView) stock.findViewById(R.id.toolbar_title)).getText().toString().equals("Dealer Stock (1)"));
        assertEquals(Arrays.asList("7"), listedCarIds(stock));
    }

    @Test
    public void theDashboardsSearchTextNarrowsTheMarket() {
        // Search_key_extra carries the dashboard's search text. The screen shows that text in its
        // search title and narrows the list by it.
        DealerStockActivity stock = open("Search_key_extra", "Honda");
        assertEquals("Honda", ((TextView) stock.findViewById(R.id.toolbar_title_search)).getText().toString());
        assertEquals(Arrays.asList("6"), listedCarIds(stock));
    }

    @Test
    public void aFromYearAfterTheToYearIsRefused() {
        DealerStockActivity stock = open(null, null);
        stock.findViewById(R.id.fromdateEditText).performClick();
        // The year picker is the dialog opened by the tap on the from-year field.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker1)).setValue(2020);
        ((NumberPicker) picker.findViewById(R.id.numberPicker2)).setValue(2018);
        // A from year of 2020 against a to year of 2018 is refused with a toast, and the field
        // stays blank.
        picker.findViewById(R.id.button_yearpicker_set).performClick();
        assertEquals("Invalid date", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) stock.findViewById(R.id.fromdateEditText)).getText().toString());
    }

    @Test
    public void switchingCityOrMakeDropsTheAreaOrModelOfTheOldChoice() {
        // Coimbatore, the last city, with no areas; Star Cars (dealer 2) is there
        AppInfo info = AppUtils.getAppInfo(RuntimeEnvironment.getApplication());
        // Clearing the areas of the city at index 1 and storing the AppInfo again gives the screen
        // a city with no areas.
        info.getCityList().get(1).getAreaList().clear();
        AppUtils.setAppInfo(info, RuntimeEnvironment.getApplication());
        DealerStockActivity stock = open(null, null);
        SellCarActivityTest.select(stock, R.id.citySpinner, "Chennai");
        SellCarActivityTest.select(stock, R.id.areaSpinner, "Adyar");
        Spinner city = stock.findViewById(R.id.citySpinner);
        // Idling the main looper lets the city spinner's selection listener run before the make is
        // chosen. That listener is what drops the area chosen for Chennai.
        city.setSelection(city.getAdapter().getCount() - 1);
        shadowOf(stock.getMainLooper()).idle();
        SellCarActivityTest.select(stock, R.id.makeSpinner, "Maruti Suzuki");
        SellCarActivityTest.select(stock, R.id.modalSpinner, "Baleno");
        // Moving from Maruti Suzuki with Baleno to Honda must drop Baleno. Only car 6 then matches
        // the new city and Honda.
        SellCarActivityTest.select(stock, R.id.makeSpinner, "Honda");
        stock.findViewById(R.id.search_car_btn).performClick();
        StubServer.waitFor(() -> ((TextView) stock.findViewById(R.id.toolbar_title)).getText().toString().equals("Dealer Stock (1)"));
        assertEquals(Arrays.asList("6"), listedCarIds(stock));

        // back to the make placeholder: Star Cars' cars of every make
        SellCarActivityTest.select(stock, R.id.makeSpinner, "Choose Makes");
        // With the make back at its placeholder and the city kept, the count rises to 3, all that
        // dealer's cars.
        stock.findViewById(R.id.search_car_btn).performClick();
        StubServer.waitFor(() -> ((TextView) stock.findViewById(R.id.toolbar_title)).getText().toString().equals("Dealer Stock (3)"));
    }

    @Test
    public void theUntouchedMileageBarKeepsCarsAbove200000Km() throws Exception {
        // Adds a dealer-1 diesel car with 250000 km directly on the server, above the 200000 km
        // the test name refers to. The finally block deletes it again, so later tests see the
        // usual stock.
        StubServer.fromServer("dealeraddnewcar", "dealer_id=1&make_id=2&model_id=4&price=300000&fuel=Diesel&kilometer=250000");
        DealerStockActivity stock = open(null, null);
        // The newest car lists first, so index 0 is the car just added.
        String added = listedCarIds(stock).get(0);
        try {
            Spinner fuel = stock.findViewById(R.id.fuelSpinner);
            fuel.setSelection(Arrays.asList(stock.getResources().getStringArray(R.array.filter_fuel_type)).indexOf("Diesel"));
            stock.findViewById(R.id.search_car_btn).performClick();
            // Waits for the title to leave the unfiltered count of 6, the five usual cars plus the
            // added one.
            StubServer.waitFor(() -> !((TextView) stock.findViewById(R.id.toolbar_title)).getText().toString().equals("Dealer Stock (6)"));
            // The added car is kept, which shows the untouched mileage bar sets no upper limit.
            assertEquals(Arrays.asList(added, "2"), listedCarIds(stock));
        } finally {
            // Removes the added car through the server's DeleteStock call, whether or not the
            // assertions passed.
            StubServer.fromServer("DeleteStock", "vehicle_id=" + added + "&status=1");
        }
    }

    @Test
    public void aLaterPageThatFailsKeepsTheLoadedList() {
        // the second page fails
        RecyclerView list = StubServer.withSecondPage(DealerStockActivity.class, "DealerStock", "NoSuchStockPage").findViewById(R.id.carListRecyclerView);
        // Checking only after the failing page has answered means the assertions see the state
        // after the failure.
        StubServer.waitForAnswer("NoSuchStockPage");
        assertEquals(View.VISIBLE, list.getVisibility());
        // The first page's single car is still listed and visible after the later page fails.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aSearchWhileTheNextPageLoadsShowsItsOwnResult() {
        // page 1 (car 6) is asked for; page 2, asked for once it shows, answers late
        DealerStockActivity stock = StubServer.withSecondPage(DealerStockActivity.class, "DealerStock", "DealerStock?page_size=1&delay=3");
        assertEquals(Arrays.asList("6"), listedCarIds(stock));
        // The DealerStock entry in the service map is set back to the plain service. The search
        // below is then answered without the delay that page 2 carries.
        Utils.getResponse().getdata().getApiservice().put("DealerStock", "DealerStock");
        EditText search = stock.findViewById(R.id.searchText);
        search.setText("maruti");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waiting for the late page 2 before checking shows that the search's own result (cars 1
        // and 7) is neither replaced nor appended to.
        StubServer.waitForAnswer("DealerStock?page_size=1&delay=3"); // the late page 2 changes nothing
        assertEquals("Dealer Stock (2)", ((TextView) stock.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(Arrays.asList("1", "7"), listedCarIds(stock));
    }
}
