package com.selbebex.carkalam.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.modal.Car;
import com.selbebex.carkalam.modal.dealerlogin.DealerInfo;
import com.selbebex.carkalam.utils.AppUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyStockActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @Test
    public void eachStockTypeListsJustThoseOfTheSignedInDealersCars() {
        // stored as DealerLoginActivity stores the DealerLogin reply; in data.json dealer 1 has
        // cars 1 and 2 active, 3 sold and 4 deleted, and dealer 2 has cars 5 to 7
        AppUtils.setDealerInfo(new Gson().fromJson("{\"error\":false,\"dealer_details\":{\"dealer_id\":\"1\"}}",
                DealerInfo.class), RuntimeEnvironment.getApplication());

        assertEquals(Arrays.asList("1", "2"), listedCarIds(null));
        assertEquals(Arrays.asList("4"), listedCarIds("deleted_car"));
        assertEquals(Arrays.asList("3"), listedCarIds("sold_cars"));
    }

    /** The cars the screen lists, by the car each row opens in StockDetailsActivity. */
    private List<String> listedCarIds(String stockType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStockActivity.class);
        if (stockType != null) {
            intent.putExtra("StockType", stockType);
        }
        MyStockActivity activity = Robolectric.buildActivity(MyStockActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.carListRecyclerView);
        StubServer.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.car_layout).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(StockDetailsActivity.class.getName(), opened.getComponent().getClassName());
            ids.add(((Car) opened.getSerializableExtra("Car_details_extra")).getCar_id());
        }
        Collections.sort(ids);
        return ids;
    }
}
