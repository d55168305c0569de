/*
 * Checks the used car list screen against the stub server: its first page, the spinner filters,
 * text search, what a tap or the share button does for a guest and for a customer, and the time
 * since update shown on a row. openList stores the guest flag, builds the screen and waits for the
 * toolbar title to change, which happens once a page has arrived. Expected counts and fields come
 * from posting the same forms to the server.
 */
package com.selbebex.carkalam.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.adapter.CarAdapter;
import com.selbebex.carkalam.manager.TinyDB;
import com.selbebex.carkalam.modal.Car;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarListActivityTest {

    /**
     * One server process serves the whole class, so the listing that
     * shareWithoutTheSellersEmailSaysSo posts stays on it for any test that runs after that one.
     */
    @ClassRule
    public static final StubServer server = new StubServer();

    /** The car list screen once its first page has arrived, for a guest or a signed-in customer. */
    private static CarListActivity openList(boolean guest) {
        // The flag is written before the screen is built, so it is already set when the screen
        // starts.
        new TinyDB(RuntimeEnvironment.getApplication()).putBoolean("isUserAGuest", guest);
        CarListActivity carList = Robolectric.buildActivity(CarListActivity.class).setup().get();
        TextView title = carList.findViewById(R.id.toolbar_title);
        // The title is plain Used Cars until a page arrives, then carries the count, for example
        // Used Cars (1).
        StubServer.waitFor(() -> !title.getText().toString().equals("Used Cars"));
        return carList;
    }

    private static View row(CarListActivity carList, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // rows on screen can be read this way.
        return ((RecyclerView) carList.findViewById(R.id.carListRecyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The entry is looked up by its text in the spinner's string array; a text missing from it
     * gives index -1.
     */
    private static void select(CarListActivity carList, int spinner, int entries, String entry) {
        ((Spinner) carList.findViewById(spinner)).setSelection(Arrays.asList(carList.getResources().getStringArray(entries)).indexOf(entry));
    }

    @Test
    public void listsAPageOfTheServersCarsAndAFilterNarrowsIt() throws Exception {
        CarListActivity carList = openList(false);
        RecyclerView cars = carList.findViewById(R.id.carListRecyclerView);
        TextView title = carList.findViewById(R.id.toolbar_title);
        int all = StubServer.fromServer("CarList", "page_no=1").getJSONArray("car_list").length();
        assertEquals(all, cars.getAdapter().getItemCount());

        select(carList, R.id.fuelSpinner, R.array.filter_fuel_type, "Petrol");
        select(carList, R.id.ownerSpinner, R.array.filter_owner_type, "First");
        // The wait ends when the title changes, so it needs the narrowed count to differ from the
        // full one; the assertion below confirms that it does.
        String before = title.getText().toString();
        carList.findViewById(R.id.search_car_btn).performClick();
        StubServer.waitFor(() -> !title.getText().toString().equals(before));
        // The same two filters, sent as form fields, give the expected count.
        int narrowed = StubServer.fromServer("CarList", "page_no=1&fuel_type=Petrol&owner_type=First").getJSONArray("car_list").length();
        assertTrue(narrowed > 0 && narrowed < all);
        assertEquals(narrowed, cars.getAdapter().getItemCount());
    }

    @Test
    public void theSearchTextNarrowsTheList() {
        CarListActivity carList = openList(false);
        TextView title = carList.findViewById(R.id.toolbar_title);
        ((EditText) carList.findViewById(R.id.searchText)).setText("creta");
        carList.findViewById(R.id.searchIcon).performClick();
        StubServer.waitFor(() -> title.getText().toString().equals("Used Cars (1)"));
        assertEquals("Hyundai Creta", ((TextView) row(carList, 0).findViewById(R.id.carname_textview)).getText().toString());
    }

    @Test
    public void aGuestTappingACarIsSentToLogin() {
        CarListActivity carList = openList(true);
        // A guest's rows hide the share button; tapping a row opens login with a toast instead of
        // the details screen.
        assertEquals(View.GONE, row(carList, 0).findViewById(R.id.WhatsApp_BtnUsed).getVisibility());
        row(carList, 0).performClick();

        Intent login = shadowOf(carList).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("Please Login to continue...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCustomerTappingACarOpensItsDetails() throws Exception {
        CarListActivity carList = openList(false);
        row(carList, 0).performClick();

        Intent details = shadowOf(carList).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The Car passed to the details screen has to be the first row of page 1, compared by
        // car_id.
        String firstId = StubServer.fromServer("CarList", "page_no=1").getJSONArray("car_list").getJSONObject(0).getString("car_id");
        assertEquals(firstId, ((Car) details.getSerializableExtra("Car_details_extra")).getCar_id());
    }

    @Test
    public void shareSendsTheCarsTextWithTheDealersContact() throws Exception {
        CarListActivity carList = openList(false);
        row(carList, 0).findViewById(R.id.WhatsApp_BtnUsed).performClick();

        // The send intent is wrapped in a chooser and carried in its EXTRA_INTENT.
        Intent chooser = shadowOf(carList).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        JSONObject car = StubServer.fromServer("CarList", "page_no=1").getJSONArray("car_list").getJSONObject(0);
        // The text joins the first row's name, model, year and price, the dealer's email and
        // phone, and a link carrying the car and dealer ids.
        assertEquals("Car Name: " + car.getString("car") + " " + car.getString("car_model") + " " + car.getString("year")
                + "\nPrice: Rs " + car.getString("price") + "\n\nFor More Details Contact:\nEmail:" + car.getString("dealer_email")
                + "\nPhone:" + car.getString("dealer_phoneno") + "\nvisit: https://www.autolisting.example/cardetail.php?id="
                + car.getString("car_id") + "&dealer_id=" + car.getString("dealer_id"), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithoutTheSellersEmailSaysSo() throws Exception {
        // a listing whose seller gave no email, newest so first in the list
        StubServer.fromServer("customeraddnewcar", "make_id=1&model_id=1&price=300000&customer_name=Ravi&mobile=9000044444");
        // The listing was posted with a name and mobile but no email, so sharing it starts nothing
        // and shows a toast.
        CarListActivity carList = openList(false);
        row(carList, 0).findViewById(R.id.WhatsApp_BtnUsed).performClick();

        assertEquals(null, shadowOf(carList).getNextStartedActivity());
        assertEquals("Dealer doesn't provide details", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCarUpdatedJustAfterNoonShowsItsTimeSinceThen() {
        Calendar noon = DealerDetailActivityTest.justAfterNoon();
        // The Car is built by hand with only a price and an update time; a separate CarAdapter
        // creates and binds its row, and the open screen supplies only the context and the parent
        // list.
        Car car = new Car();
        car.setPrice("300000");
        car.setUpdated_date(DealerDetailActivityTest.serverTime(noon));
        CarListActivity carList = openList(false);
        CarAdapter adapter = new CarAdapter(carList, Collections.singletonList(car));
        CarAdapter.CarViewHolder row = adapter.createViewHolder((RecyclerView) carList.findViewById(R.id.carListRecyclerView), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals(DealerDetailActivityTest.timeSince(noon),
                ((TextView) row.itemView.findViewById(R.id.post_date_textview)).getText().toString());
    }
}
