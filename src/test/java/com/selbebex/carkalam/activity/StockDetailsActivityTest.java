/*
 * Robolectric tests of the car details screen against a stub server whose data persists across the
 * class's cases. An owner sees sold and delete actions, another dealer sees the car as available
 * and becomes a lead of its owner. Sold and unsold, delete and restore, and the in-screen edit
 * flow are each checked. Details are opened from an id extra, with no extras, or by replaying the
 * intent a stock list row starts. Each action is confirmed with the first dialog button, and the
 * list toolbar titles are polled for the new counts. Cases pick different cars or undo their
 * changes, so the counts the other cases expect still hold.
 */
package com.selbebex.carkalam.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.fragment.CarBasicInfoFragmentEdit;
import com.selbebex.carkalam.fragment.CarExtraInfoFragment1;
import com.selbebex.carkalam.fragment.CarImageFragment;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In data.json dealer 1 has cars 1 and 2 active, 3 sold and 4 deleted; dealer 2 has cars 5 to 7. */
@RunWith(RobolectricTestRunner.class)
public class StockDetailsActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    /**
     * A null StockType gives the dealer's own active stock, titled "My Stock". The sold and
     * deleted lists use the type strings seen in the cases below.
     */
    private static MyStockActivity stockList(String stockType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyStockActivity.class).putExtra("StockType", stockType);
        return Robolectric.buildActivity(MyStockActivity.class, intent).setup().get();
    }

    /** The details screen a tap on the listed car opens. */
    private static StockDetailsActivity open(Activity list, String carId) {
        // rowIntents gives the intents a tap on each listed row would start, so the details screen
        // gets the same Car extra as in the app.
        for (Intent opened : DealerStockActivityTest.rowIntents(list)) {
            // Car ids are compared as strings.
            if (((Car) opened.getSerializableExtra("Car_details_extra")).getCar_id().equals(carId)) {
                return Robolectric.buildActivity(StockDetailsActivity.class, opened).setup().get();
            }
        }
        // Fails the case if no row carries that id.
        throw new AssertionError("car " + carId + " is not listed");
    }

    /** Answers the confirmation showing now with its first button, after checking its message. */
    private static void confirm(int message) {
        Dialog alert = ShadowDialog.getLatestDialog();
        // Checks the message by resource, so a wrong confirmation fails here before its button is
        // pressed.
        assertEquals(alert.getContext().getString(message), ((TextView) alert.findViewById(R.id.theme_alert_message)).getText().toString());
        ((ViewGroup) alert.findViewById(R.id.theme_alert_buttons)).getChildAt(0).performClick();
    }

    private static void waitForTitle(Activity list, String title) {
        // The list reloads after the details screen finishes, and its title holds the count, as in
        // "My Stock (1)".
        StubServer.waitFor(() -> ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString().equals(title));
    }

    /**
     * Wraps the checked exception so that the helper can be called inside waitFor lambdas.
     */
    private static int leadCount(String dealerId) {
        try {
            // Reads total_count from the first page of the dealer's leads on the server.
            return StubServer.fromServer("get_dealer_leads", "page_no=1&dealer_id=" + dealerId).getInt("total_count");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theOwnerOpeningACarByIdSeesTheSoldAndDeleteActions() {
        // Signs in as dealer 1, who owns car 1 in data.json.
        DealerSession.signIn("1");
        // The car is passed only as an int id, so the screen must fetch it itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailsActivity.class).putExtra("Car_id_extra", 1);
        StockDetailsActivity details = Robolectric.buildActivity(StockDetailsActivity.class, intent).setup().get();
        Toolbar toolbar = details.findViewById(R.id.toolbar);
        // The toolbar menu items appear only after the fetched car is known to be the dealer's
        // own.
        StubServer.waitFor(() -> toolbar.getMenu().findItem(R.id.action_delete) != null);
        assertNotNull(toolbar.getMenu().findItem(R.id.action_edit));
        // Car 1's price, shown with the currency sign and grouped digits.
        assertEquals("\u20b9 4,50,000", ((TextView) details.findViewById(R.id.car_price_textview)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.deleteButton).getVisibility());
        // For an active car the owner's button offers to mark it sold.
        assertEquals(details.getString(R.string.soldout), ((TextView) details.findViewById(R.id.soldButton)).getText().toString());
    }

    @Test
    public void anUnknownCarIdShowsTheNoResultView() {
        DealerSession.signIn("1");
        // 99 is not a car in data.json.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailsActivity.class).putExtra("Car_id_extra", 99);
        StockDetailsActivity details = Robolectric.buildActivity(StockDetailsActivity.class, intent).setup().get();
        StubServer.waitFor(() -> details.findViewById(R.id.noResultFound).getVisibility() == View.VISIBLE);
        // The main layout is hidden while the no-result view shows.
        assertEquals(View.GONE, details.findViewById(R.id.mainLayout).getVisibility());
    }

    @Test
    public void withNoCarTheScreenSaysSo() {
        DealerSession.signIn("1");
        // No extra at all, neither a Car nor an id, is answered only with a toast.
        Robolectric.buildActivity(StockDetailsActivity.class).setup();
        assertEquals("Details not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherDealerOpeningACarSeesItAvailableAndBecomesALeadOfItsOwner() throws Exception {
        DealerSession.signIn("2");
        // The count of dealer 1's leads is taken before viewing, so the rise by one can be
        // checked.
        int leads = leadCount("1");
        // Dealer 2 browses the dealer stock list and opens car 1, which belongs to dealer 1.
        StockDetailsActivity details = open(Robolectric.buildActivity(DealerStockActivity.class).setup().get(), "1");
        TextView sold = details.findViewById(R.id.soldButton);
        assertEquals("Available", sold.getText().toString());
        // For a non-owner the button only states the status and cannot be pressed.
        assertFalse(sold.isEnabled());
        assertEquals(View.GONE, details.findViewById(R.id.deleteButton).getVisibility());
        TabLayout tabs = details.findViewById(R.id.tabs);
        assertEquals(Arrays.asList("Car Details", "Dealer Details"), Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString()));

        // the newest lead of dealer 1 (ABC Motors) carries dealer 2's (Star Cars) contact
        StubServer.waitFor(() -> leadCount("1") == leads + 1);
        // The first entry of page 1 is taken as the newest lead.
        JSONObject lead = StubServer.fromServer("get_dealer_leads", "dealer_id=1&page_no=1").getJSONArray("list").getJSONObject(0);
        // The four fields are joined with spaces so one assertion checks them all.
        assertEquals("Star Cars contact@starcars.example 9123456780 1", lead.getString("customer_name") + " "
                + lead.getString("customer_email") + " " + lead.getString("mobile_no") + " " + lead.getInt("vehicle_id"));
    }

    @Test
    public void markingACarSoldMovesItToTheSoldCarsAndUnsoldBack() {
        DealerSession.signIn("1");
        // Dealer 1's active list starts at 2 cars (1 and 2).
        MyStockActivity own = stockList(null);
        StockDetailsActivity details = open(own, "2");
        details.findViewById(R.id.soldButton).performClick();
        confirm(R.string.sold_alert);
        StubServer.waitFor(details::isFinishing);
        // Selling car 2 brings My Stock from 2 down to 1.
        waitForTitle(own, "My Stock (1)");

        // The sold list now holds car 3 and car 2.
        MyStockActivity sold = stockList("sold_cars");
        details = open(sold, "2");
        // On a sold car the same button offers to unsell it.
        assertEquals(details.getString(R.string.unsold), ((TextView) details.findViewById(R.id.soldButton)).getText().toString());
        details.findViewById(R.id.soldButton).performClick();
        confirm(R.string.unsold_alert);
        StubServer.waitFor(details::isFinishing);
        // Unselling leaves car 3 alone in Sold Cars (2 down to 1), and My Stock returns to 2.
        waitForTitle(sold, "Sold Cars (1)");
        waitForTitle(own, "My Stock (2)");
    }

    @Test
    public void deletingACarMovesItToTheDeletedCarsAndRestoringBack() {
        DealerSession.signIn("1");
        MyStockActivity own = stockList(null);
        StockDetailsActivity details = open(own, "1");
        // Delete here is the toolbar menu item, not the button.
        shadowOf(details).clickMenuItem(R.id.action_delete);
        confirm(R.string.delete_alert);
        StubServer.waitFor(details::isFinishing);
        // Deleting car 1 brings My Stock from 2 down to 1.
        waitForTitle(own, "My Stock (1)");

        MyStockActivity deleted = stockList("deleted_car");
        details = open(deleted, "1");
        Toolbar toolbar = details.findViewById(R.id.toolbar);
        // On a deleted car the menu offers restore, once the car has loaded.
        StubServer.waitFor(() -> toolbar.getMenu().findItem(R.id.action_restore) != null);
        shadowOf(details).clickMenuItem(R.id.action_restore);
        confirm(R.string.restore_alert);
        StubServer.waitFor(details::isFinishing);
        // Restoring leaves only car 4 deleted, and car 1 is back in My Stock, which reads 2 again.
        waitForTitle(deleted, "Deleted Cars (1)");
        waitForTitle(own, "My Stock (2)");
    }

    /**
     * Joins what each view shows with single spaces: a spinner's selected item or an edit text's
     * text. Any other view type fails with a ClassCastException.
     */
    private static String shown(Activity activity, int... views) {
        StringBuilder text = new StringBuilder();
        for (int view : views) {
            View shown = activity.findViewById(view);
            text.append(shown instanceof Spinner ? ((Spinner) shown).getSelectedItem() : ((EditText) shown).getText()).append(' ');
        }
        // trim() drops the space left after the last view.
        return text.toString().trim();
    }

    @Test
    public void editOpensTheCarFormInTheDetailsScreen() throws Exception {
        DealerSession.signIn("1");
        // Builds AppInfo from the server's AppInfo answer with Gson, as the app stores it.
        AppInfo info = new Gson().fromJson(StubServer.fromServer("AppInfo", "").toString(), AppInfo.class);
        // The make list is changed before it is stored, so the form sees a make without models.
        info.getCarMakeList().get(2).getBrandlist().clear();   // Honda, with no models yet
        // The form takes its makes and models from this stored AppInfo.
        AppUtils.setAppInfo(info, RuntimeEnvironment.getApplication());
        StockDetailsActivity details = open(stockList(null), "1");
        shadowOf(details).clickMenuItem(R.id.action_edit);
        // Edit asks for confirmation before it replaces the details with the form.
        confirm(R.string.edit_alert);
        // The form is placed in the Edit_page container of the details screen itself.
        StubServer.waitFor(() -> details.getSupportFragmentManager().findFragmentById(R.id.Edit_page) != null);
        CarBasicInfoFragmentEdit form = (CarBasicInfoFragmentEdit) details.getSupportFragmentManager().findFragmentById(R.id.Edit_page);
        assertTrue(form.isResumed());
        // Running pending main-looper tasks lets the spinners take their selections from car 1.
        shadowOf(Looper.getMainLooper()).idle();
        // Make, model, colour, transmission and condition spinners, then version, year, price, km
        // and dealer price, all from car 1.
        assertEquals("Maruti Suzuki Swift White Manual Good VXI 2018 450000 45000 420000", shown(details, R.id.makeSpinner, R.id.modalSpinner,
                R.id.colourSpinner, R.id.transmissionSpinner, R.id.conditionSpinner, R.id.versionEditText, R.id.yearEditText,
                R.id.priceEditText, R.id.kmsdrivenEditText, R.id.dealerpriceEditText));
        // The first continue replaces the basic form with the extra-info step.
        form.getView().findViewById(R.id.continue_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.getSupportFragmentManager().findFragmentById(R.id.Edit_page) instanceof CarExtraInfoFragment1);
        // Board and fuel spinners, from car 1.
        assertEquals("White board Petrol", shown(details, R.id.boardSpinner, R.id.fuelSpinner));
        details.findViewById(R.id.continue_btn).performClick();   // on to the photos, in the same screen
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.getSupportFragmentManager().findFragmentById(R.id.Edit_page) instanceof CarImageFragment);
        // This back leaves the photo step.
        details.onBackPressed();

        details.onBackPressed();   // back to the form, which offers each make once; another make drops the model
        shadowOf(Looper.getMainLooper()).idle();
        // Four makes are offered, each listed once.
        assertEquals(4, ((Spinner) details.findViewById(R.id.makeSpinner)).getCount());
        SellCarActivityTest.select(details, R.id.makeSpinner, "Hyundai");
        // Changing the make resets the model to its placeholder.
        assertEquals("Choose models", shown(details, R.id.modalSpinner));
        SellCarActivityTest.select(details, R.id.modalSpinner, "i20");
        // Honda was stripped of its models above, so no model can be chosen.
        SellCarActivityTest.select(details, R.id.makeSpinner, "Honda");
        details.findViewById(R.id.continue_btn).performClick();
        // Continue is refused with a toast while no model is selected.
        assertEquals("Please select model", ShadowToast.getTextOfLatestToast());

        SellCarActivity.imagelist = null;   // as in an app that has not opened the sell screen
        // A valid make and model again lets the steps go through.
        SellCarActivityTest.select(details, R.id.makeSpinner, "Hyundai");
        SellCarActivityTest.select(details, R.id.modalSpinner, "i20");
        for (int step = 0; step < 3; step++) {   // the two form steps, then the photos
            details.findViewById(R.id.continue_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the photo step the edit is sent, and the screen finishes once the server has
        // answered.
        StubServer.waitFor(details::isFinishing);
    }

    @Test
    public void theOwnersDeleteAndSoldOutButtonsAct() throws Exception {
        // dealer 2's cars 5 and 7, which no other case here uses
        DealerSession.signIn("2");
        MyStockActivity own = stockList(null);
        // Dealer 2 starts with 3 active cars.
        StockDetailsActivity details = open(own, "7");
        // Unlike the toolbar item used above, this is the on-screen delete button.
        details.findViewById(R.id.deleteButton).performClick();
        confirm(R.string.delete_alert);
        StubServer.waitFor(details::isFinishing);
        // Deleting car 7 brings My Stock from 3 down to 2.
        waitForTitle(own, "My Stock (2)");

        StockDetailsActivity other = open(own, "5");
        // soldoutButton is a separate control from soldButton, checked here on car 5.
        other.findViewById(R.id.soldoutButton).performClick();
        confirm(R.string.sold_alert);
        StubServer.waitFor(other::isFinishing);
        // Selling car 5 brings My Stock from 2 down to 1.
        waitForTitle(own, "My Stock (1)");
        // Reads the server's copy to check that the sold flag was stored, not just that the list
        // changed.
        assertTrue(StubServer.fromServer("GetStockDetails", "stock_id=5").getJSONObject("car").getBoolean("sold_status"));
    }

    @Test
    public void aCarOpenedByIdGetsItsDetailsTabs() {
        DealerSession.signIn("1");
        // Opened by id as in the first case, this time to check the pager rather than the menu.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockDetailsActivity.class).putExtra("Car_id_extra", 1);
        StockDetailsActivity details = Robolectric.buildActivity(StockDetailsActivity.class, intent).setup().get();
        ViewPager pager = details.findViewById(R.id.view_pager);
        // The pager gets its adapter only after the car is fetched, and it needs a page attached
        // before one can be read.
        StubServer.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        TabLayout tabs = details.findViewById(R.id.tabs);
        assertEquals(Arrays.asList("Car Details", "Dealer Details"), Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString()));
        Fragment car = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The car page shows car 1's km, the same 45000 the edit form shows.
        assertEquals("45000", ((TextView) car.getView().findViewById(R.id.kmsTextView)).getText().toString());
    }
}
