package com.selbebex.carkalam.activity;

import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CarListActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @Test
    public void listsAPageOfTheServersCarsAndAFilterNarrowsIt() throws Exception {
        CarListActivity carList = Robolectric.buildActivity(CarListActivity.class).setup().get();
        RecyclerView cars = carList.findViewById(R.id.carListRecyclerView);
        TextView title = carList.findViewById(R.id.toolbar_title);
        StubServer.waitFor(() -> !title.getText().toString().equals("Used Cars"));
        int all = HomeActivityTest.fromServer("CarList", "page_no=1").getJSONArray("car_list").length();
        assertEquals(all, cars.getAdapter().getItemCount());

        Spinner fuel = carList.findViewById(R.id.fuelSpinner);
        fuel.setSelection(Arrays.asList(carList.getResources().getStringArray(R.array.filter_fuel_type)).indexOf("Diesel"));
        String before = title.getText().toString();
        carList.findViewById(R.id.search_car_btn).performClick();
        StubServer.waitFor(() -> !title.getText().toString().equals(before));
        int diesel = HomeActivityTest.fromServer("CarList", "page_no=1&fuel_type=Diesel").getJSONArray("car_list").length();
        assertTrue(diesel > 0 && diesel < all);
        assertEquals(diesel, cars.getAdapter().getItemCount());
    }
}
