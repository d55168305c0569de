/*
 * Checks the dealer dashboard: logging out with and without a customer still signed in, the
 * counters and recent cars built from the dealer's cars, the search box, and a dealer id the
 * server does not know. logInAndOpen logs in as abcmotors through the real login screen and builds
 * the dashboard from the intent that screen started.
 */
package com.selbebex.carkalam.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.modal.Car;
import com.selbebex.carkalam.modal.login.UserInfo;
import com.selbebex.carkalam.utils.AppUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DealerDashboardActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signedOut() {
        // Clears both sign-ins before each test, so a customer or dealer set by an earlier test
        // cannot change where logout goes.
        AppUtils.setLogoutUser(app);
        AppUtils.setLogoutDeatails(app);
    }

    /** Logs in through DealerLoginActivity and opens the dashboard it starts. */
    static DealerDashboardActivity logInAndOpen() {
        DealerLoginActivity login = DealerLoginActivityTest.logIn("abcmotors", "abc123");
        // The dashboard is built only after the login screen is finishing, from the intent it
        // started, so it gets whatever extras that intent carries.
        StubServer.waitFor(login::isFinishing);
        return Robolectric.buildActivity(DealerDashboardActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void logoutClearsTheDealerAndOpensLoginAndTheNextLaunchGoesHome() throws Exception {
        DealerDashboardActivity dashboard = logInAndOpen();
        dashboard.findViewById(R.id.logoutLayout).performClick();
        assertNull(AppUtils.getDealerInfo(app));
        assertTrue(dashboard.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // nobody is signed in now, so the app starts at the customer home
        assertEquals(HomeActivity.class.getName(), DealerLoginActivityTest.nextLaunch());
    }

    @Test
    public void logoutWithACustomerStillSignedInGoesBackHome() {
        DealerDashboardActivity dashboard = logInAndOpen();
        // An empty UserInfo is enough to count as a signed-in customer, so logout goes home rather
        // than to login.
        AppUtils.setUserInfo(new UserInfo(), app);
        dashboard.findViewById(R.id.logoutLayout).performClick();
        assertNull(AppUtils.getDealerInfo(app));
        Intent home = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The mask checks only that CLEAR_TOP is set; other flags may also be present.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void countersAndRecentCarsComeFromTheDealersCarsAndTheSearchOpensTheMarketStock() {
        // in data.json abcmotors (dealer 1) has cars 1 and 2 active, 3 sold and 4 deleted
        DealerDashboardActivity dashboard = logInAndOpen();
        RecyclerView recentCars = dashboard.findViewById(R.id.recyclerviewServiceList);
        ArcProgress total = dashboard.findViewById(R.id.arc_progress2);
        // Waits for the adapter and for the total to reach 3, the two active cars plus the sold
        // one; the deleted car is not counted in any arc.
        StubServer.waitFor(() -> recentCars.getAdapter() != null && total.getProgress() == 3);
        // The recent list holds only the two active cars; arc 1 counts these and arc 3 counts the
        // sold one.
        assertEquals(2, recentCars.getAdapter().getItemCount());
        assertEquals(2, ((ArcProgress) dashboard.findViewById(R.id.arc_progress1)).getProgress());
        assertEquals(1, ((ArcProgress) dashboard.findViewById(R.id.arc_progress3)).getProgress());
        // The first recent row is car 2, and tapping its card opens StockDetailsActivity with that
        // Car as the extra.
        recentCars.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.car_layout).performClick();
        Intent details = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(StockDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", ((Car) details.getSerializableExtra("Car_details_extra")).getCar_id());

        EditText search = dashboard.findViewById(R.id.searchText);
        // A search with empty text opens nothing; with text it opens DealerStockActivity with the
        // text as Search_key_extra.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        search.setText("Honda");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DealerStockActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Honda", opened.getStringExtra("Search_key_extra"));
    }

    @Test
    public void aDealerTheServerDoesNotKnowGetsTheNoResultView() {
        // Signs in dealer 99 directly, without the login screen, then builds the dashboard with no
        // extras and waits until its body is hidden.
        DealerSession.signIn("99");
        DealerDashboardActivity dashboard = Robolectric.buildActivity(DealerDashboardActivity.class).setup().get();
        StubServer.waitFor(() -> dashboard.findViewById(R.id.body).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.noResultFound).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.recyclerviewServiceList).getVisibility());
    }
}
