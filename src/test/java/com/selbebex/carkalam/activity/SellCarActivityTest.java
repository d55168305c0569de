/*
 * Robolectric tests of the multi-step sell-car form, run with native graphics so bitmaps hold real
 * pixels and compress to real image data. Private helpers act as a user would: openFromHome
 * reaches the form through the home drawer once app info is stored, select, type and next fill
 * fields and press continue, and addPhoto or crop supply photos through ImageCropperActivity.
 * Tests walk the steps in order, since each continue press validates the current step and moves
 * on. They check the toasts, dialogs and field errors along the way, and finally the car or stock
 * count the stub server reports. App and dealer info stored in the app are cleared after each
 * test.
 */
package com.selbebex.carkalam.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.Utils;
import com.google.gson.Gson;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.fragment.CarImageFragment1;
import com.selbebex.carkalam.modal.SellCarDetails;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.utils.AppUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SellCarActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @After
    public void forgetAppInfo() {
        // Stored app and dealer info outlive an activity, so clearing them stops one test's
        // sign-in or trimmed lists from reaching the next.
        AppUtils.setAppInfo(null, RuntimeEnvironment.getApplication());
        AppUtils.setDealerInfo(null, RuntimeEnvironment.getApplication());
    }

    /** The sell screen as the home drawer's "Sell Car" opens it, once home has the app info. */
    private static SellCarActivity openFromHome() {
        // Granting the camera up front means the screen has no camera permission to ask for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Clearing app info first makes the wait below end only once HomeActivity has stored a
        // fresh copy from the server.
        AppUtils.setAppInfo(null, RuntimeEnvironment.getApplication());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StubServer.waitFor(() -> AppUtils.getAppInfo(home.getApplication()) != null);
        ListView drawer = home.findViewById(R.id.navListView);
        // The row view for position 2 is built from the adapter so the click carries a view, a
        // position and an id together.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        Intent sell = shadowOf(home).getNextStartedActivity();
        assertEquals(SellCarActivity.class.getName(), sell.getComponent().getClassName());
        return Robolectric.buildActivity(SellCarActivity.class, sell).setup().get();
    }

    /**
     * Picks the first entry whose text equals entry, then idles the main looper so the spinner's
     * posted selection callback runs before the next step; if no entry matches, the test fails.
     */
    static void select(Activity activity, int spinner, String entry) {
        Spinner view = activity.findViewById(spinner);
        for (int i = 0; i < view.getCount(); i++) {
            if (view.getItemAtPosition(i).toString().equals(entry)) {
                view.setSelection(i);
                shadowOf(activity.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(entry + " is not offered");
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static void next(Activity activity) {
        // Idling after the tap lets the step change and any toast or field error settle before the
        // test reads them.
        activity.findViewById(R.id.continue_btn).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    private static void fillBasicInfo(SellCarActivity sell) {
        select(sell, R.id.makeSpinner, "Hyundai");
        select(sell, R.id.modalSpinner, "i20");
        type(sell, R.id.versionEditText, "Magna");
        sell.findViewById(R.id.yearEditText).performClick();
        // Setting the year picker without scrolling keeps its starting value, which the listed car
        // later shows as the current year.
        Dialog yearPicker = ShadowDialog.getLatestDialog();
        yearPicker.findViewById(R.id.button_yearpicker_set).performClick();
        type(sell, R.id.priceEditText, "410000");
        type(sell, R.id.kmsdrivenEditText, "52000");
        select(sell, R.id.colourSpinner, "Red");
        select(sell, R.id.transmissionSpinner, "Manual");
        select(sell, R.id.conditionSpinner, "Good");
    }

    private static void fillExtraInfo(SellCarActivity sell) {
        select(sell, R.id.boardSpinner, "White board");
        select(sell, R.id.bodyTypeSpinner, "Hatchback");
        select(sell, R.id.insuranceSpinner, "Comprehensive");
        select(sell, R.id.fuelSpinner, "Petrol");
        select(sell, R.id.ownerSpinner, "First");
        type(sell, R.id.serialNo, "4321");
    }

    /** Taps the photo slot and crops a gallery picture in ImageCropperActivity, as a user would. */
    private static void addPhoto(SellCarActivity sell, int slot, int colour) {
        RecyclerView slots = sell.findViewById(R.id.carimageRecyclerView);
        slots.findViewHolderForAdapterPosition(slot).itemView.findViewById(R.id.selImageLayout).performClick();
        // The slot tap must start ImageCropperActivity for a result; that intent is also the
        // request the sell screen is answered on later.
        Intent crop = shadowOf(sell).getNextStartedActivityForResult().intent;
        assertEquals(ImageCropperActivity.class.getName(), crop.getComponent().getClassName());

        // A one-colour 800 by 600 PNG is the picture the gallery returns; the colour tells the
        // slots' pictures apart.
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + slot);
        ImageCropperActivity cropper = Robolectric.buildActivity(ImageCropperActivity.class, crop).setup().get();
        shadowOf(cropper.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        cropper.findViewById(R.id.galleryButton).performClick();
        // The gallery request the cropper started is answered with RESULT_OK and the registered
        // URI, so the cropper reads the PNG bytes through its content resolver.
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        cropper.findViewById(R.id.cropButton).performClick();
        // The sell screen gets only the cropper's result code and no data; as crop below shows,
        // the cropped picture travels in the static ImageCropperActivity.bitmap.
        shadowOf(sell).receiveResult(crop, shadowOf(cropper).getResultCode(), null);
        shadowOf(sell.getMainLooper()).idle();
    }

    @Test
    public void aCarSoldInFourStepsIsPostedWithItsPhotosAndListed() throws Exception {
        SellCarActivity sell = openFromHome();
        fillBasicInfo(sell);
        next(sell);
        fillExtraInfo(sell);
        type(sell, R.id.stateCode, "TN");
        type(sell, R.id.areaCode, "09");
        type(sell, R.id.serialText, "ab");   // only capitals and spaces are taken
        assertEquals("", ((EditText) sell.findViewById(R.id.serialText)).getText().toString());
        type(sell, R.id.serialText, "XY");
        type(sell, R.id.serialNo, "4321");
        type(sell, R.id.featureEditText, "ABS,Airbags");
        next(sell);
        type(sell, R.id.nameEditText, "Priya N");
        type(sell, R.id.mobileEditText, "9000055555");
        type(sell, R.id.emailEditText, "priya@mail.example");
        select(sell, R.id.citySpinner, "Coimbatore");
        select(sell, R.id.areaSpinner, "RS Puram");
        next(sell);
        addPhoto(sell, 0, Color.RED);
        addPhoto(sell, 1, Color.BLUE);
        // This continue press on the photo step posts the car, and the wait below lasts until the
        // screen finishes.
        sell.findViewById(R.id.continue_btn).performClick();

        StubServer.waitFor(sell::isFinishing);
        assertEquals("Your car has been posted for sale", ShadowToast.getTextOfLatestToast());
        JSONObject car = StubServer.fromServer("CarList", "page_no=1").getJSONArray("car_list").getJSONObject(0);
        assertEquals("Hyundai i20", car.getString("car") + " " + car.getString("car_model"));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), car.getString("year"));
        // The vehicle number joins the state code, area code, series letters and serial number
        // with slashes: TN, 09, XY and 4321 give TN/09/XY/4321.
        assertEquals("TN/09/XY/4321", car.getString("vehicle_number"));
        assertEquals("Red", car.getString("colour"));
        assertEquals("Priya N", car.getString("dealer_name"));
        assertEquals("Coimbatore", car.getString("dealer_city"));
        assertEquals(2, car.getJSONArray("car_image_list").length());
        String front = car.getJSONArray("car_image_list").getJSONObject(0).getString("image_name");
        try (InputStream in = new URL("http://localhost:" + StubServer.PORT + "/images/" + front).openStream()) {
            // JPEG data begins with byte 0xFF while PNG begins with 0x89, so the picked PNG was
            // re-encoded before upload.
            assertEquals(0xff, in.read());   // a JPEG
        }
    }

    @Test
    public void eachStepStopsAtItsFirstMissingField() {
        SellCarActivity sell = openFromHome();
        // Continuing an untouched form reports the first field checked, the make.
        next(sell);
        assertEquals("Please select make", ShadowToast.getTextOfLatestToast());
        select(sell, R.id.makeSpinner, "Hyundai");
        // With a make chosen, back asks before discarding; dismissing that alert must leave the
        // screen open.
        sell.onBackPressed();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Data you entered will be lost. Are you sure want to exit ?",
                ((TextView) alert.findViewById(R.id.theme_alert_message)).getText().toString());
        alert.dismiss();
        assertTrue(!sell.isFinishing());

        fillBasicInfo(sell);
        type(sell, R.id.kmsdrivenEditText, "");
        next(sell);
        assertEquals("Please enter  kms driven", ShadowToast.getTextOfLatestToast());
        type(sell, R.id.kmsdrivenEditText, "52000");
        next(sell);
        sell.onBackPressed();   // back to step 1 keeps its entries and offers each make once
        shadowOf(sell.getMainLooper()).idle();
        Spinner make = sell.findViewById(R.id.makeSpinner);
        assertEquals("Hyundai", make.getSelectedItem());
        // Returning to step 1 must not add the makes again, so the count stays at 4.
        assertEquals(4, make.getCount());
        // The first press leaves the restored step 1, and the second checks step 2, whose first
        // missing field is the board type.
        next(sell);
        next(sell);
        assertEquals("Please select board type", ShadowToast.getTextOfLatestToast());
        fillExtraInfo(sell);
        next(sell);
        type(sell, R.id.nameEditText, "Priya N");
        type(sell, R.id.mobileEditText, "90000");
        next(sell);
        // A five-digit mobile number is rejected with an error on the field itself rather than a
        // toast.
        assertEquals(sell.getString(R.string.invalid_mobile_no), String.valueOf(((EditText) sell.findViewById(R.id.mobileEditText)).getError()));
        type(sell, R.id.mobileEditText, "9000055555");
        type(sell, R.id.emailEditText, "priya@mail.example");
        next(sell);
        assertEquals("Please select city", ShadowToast.getTextOfLatestToast());
        // The missing city keeps the form on the contact step, so the photo list has not been
        // shown yet.
        assertTrue(sell.findViewById(R.id.carimageRecyclerView) == null);
    }

    @Test
    public void aTurnedFormKeepsItsEntriesAndAnotherMakeDropsTheModel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app info is the stub's own AppInfo answer parsed with Gson, so the make and city
        // lists match what the server supplies.
        AppInfo info = new Gson().fromJson(StubServer.fromServer("AppInfo", "").toString(), AppInfo.class);
        info.getCarMakeList().get(2).getBrandlist().clear();   // Honda, with no models yet
        AppUtils.setAppInfo(info, app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<SellCarActivity> screen = Robolectric.buildActivity(SellCarActivity.class).setup();
        fillBasicInfo(screen.get());
        // imagelist is static, so a photo added to it before the recreate must still be the only
        // one after it.
        SellCarActivity.imagelist.add(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        // recreate destroys and rebuilds the activity as a configuration change does; the make and
        // price must come back from saved state.
        SellCarActivity sell = screen.recreate().get();
        shadowOf(sell.getMainLooper()).idle();
        assertEquals("Hyundai", ((Spinner) sell.findViewById(R.id.makeSpinner)).getSelectedItem());
        assertEquals("410000", ((EditText) sell.findViewById(R.id.priceEditText)).getText().toString());
        assertEquals(1, SellCarActivity.imagelist.size());

        select(sell, R.id.modalSpinner, "i20");
        next(sell);
        sell.onBackPressed();   // back at step 1, another make offers its models afresh
        shadowOf(sell.getMainLooper()).idle();
        Spinner model = sell.findViewById(R.id.modalSpinner);
        select(sell, R.id.makeSpinner, "Maruti Suzuki");
        // A new make resets the model spinner to its prompt, so the model chosen before cannot
        // carry over.
        assertEquals("Choose models", model.getSelectedItem());
        select(sell, R.id.modalSpinner, "Swift");
        select(sell, R.id.makeSpinner, "Honda");
        // The third make's models were emptied above, so the model spinner offers nothing and
        // continue must ask for a model.
        assertEquals(0, model.getCount());
        next(sell);
        assertEquals("Please select model", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noToTheCameraReasonKeepsTheAddToStockFlow() {
        Application app = RuntimeEnvironment.getApplication();
        // Making the framework want a rationale for the camera makes the screen show its
        // explanation dialog at start.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Intent add = new Intent(app, SellCarActivity.class).putExtra("Add_my_stock", true);
        SellCarActivity sell = Robolectric.buildActivity(SellCarActivity.class, add).setup().get();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.theme_alert_buttons)).getChildAt(1).performClick();
        assertTrue(shadowOf(sell).getNextStartedActivity().hasExtra("Add_my_stock"));
    }

    @Test
    public void anotherCityDropsTheAreaPickedForTheFirst() {
        SellCarActivity sell = openFromHome();
        fillBasicInfo(sell);
        next(sell);
        fillExtraInfo(sell);
        next(sell);
        type(sell, R.id.nameEditText, "Priya N");
        type(sell, R.id.mobileEditText, "9000055555");
        type(sell, R.id.emailEditText, "priya@mail.example");
        select(sell, R.id.citySpinner, "Chennai");
        select(sell, R.id.areaSpinner, "T. Nagar");
        // Changing city after an area was picked must clear the area, so continue asks for one.
        select(sell, R.id.citySpinner, "Coimbatore");
        next(sell);
        assertEquals("Please select area", ShadowToast.getTextOfLatestToast());

        select(sell, R.id.areaSpinner, "RS Puram");
        // Emptying the first city's areas in the stored app info, which the screen reads on the
        // next city change, tests a city with no areas.
        AppUtils.getAppInfo(sell.getApplication()).getCityList().get(0).getAreaList().clear();   // Chennai with no areas
        select(sell, R.id.citySpinner, "Chennai");
        assertEquals(0, ((Spinner) sell.findViewById(R.id.areaSpinner)).getCount());
        next(sell);
        assertEquals("Please select area", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStockCarIsAddedOnceAfterNoConnectionAndAnUnwritablePhoto() throws Exception {
        // The dealer sign-in gives the stock flow a dealer whose current_stocks the stub reports
        // under dealer_id=2.
        DealerSession.signIn("2");
        // Opening from home first stores the app info the stock form's spinners need; the screen
        // it returns is not used.
        openFromHome();
        ActivityController<SellCarActivity> screen = Robolectric.buildActivity(SellCarActivity.class, new Intent().putExtra("Add_my_stock", true)).setup();
        SellCarActivity sell = screen.get();
        fillBasicInfo(sell);
        // The stock flow has a dealer price field and, on step 2, a loan choice, and it goes from
        // step 2 straight to photos.
        type(sell, R.id.dealerpriceEditText, "400000");
        next(sell);
        fillExtraInfo(sell);
        select(sell, R.id.loanSpinner, "No");
        next(sell);
        addPhoto(sell, 0, Color.RED);
        sell = screen.recreate().get();   // a turned screen keeps the photo picked
        shadowOf(sell.getMainLooper()).idle();
        RecyclerView slots = sell.findViewById(R.id.carimageRecyclerView);
        assertEquals("Remove", ((TextView) slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.labelText)).getText().toString());
        // The stock count is read before posting so the end can check that it rose by one.
        String stock = StubServer.fromServer("DealerHome", "dealer_id=2").getString("current_stocks");

        ConnectivityManager connectivity = sell.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network counts as offline: continue shows the no-data message and leaves
        // the button enabled for a retry.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        sell.findViewById(R.id.continue_btn).performClick();
        assertEquals(sell.getString(R.string.title_of_data_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.theme_alert_message)).getText().toString());
        assertTrue(sell.findViewById(R.id.continue_btn).isEnabled());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        File blocked = new File(Utils.getUploadFolder(), "car_image_0.jpg");
        assertTrue(blocked.delete() && blocked.mkdir());   // the offline try wrote it; a folder in its place cannot be written
        sell.findViewById(R.id.continue_btn).performClick();
        assertEquals("Unable to save the photo. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(sell.findViewById(R.id.continue_btn).isEnabled());

        blocked.delete();
        sell.findViewById(R.id.continue_btn).performClick();
        StubServer.waitFor(sell::isFinishing);
        // If the count was n before, n plus 1 now shows that neither the offline try nor the
        // failed photo save posted the car.
        assertEquals(Integer.parseInt(stock) + 1, StubServer.fromServer("DealerHome", "dealer_id=2").getInt("current_stocks"));
    }

    /** A crop for this slot of CarImageFragment1, as ImageCropperActivity returns it. */
    private static Bitmap crop(SellCarActivity sell, int slot, int colour) {
        // Tapping the image view starts the cropper for a result; setting the static bitmap before
        // answering with no data is how the slot receives its picture.
        sell.findViewById(slot).performClick();
        ImageCropperActivity.bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ImageCropperActivity.bitmap.eraseColor(colour);
        shadowOf(sell).receiveResult(shadowOf(sell).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        return ImageCropperActivity.bitmap;
    }

    /** CarImageFragment1, the photo step with five image views, put in the sell screen's container. */
    @Test
    public void thePhotoStepWithFiveImageViewsSendsEachSlotsLastPhotoAndDropsALateReply() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<SellCarActivity> controller = Robolectric.buildActivity(SellCarActivity.class).setup();
        SellCarActivity sell = controller.get();
        SellCarDetails details = new SellCarDetails();
        details.setMakeId("2");
        details.setModalId("4");
        details.setPrice("410000");
        details.setOwnerName("Ravi K");
        details.setOwnerMobile("9000066666");
        // The photo step goes straight into the container with hand-set details, skipping the form
        // steps; the owner name set here is what the listed car must show.
        sell.getSupportFragmentManager().beginTransaction().replace(R.id.requestcontainer, CarImageFragment1.newinstance(details))
                .addToBackStack(null).commit();
        shadowOf(sell.getMainLooper()).idle();
        Bitmap back = crop(sell, R.id.carimage2, Color.BLUE);
        // Slot 1 is cropped twice, so only the later, green picture should stay and be sent.
        crop(sell, R.id.carimage1, Color.RED);
        Bitmap front = crop(sell, R.id.carimage1, Color.GREEN);
        // Pausing and resuming must not reset the slots, and assertSame checks that they hold the
        // very bitmaps returned, not copies.
        controller.pause().resume();
        assertSame(front, ((BitmapDrawable) ((ImageView) sell.findViewById(R.id.carimage1)).getDrawable()).getBitmap());
        assertSame(back, ((BitmapDrawable) ((ImageView) sell.findViewById(R.id.carimage2)).getDrawable()).getBitmap());

        sell.findViewById(R.id.continue_btn).performClick();
        shadowOf(sell.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        sell.onBackPressed();   // the user leaves the step before the reply
        // The progress dialog closing marks the reply's arrival, which by then reaches a step that
        // is no longer shown.
        StubServer.waitFor(() -> !progress.isShowing());
        JSONObject car = StubServer.fromServer("CarList", "page_no=1").getJSONArray("car_list").getJSONObject(0);
        assertEquals("Ravi K", car.getString("dealer_name"));
        // Three crops over two slots give two images, one per slot.
        assertEquals(2, car.getJSONArray("car_image_list").length());
    }
}
