package com.selbebex.carkalam.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.modal.dealerlogin.DealerInfo;
import com.selbebex.carkalam.utils.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** For the dealer screens' tests: a dealer signed in, the dashboard, and the screens it opens. */
public class DealerSession {

    /** Stores the dealer as DealerLoginActivity stores the DealerLogin reply. */
    public static void signIn(String dealerId) {
        AppUtils.setDealerInfo(new Gson().fromJson("{\"error\":false,\"dealer_details\":{\"dealer_id\":\"" + dealerId + "\"}}",
                DealerInfo.class), RuntimeEnvironment.getApplication());
    }

    /**
     * Signs the dealer in, stored as DealerLoginActivity stores the DealerLogin reply, and opens the
     * dashboard, as the splash does for a dealer; the dashboard stores the server's AppInfo.
     */
    static DealerDashboardActivity dashboard(String dealerId) {
        Application app = RuntimeEnvironment.getApplication();
        signIn(dealerId);
        AppUtils.setAppInfo(null, app);
        DealerDashboardActivity dashboard = Robolectric.buildActivity(DealerDashboardActivity.class).setup().get();
        StubServer.waitFor(() -> AppUtils.getAppInfo(app) != null);
        return dashboard;
    }

    /** The screen the dashboard's drawer entry at this position opens, for the dealer. */
    static <T extends Activity> T fromDrawer(String dealerId, int position, Class<T> screen) {
        DealerDashboardActivity dashboard = dashboard(dealerId);
        ((ListView) dashboard.findViewById(R.id.navListView)).performItemClick(null, position, 0);
        return next(dashboard, screen);
    }

    /** Starts the screen the activity opened last, which must be of this class. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** After a tap on a call action: CALL_PHONE is asked for and, once granted, the screen dials this number. */
    static void assertAsksThenDials(Activity activity, String number) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(number, call.getDataString());
    }

    /** Waits for the list's rows to show these texts in the view of this id, one a row. */
    static void assertRows(List<String> expected, RecyclerView list, int textId) {
        try {
            StubServer.waitFor(() -> expected.equals(rows(list, textId)));
        } catch (AssertionError timedOut) {
            assertEquals(expected, rows(list, textId));
        }
    }

    private static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
