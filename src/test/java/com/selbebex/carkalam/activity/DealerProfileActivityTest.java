/*
 * Robolectric tests of the dealer profile editor, opened from the dealer dashboard's drawer once
 * the dashboard has stored AppInfo with its city and area lists. Native graphics let the tests
 * read the profile picture's pixels, and real spinner selection means a choice reaches its
 * listener only after choose idles the looper. The main test edits the name, city, area and logo,
 * submits, reopens the screen and checks the server's saved profile and stock. Other tests cover
 * the order of field checks, a city without areas, missing stored cities, a failing profile
 * request and a dealer the server does not know. The @After step restores spinner behaviour and
 * clears the cropper's static bitmap.
 */
package com.selbebex.carkalam.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.app.Dialog;
import android.widget.TextView;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.framework.utils.Utils;
import com.google.gson.Gson;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.modal.dealerlogin.DealerInfo;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.utils.AppUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.IntPredicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DealerProfileActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    /**
     * The Robolectric application, used for AppUtils storage and for granting permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Nobody signed in and no AppInfo yet: the dashboard fetches it (LoginManager keeps state between tests).
     * Spinners tell their listener of a new selection once, after layout, as on a device (by default
     * Robolectric also calls it at once inside setSelection, and the profile's area is then chosen twice).
     */
    @Before
    public void signedOutAndDeviceSpinners() {
        AppUtils.setLogoutUser(app);
        AppUtils.setLogoutDeatails(app);
        // With AppInfo cleared, the dashboard has to fetch it, and openProfile waits for that.
        AppUtils.setAppInfo(null, app);
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void defaultSpinnersAndNoCroppedPicture() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        // ImageCropperActivity.bitmap is static, so a picture set by one test would otherwise
        // still be present in the next.
        ImageCropperActivity.bitmap = null;
    }

    /** The dashboard's drawer entry "My Profile" (position 2; the header is 0), once the dashboard has stored AppInfo. */
    private static DealerProfileActivity openProfile(DealerDashboardActivity dashboard) {
        // The drawer is clicked only after AppInfo is stored, so the profile has cities to offer.
        StubServer.waitFor(() -> AppUtils.getAppInfo(dashboard.getApplication()) != null);
        ((ListView) dashboard.findViewById(R.id.navListView)).performItemClick(null, 2, 2);
        return Robolectric.buildActivity(DealerProfileActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    /** The profile once the server's profile has filled it in, its area preselected. */
    private static DealerProfileActivity openFilledProfile(DealerDashboardActivity dashboard) {
        DealerProfileActivity profile = openProfile(dashboard);
        // An area position above 0 means the server's profile has arrived and its area has been
        // selected.
        StubServer.waitFor(() -> ((Spinner) profile.findViewById(R.id.areaSpinner)).getSelectedItemPosition() > 0);
        return profile;
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Whether the profile picture shows the colour in its centre (the image loader sets it when it has loaded it). */
    private static boolean logoIs(Activity activity, IntPredicate colour) {
        Drawable logo = ((ImageView) activity.findViewById(R.id.profileImage)).getDrawable();
        // A drawable that is not a BitmapDrawable, or no drawable at all, counts as not loaded
        // yet.
        if (!(logo instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) logo).getBitmap();
        // Only the centre pixel is tested, found by integer division: a 200 by 150 bitmap is
        // sampled at (100, 75).
        return colour.test(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }

    @Test
    public void showsTheServersProfileAndSavesAnEditAndANewLogoShownWhenReopened() throws Exception {
        DealerDashboardActivity dashboard = DealerDashboardActivityTest.logInAndOpen();
        DealerProfileActivity profile = openFilledProfile(dashboard);
        assertEquals("ABC Motors", text(profile, R.id.companynameEditText));
        assertEquals("Ravi Kumar", text(profile, R.id.dealerEditText));
        assertEquals("9876543210", text(profile, R.id.mobileEditText));
        assertEquals("12 Main Road, Adyar", text(profile, R.id.addressEditText));
        Spinner city = profile.findViewById(R.id.citySpinner);
        Spinner area = profile.findViewById(R.id.areaSpinner);
        assertEquals("Chennai", city.getSelectedItem());
        assertEquals("Adyar", area.getSelectedItem());
        // Polled because the image loader sets the picture asynchronously.
        StubServer.waitFor(() -> logoIs(profile, c -> c == Color.rgb(229, 143, 91))); // images/dealers/1.png

        ((EditText) profile.findViewById(R.id.dealerEditText)).setText("Ravi K");
        // Choosing Coimbatore at position 2 reloads the areas, with RS Puram at 1; Gandhipuram at
        // 2 is then chosen.
        choose(city, 2);
        assertEquals("RS Puram", area.getItemAtPosition(1));
        choose(area, 2);
        // the logo: storage permission, then the cropper's picture as its result
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the storage permission already granted, the tap starts ImageCropperActivity for a
        // result.
        profile.findViewById(R.id.profileImage).performClick();
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(ImageCropperActivity.class.getName(), crop.getComponent().getClassName());
        // The picture is placed in the cropper's static bitmap and the result carries an empty
        // intent, so the profile takes the logo from that field; solid blue makes the saved
        // picture recognisable after reopening.
        ImageCropperActivity.bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        ImageCropperActivity.bitmap.eraseColor(Color.rgb(30, 60, 200));
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent());
        profile.findViewById(R.id.submitButton).performClick();
        StubServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());

        DealerProfileActivity reopened = openFilledProfile(dashboard);
        assertEquals("Ravi K", text(reopened, R.id.dealerEditText));
        assertEquals("Coimbatore", ((Spinner) reopened.findViewById(R.id.citySpinner)).getSelectedItem());
        assertEquals("Gandhipuram", ((Spinner) reopened.findViewById(R.id.areaSpinner)).getSelectedItem());
        StubServer.waitFor(() -> logoIs(reopened, c -> Color.blue(c) > 180 && Color.red(c) < 60)); // the uploaded JPEG
        // the dealer's cars carry the new logo too
        String logo = StubServer.fromServer("DealerProfile", "dealer_id=1").getJSONObject("dealer_details").getString("profile_image");
        // Both values are read from the server, so they reflect what was saved rather than what
        // the screen holds.
        JSONObject car = StubServer.fromServer("MyStock", "dealer_id=1").getJSONArray("car_list").getJSONObject(0);
        assertTrue(logo.startsWith("uploads/"));
        assertEquals(logo, car.getString("dealer_logo"));
    }

    @Test
    public void eachFieldCheckStopsTheSubmitInTheCodesOrder() {
        DealerProfileActivity profile = openFilledProfile(DealerDashboardActivityTest.logInAndOpen());
        EditText mobile = profile.findViewById(R.id.mobileEditText);
        EditText company = profile.findViewById(R.id.companynameEditText);
        EditText dealer = profile.findViewById(R.id.dealerEditText);
        EditText address = profile.findViewById(R.id.addressEditText);
        Spinner city = profile.findViewById(R.id.citySpinner);
        Spinner area = profile.findViewById(R.id.areaSpinner);

        // Each broken field is repaired before the next one is broken, so each submit fails on
        // just the check under test: empty mobile, short mobile, company, dealer name, city, area,
        // address.
        mobile.setText("");
        submitAndExpect(profile, mobile, profile.getString(R.string.cannot_be_empty));
        mobile.setText("98765");
        submitAndExpect(profile, mobile, profile.getString(R.string.invalid_mobile_no));
        mobile.setText("9876543210");
        company.setText("");
        submitAndExpect(profile, company, profile.getString(R.string.enterNameEr));
        company.setText("ABC Motors");
        dealer.setText("");
        submitAndExpect(profile, dealer, profile.getString(R.string.enterDealerEr));
        dealer.setText("Ravi Kumar");
        choose(city, 0);
        // City and area problems are reported as toasts, not field errors, so null selects the
        // toast comparison.
        submitAndExpect(profile, null, "Select city");
        choose(city, 1);
        submitAndExpect(profile, null, "Select area");
        choose(area, 1);
        address.setText("");
        submitAndExpect(profile, address, profile.getString(R.string.enterAddressEr));
        assertEquals(2, ShadowToast.shownToastCount()); // the two toasts above; nothing was sent
    }

    /** A spinner choice as a tap makes it: the listener hears of it after layout. */
    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Advancing the looper 100 ms runs the posted listener call before the caller reads the
        // spinners.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    private static void submitAndExpect(DealerProfileActivity profile, EditText field, String message) {
        profile.findViewById(R.id.submitButton).performClick();
        assertEquals(message, field != null ? field.getError().toString() : ShadowToast.getTextOfLatestToast());
        // The error is cleared after it is read, so a stale error cannot pass the next check on
        // the same field, as with the mobile's empty and then invalid messages.
        if (field != null) {
            field.setError(null);
        }
    }

    @Test
    public void aCityWithoutAreasLeavesNoAreaToSubmit() {
        DealerDashboardActivity dashboard = DealerSession.dashboard("2");
        AppInfo info = AppUtils.getAppInfo(app);
        info.getCityList().get(0).getAreaList().clear(); // Chennai without areas
        AppUtils.setAppInfo(info, app);
        DealerProfileActivity profile = openProfile(dashboard);
        Spinner city = profile.findViewById(R.id.citySpinner);
        Spinner area = profile.findViewById(R.id.areaSpinner);
        // Dealer 2's city has to be in place before an area is chosen, so the area list is
        // Coimbatore's.
        StubServer.waitFor(() -> city.getSelectedItemPosition() == 2); // Star Cars: Coimbatore
        choose(area, 1); // RS Puram
        choose(city, 1); // Chennai
        // Chennai now has no areas, so the spinner is empty and submitting stops at the area
        // check.
        assertEquals(0, area.getCount());
        submitAndExpect(profile, null, "Select area");
    }

    @Test
    public void withoutStoredCitiesTheProfileStillFillsIn() {
        DealerSession.signIn("1");
        // Signed in, but with AppInfo cleared by @Before, the profile is built directly; the
        // company field filling in shows the profile still loads.
        DealerProfileActivity profile = Robolectric.buildActivity(DealerProfileActivity.class).setup().get();
        StubServer.waitFor(() -> text(profile, R.id.companynameEditText).length() > 0);
        assertEquals("ABC Motors", text(profile, R.id.companynameEditText));
    }

    @Test
    public void aFailedProfileLoadIsShownInsteadOfRepeated() {
        // DealerProfile is mapped to a path the server does not serve, so the profile request
        // fails.
        Utils.getResponse().getdata().getApiservice().put("DealerProfile", "NoSuchService");
        DealerSession.signIn("1");
        Robolectric.buildActivity(DealerProfileActivity.class).setup();
        // The poll waits until the latest dialog has the themed alert title, because at first the
        // latest dialog may be another one.
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.theme_alert_title) != null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Server error", ((TextView) alert.findViewById(R.id.theme_alert_title)).getText().toString());
    }

    @Test
    public void aDealerTheServerDoesNotKnowSeesTheDetailsStoredAtLogin() {
        // Dealer 99 is stored as if signed in, with details for which the server has no profile.
        AppUtils.setDealerInfo(new Gson().fromJson("{\"error\":false,\"dealer_details\":{\"dealer_id\":\"99\","
                + "\"company_name\":\"Old Motors\",\"dealer_name\":\"Old\",\"mobile_no\":\"9000000009\",\"office_address\":\"1 Old Road\"}}",
                DealerInfo.class), app);
        // The dashboard is built directly, without logging in, so only the stored details identify
        // the dealer.
        DealerProfileActivity profile = openProfile(Robolectric.buildActivity(DealerDashboardActivity.class).setup().get());
        StubServer.waitFor(() -> text(profile, R.id.companynameEditText).length() > 0);
        assertEquals("Old Motors", text(profile, R.id.companynameEditText));
        // The company and address come from the details stored at login, not from a server
        // profile.
        assertEquals("1 Old Road", text(profile, R.id.addressEditText));
    }
}
