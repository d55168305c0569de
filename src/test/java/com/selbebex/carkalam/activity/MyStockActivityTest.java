/*
 * Tests the dealer's MyStockActivity. Listing is checked for each StockType extra (none for active
 * cars, "deleted_car" and "sold_cars") by tapping every row and collecting the car ids carried by
 * the StockDetailsActivity intents. The add-car menu drives SellCarActivity's three fragment
 * steps, with their validation toasts, then takes ImageCropperActivity's static bitmap as the
 * photo and uploads it. The stub server's own services and image path are then queried to confirm
 * the new car. A last test binds a row whose car has no updated date.
 */
package com.selbebex.carkalam.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.adapter.MyStockAdapter;
import com.selbebex.carkalam.modal.Car;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.utils.AppUtils;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyStockActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @Test
    public void eachStockTypeListsJustThoseOfTheSignedInDealersCars() {
        // stored as DealerLoginActivity stores the DealerLogin reply; in data.json dealer 1 has
        // cars 1 and 2 active, 3 sold and 4 deleted, and dealer 2 has cars 5 to 7
        DealerSession.signIn("1");

        // With no StockType extra, only dealer 1's active cars 1 and 2 are listed.
        assertEquals(Arrays.asList("1", "2"), listedCarIds(null));
        assertEquals(Arrays.asList("4"), listedCarIds("deleted_car"));
        assertEquals(Arrays.asList("3"), listedCarIds("sold_cars"));
    }

    @Test
    public void theAddActionAddsACarInThreeStepsToTheStockWithItsPhoto() throws Exception {
        // dealer 2, whose cars 5 to 7 are active
        DealerSession.signIn("2");
        // Stores the server's app info before the sell form opens, so the lists its spinners offer
        // are in place for the selections below.
        AppUtils.setAppInfo(new Gson().fromJson(StubServer.fromServer("AppInfo", "").toString(), AppInfo.class),
                RuntimeEnvironment.getApplication());
        // Granting storage and camera lets the photo-slot tap go straight to the cropper without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MyStockActivity stock = Robolectric.buildActivity(MyStockActivity.class).setup().get();
        TextView title = stock.findViewById(R.id.toolbar_title);
        // Dealer 2 starts with three active cars, and the count reaches the title only after the
        // list reply.
        StubServer.waitFor(() -> title.getText().toString().equals("My Stock (3)"));
        shadowOf(stock).clickMenuItem(R.id.action_add_car);
        // The sell form is built from the intent the add action started, so it gets that intent's
        // extras.
        SellCarActivity sell = Robolectric.buildActivity(SellCarActivity.class, shadowOf(stock).getNextStartedActivity()).setup().get();

        // step 1: basic info, with the dealer price this flow asks for
        View step = step(sell);
        step.findViewById(R.id.continue_btn).performClick();
        // Continuing with nothing filled fails on make first.
        assertEquals("Please select make", ShadowToast.getTextOfLatestToast());
        SellCarActivityTest.select(sell, R.id.makeSpinner, "Hyundai");
        SellCarActivityTest.select(sell, R.id.modalSpinner, "Creta");
        SellCarActivityTest.select(sell, R.id.colourSpinner, "Blue");
        SellCarActivityTest.select(sell, R.id.transmissionSpinner, "Automatic");
        SellCarActivityTest.select(sell, R.id.conditionSpinner, "Good");
        ((EditText) step.findViewById(R.id.versionEditText)).setText("SX");
        ((EditText) step.findViewById(R.id.yearEditText)).setText("2021");
        ((EditText) step.findViewById(R.id.priceEditText)).setText("1100000");
        ((EditText) step.findViewById(R.id.kmsdrivenEditText)).setText("25000");
        step.findViewById(R.id.continue_btn).performClick();
        // Every other field is now filled, so the remaining complaint is the dealer price that
        // this flow requires.
        assertEquals("Please enter dealer price", ShadowToast.getTextOfLatestToast());
        ((EditText) step.findViewById(R.id.dealerpriceEditText)).setText("1050000");
        step.findViewById(R.id.continue_btn).performClick();

        // step 2: extra info, with the loan type this flow asks for
        step = step(sell);
        SellCarActivityTest.select(sell, R.id.boardSpinner, "White board");
        SellCarActivityTest.select(sell, R.id.bodyTypeSpinner, "SUV");
        SellCarActivityTest.select(sell, R.id.insuranceSpinner, "Comprehensive");
        SellCarActivityTest.select(sell, R.id.fuelSpinner, "Diesel");
        SellCarActivityTest.select(sell, R.id.ownerSpinner, "First");
        ((EditText) step.findViewById(R.id.serialNo)).setText("4321");
        step.findViewById(R.id.continue_btn).performClick();
        // The loan type is the one field left empty in step 2, so it is what the toast names.
        assertEquals("Please select loan type", ShadowToast.getTextOfLatestToast());
        SellCarActivityTest.select(sell, R.id.loanSpinner, "No");
        step.findViewById(R.id.continue_btn).performClick();

        // step 3: a photo in the first slot, cropped by ImageCropperActivity, then the upload
        step = step(sell);
        RecyclerView slots = step.findViewById(R.id.carimageRecyclerView);
        // Slot 0's holder is created and bound by hand, so its click handler exists without laying
        // out the list.
        RecyclerView.ViewHolder front = slots.getAdapter().createViewHolder(slots, 0);
        slots.getAdapter().bindViewHolder(front, 0);
        front.itemView.findViewById(R.id.selImageLayout).performClick();
        Intent crop = shadowOf(sell).getNextStartedActivityForResult().intent;
        assertEquals(ImageCropperActivity.class.getName(), crop.getComponent().getClassName());
        // The cropper is not run. Its static bitmap is set to a 40x30 image and a RESULT_OK with
        // no data is delivered, and the sell form is expected to take the photo from that static
        // field.
        ImageCropperActivity.bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shadowOf(sell).receiveResult(crop, Activity.RESULT_OK, null);
        step.findViewById(R.id.continue_btn).performClick();
        // The form finishes once the upload has gone through, so the test polls instead of
        // asserting at once.
        StubServer.waitFor(sell::isFinishing);

        // the refresh broadcast reloads the stock; the server has the car with its photo, in the
        // market stock and in the dashboard's counts too
        StubServer.waitFor(() -> title.getText().toString().equals("My Stock (4)"));
        // The first listed id is taken as the new car once the count has reached four.
        String carId = DealerStockActivityTest.listedCarIds(stock).get(0);
        JSONObject car = StubServer.fromServer("GetStockDetails", "stock_id=" + carId).getJSONObject("car");
        // Joining five fields into one string checks them in a single assert. The expected price
        // is the dealer price 1050000, not the listed price 1100000.
        assertEquals("Hyundai Creta 1050000 Blue No", car.getString("car") + " " + car.getString("car_model") + " "
                + car.getString("dealer_price") + " " + car.getString("colour") + " " + car.getString("loan"));
        String photo = car.getJSONArray("car_image_list").getJSONObject(0).getString("image_name");
        // The photo is fetched from the stub server's images path by the name the stock details
        // reply gives.
        try (InputStream in = new URL("http://localhost:" + StubServer.PORT + "/images/" + photo).openStream()) {
            // 0xFF is the first byte of a JPEG start marker.
            assertEquals(0xFF, in.read()); // the JPEG the app wrote
        }
        assertTrue(StubServer.fromServer("DealerStock", "page_no=1").toString().contains("\"car_id\":\"" + carId + "\""));
        // Three cars before plus the added one gives 4 in the dashboard's current stock count.
        assertEquals("4", StubServer.fromServer("DealerHome", "dealer_id=2").getString("current_stocks"));
    }

    /** The view of the sell form's current step. */
    private static View step(SellCarActivity sell) {
        // Running the main looper commits pending fragment transactions from the last continue
        // click before the current step is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return sell.getSupportFragmentManager().findFragmentById(R.id.requestcontainer).getView();
    }

    /** The cars the screen lists, by the car each row opens in StockDetailsActivity. */
    private List<String> listedCarIds(String stockType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStockActivity.class);
        if (stockType != null) {
            intent.putExtra("StockType", stockType);
        }
        MyStockActivity activity = Robolectric.buildActivity(MyStockActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.carListRecyclerView);
        // The test waits until every adapter item is laid out as a child, so the loop below taps
        // every row.
        StubServer.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.car_layout).performClick();
            // Each tap's intent is removed as it is read, so the next tap starts fresh.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(StockDetailsActivity.class.getName(), opened.getComponent().getClassName());
            ids.add(((Car) opened.getSerializableExtra("Car_details_extra")).getCar_id());
        }
        // The ids are sorted so the comparison does not depend on the order of the rows.
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void aCarWithNoUpdatedDateIsListedWithAnEmptyDate() {
        DealerSession.signIn("1");
        MyStockActivity stock = Robolectric.buildActivity(MyStockActivity.class).setup().get();
        // A real car is taken from the stock list, then its updated date is cleared so only that
        // field is unusual.
        Car car = (Car) DealerStockActivityTest.rowIntents(stock).get(0).getSerializableExtra("Car_details_extra");
        car.setUpdated_date(null);
        RecyclerView list = stock.findViewById(R.id.carListRecyclerView);
        // A fresh adapter over just this car is bound by hand, so the row shows exactly the
        // modified car.
        MyStockAdapter adapter = new MyStockAdapter(stock, Collections.singletonList(car));
        MyStockAdapter.MyStockViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.post_date_textview)).getText().toString());
    }
}
