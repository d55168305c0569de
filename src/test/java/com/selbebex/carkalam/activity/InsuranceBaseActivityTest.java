/*
 * Tests the insurance and finance hubs, which share InsuranceBaseActivity. Each hub is opened from
 * a signed-in dealer's drawer, at position 8 for insurance and 9 for finance. Its list button
 * opens the dealer's enquiry list, and its statistics button opens a count screen. The private
 * helpers take the hub and list classes, so each scenario runs once for each kind: listing and
 * search, the empty-search message, a zero count, the call-permission flow, and paging failures.
 * DealerSession handles sign-in and navigation, and StubServer supplies the data and the polling.
 */
package com.selbebex.carkalam.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.Utils;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.selbebex.carkalam.activity.DealerSession.assertRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InsuranceBaseActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @Test
    public void insuranceListsTheDealersEnquiriesSearchesThemAndCountsThem() {
        // data.json: dealer 1 sent two insurance enquiries (dealer 2 one)
        assertHub(8, InsuranceBaseActivity.class, DealersInsuranceActivity.class, "My Insurance",
                Arrays.asList("Lakshmi Devi", "Karthik Raja"), DealerStatisticsActivity.class);
    }

    @Test
    public void financeListsTheDealersEnquiriesSearchesThemAndCountsThem() {
        assertHub(9, FinanceBaseActivity.class, DealersFinanceActivity.class, "My Finance",
                Arrays.asList("Divya Nair", "Suresh Babu"), DealerFinanceStatisticsActivity.class);
    }

    @Test
    public void aSearchNothingMatchesShowsTheServersMessage() {
        // fromDrawer signs in dealer 1 and opens the drawer entry at position 8.
        InsuranceBaseActivity hub = DealerSession.fromDrawer("1", 8, InsuranceBaseActivity.class);
        hub.findViewById(R.id.listButton).performClick();
        DealersInsuranceActivity list = DealerSession.next(hub, DealersInsuranceActivity.class);
        // The initial rows are checked before searching, so the no-result text can only come from
        // the search and not from an empty first load.
        assertRows(Arrays.asList("Lakshmi Devi", "Karthik Raja"), list.findViewById(R.id.dealerRecyclerView), R.id.companyName);
        search(list, "nobody");
        TextView noResult = list.findViewById(R.id.noResultFound);
        // The message arrives with an asynchronous reply, so the test polls for the exact text
        // instead of reading it once.
        StubServer.waitFor(() -> noResult.getText().toString().equals("No insurance enquiries found"));
    }

    @Test
    public void aDealerWithNoEnquiriesCountsNone() {
        // dealer 3, the id the next dealer sign-up gets, has sent no enquiries
        assertTotal(DealerSession.fromDrawer("3", 8, InsuranceBaseActivity.class), DealerStatisticsActivity.class, "0");
        // Both statistics screens must show "0" for the same enquiry-free dealer.
        assertTotal(DealerSession.fromDrawer("3", 9, FinanceBaseActivity.class), DealerFinanceStatisticsActivity.class, "0");
    }

    @Test
    public void tappingALeadsNumberAsksForThePermissionAndThenDialsIt() {
        // Each kind dials the number of the first lead in dealer 1's list.
        assertDials(8, InsuranceBaseActivity.class, DealersInsuranceActivity.class, "tel:9000055555");
        assertDials(9, FinanceBaseActivity.class, DealersFinanceActivity.class, "tel:9000077777");
    }

    @Test
    public void aFailedNextPageKeepsTheRowsAndASearchWhileOneLoadsShowsItsOwn() throws Exception {
        // Each kind passes its own send and list service keys, because the helper breaks and
        // restores the list service by name.
        assertSearchWhilePaging(8, InsuranceBaseActivity.class, DealersInsuranceActivity.class, "sendInsuranceEnquiry", "DealerInsuranceList");
        assertSearchWhilePaging(9, FinanceBaseActivity.class, DealersFinanceActivity.class, "sendFinanceEnquiry", "DealerFinanceList");
    }

    /**
     * Dealer 2 sends ten more enquiries (two pages): a page 2 that fails keeps page 1 shown, and a
     * search made while page 2 is asked for shows its own rows.
     */
    private static void assertSearchWhilePaging(int drawerPosition, Class<? extends InsuranceBaseActivity> hubClass,
                                                Class<? extends Activity> listClass, String sendKey, String listKey) throws Exception {
        // The ten enquiries go to dealer 2 only, so the dealer 1 and dealer 3 counts that other
        // tests expect stay the same on this class-wide server. With dealer 2's one existing
        // enquiry, this gives eleven rows.
        for (int i = 1; i <= 10; i++) {
            StubServer.fromServer(sendKey, "created_by=2&username=Lead+" + i
                    + "&email_id=lead@mail.example&mobile_no=9000000000&make=1&brand=1&model_year=2019&city=1");
        }
        InsuranceBaseActivity hub = DealerSession.fromDrawer("2", drawerPosition, hubClass);
        hub.findViewById(R.id.listButton).performClick();
        Activity list = DealerSession.next(hub, listClass);
        RecyclerView leads = list.findViewById(R.id.dealerRecyclerView);
        // Page 1 must be shown before the list service is broken, otherwise the first load itself
        // would fail.
        StubServer.waitFor(() -> leads.getChildCount() > 0);
        // This is the app's loaded map of service names. put returns the old value, which is kept
        // so the map can be restored below.
        Map<String, Object> services = Utils.getResponse().getdata().getApiservice();
        Object listService = services.put(listKey, "NoSuchService");
        leads.scrollBy(0, 100000); // to the end: page 2 is asked for and fails
        // For two seconds the main looper is run over and over, and the list must be visible after
        // each run, so a failed page never hides the rows already shown.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, leads.getVisibility());
        }
        // Restoring the real service lets the retry and the search below reach the server.
        services.put(listKey, listService);
        // A one-pixel scroll asks for page 2 again, so the search is made while that request is in
        // flight. Only the search's own single row may end up shown.
        leads.scrollBy(0, -1); // page 2 is asked for again
        search(list, "lead 5");
        assertRows(Collections.singletonList("Lead 5"), leads, R.id.companyName);
    }

    /** From the drawer entry, the hub's list shows the names, its search narrows them to the last, and its statistics count them. */
    private void assertHub(int drawerPosition, Class<? extends InsuranceBaseActivity> hubClass, Class<? extends Activity> listClass,
                           String title, List<String> names, Class<? extends Activity> statisticsClass) {
        InsuranceBaseActivity hub = DealerSession.fromDrawer("1", drawerPosition, hubClass);
        hub.findViewById(R.id.listButton).performClick();
        Activity list = DealerSession.next(hub, listClass);
        assertEquals(title, ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());
        assertRows(names, list.findViewById(R.id.dealerRecyclerView), R.id.companyName);
        // The search text is the last name's first word in lower case, for example "Karthik Raja"
        // gives "karthik". The search therefore has to ignore case.
        String last = names.get(names.size() - 1);
        search(list, last.split(" ")[0].toLowerCase());
        assertRows(Collections.singletonList(last), list.findViewById(R.id.dealerRecyclerView), R.id.companyName);

        // The count shown must equal the number of listed names, which is 2 for dealer 1 in both
        // kinds.
        assertTotal(hub, statisticsClass, String.valueOf(names.size()));
    }

    /** The hub's statistics show this total. */
    private static void assertTotal(InsuranceBaseActivity hub, Class<? extends Activity> statisticsClass, String total) {
        hub.findViewById(R.id.statisticsButton).performClick();
        TextView count = DealerSession.next(hub, statisticsClass).findViewById(R.id.tv_count_insurance);
        // The count arrives asynchronously, so a wrong total shows up as waitFor running out of
        // time.
        StubServer.waitFor(() -> count.getText().toString().equals(total));
    }

    /** A tap on the first lead's number of the hub's list asks for CALL_PHONE; granted, it dials the number. */
    private static void assertDials(int drawerPosition, Class<? extends InsuranceBaseActivity> hubClass,
                                    Class<? extends Activity> listClass, String number) {
        // Denying the permission first makes the tap ask for it. assertAsksThenDials then checks
        // the request and the call that follows.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        InsuranceBaseActivity hub = DealerSession.fromDrawer("1", drawerPosition, hubClass);
        hub.findViewById(R.id.listButton).performClick();
        Activity list = DealerSession.next(hub, listClass);
        RecyclerView leads = list.findViewById(R.id.dealerRecyclerView);
        // Rows are laid out only after the list reply, so the tap waits until there is a first
        // child.
        StubServer.waitFor(() -> leads.getChildCount() > 0);
        leads.getChildAt(0).findViewById(R.id.dealerPhone).performClick();

        DealerSession.assertAsksThenDials(list, number);
    }

    /**
     * The search is set off by the icon click after the text is set, as every caller here expects.
     */
    private static void search(Activity list, String text) {
        ((EditText) list.findViewById(R.id.searchText)).setText(text);
        list.findViewById(R.id.searchIcon).performClick();
    }
}
