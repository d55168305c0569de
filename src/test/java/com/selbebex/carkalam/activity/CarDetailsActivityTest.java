/*
 * Opens the car details screen in each of its four starting states and checks what it shows: a Car
 * from a list, a stock id to fetch, an id the server lacks, and no extras at all. Most expected
 * values are read from the stub server through StubServer.fromServer, so they follow its seed
 * data; the price and feature texts are fixed strings. CarImageActivityTest reuses open and
 * details.
 */
package com.selbebex.carkalam.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.modal.Car;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CarDetailsActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    /**
     * setup() runs the whole create-to-visible sequence, so the returned screen is already laid
     * out.
     */
    static CarDetailsActivity open(Intent intent) {
        return Robolectric.buildActivity(CarDetailsActivity.class, intent).setup().get();
    }

    static Intent details() {
        return new Intent(RuntimeEnvironment.getApplication(), CarDetailsActivity.class);
    }

    private static String text(CarDetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /** A car of the server's list, as the list screens pass it. */
    static Car carFromList(int index) throws Exception {
        // Posts page_no=1 to CarList and maps the indexed entry of car_list through Gson; an index
        // past the end of the page throws from getJSONObject.
        JSONObject car = StubServer.fromServer("CarList", "page_no=1").getJSONArray("car_list").getJSONObject(index);
        return new Gson().fromJson(car.toString(), Car.class);
    }

    @Test
    public void showsTheCarPassedFromTheList() throws Exception {
        Car car = carFromList(0);
        // Given a full Car, the screen fills itself without a request, which is why the checks
        // follow setup with no wait.
        CarDetailsActivity details = open(details().putExtra("Car_details_extra", car));

        assertEquals(car.getCar() + " " + car.getCar_model(), text(details, R.id.carnam_textview));
        assertEquals(car.getDealer_city() + " - " + car.getDealer_area(), text(details, R.id.car_location_textview));
        assertEquals(car.getCar_image_list().size(), ((ViewPager) details.findViewById(R.id.CarDetailsViewpager)).getAdapter().getCount());
        assertEquals(car.getDealer_name(), text(details, R.id.dealernametextview));
    }

    @Test
    public void fetchesTheCarById() throws Exception {
        // Given only an id, the screen has to fetch the car, so nothing is read until the name
        // text is filled.
        CarDetailsActivity details = open(details().putExtra("Car_id_extra", 2));
        StubServer.waitFor(() -> !text(details, R.id.carnam_textview).isEmpty());

        JSONObject car = StubServer.fromServer("GetStockDetails", "stock_id=2").getJSONObject("car");
        assertEquals(car.getString("car") + " " + car.getString("car_model"), text(details, R.id.carnam_textview));
        // The rupee string, a space, then the number in Indian grouping: three digits, then pairs.
        assertEquals(getString(R.string.Rs) + " 12,50,000", text(details, R.id.car_price_textview));
        // Each feature ends with a newline, the last one included.
        assertEquals("Sunroof\nCruise Control\nRear Camera\n", text(details, R.id.featureTextView));
        assertEquals(car.getString("dealer_name"), text(details, R.id.dealernametextview));
        assertEquals(car.getJSONArray("car_image_list").length(),
                ((ViewPager) details.findViewById(R.id.CarDetailsViewpager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.contact_seller_btn).getVisibility());
    }

    @Test
    public void anUnknownIdShowsNoResult() {
        // Even with should_enquiry_needed_extra set to 1, the contact button has to end up GONE
        // for an id the server does not hold.
        CarDetailsActivity details = open(details().putExtra("Car_id_extra", 999).putExtra("should_enquiry_needed_extra", 1));
        StubServer.waitFor(() -> details.findViewById(R.id.noResultFound).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, details.findViewById(R.id.mainLayout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.contact_seller_btn).getVisibility());
    }

    @Test
    public void withoutACarSaysDetailsAreNotAvailable() {
        // The toast is already shown when setup returns, so no wait is needed.
        open(details());
        assertEquals("Details not available", ShadowToast.getTextOfLatestToast());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
