/*
 * Builds the customer and guest home by reusing the dealer dashboard layout: it hides the dealer
 * rows and inserts layout_home_customer at the top. onCreate wires the banner pager, the brand
 * logo strip, the recent-car list and a header-less drawer. When the device is online it then
 * starts both the app-info request and the recent-car request. getAppInfo only stores a successful
 * AppInfo through AppUtils for later forms, such as DealerSignUpActivity's spinners. getRecentCars
 * either fills the list or shows noResultFound. The drawer toggle must receive configuration
 * changes and syncState to keep its icon consistent with the drawer.
 */
package com.selbebex.carkalam.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.SpaceItemDecoration;
import com.selbebex.carkalam.adapter.HomePager;
import com.selbebex.carkalam.adapter.LogoAdapter;
import com.selbebex.carkalam.adapter.NavigationAdapter;
import com.selbebex.carkalam.adapter.RecentCarAdapter;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.RecentCarList;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

/**
 * Home of customers and guests, on the dealer dashboard's layout with its dealer-only rows hidden:
 * banners, brand logos, the recent cars and a drawer to login, the car list, selling a car, news
 * and notifications. It also stores the app info (makes, cities, colours) the customer forms use.
 */
public class HomeActivity extends BaseActivity implements NavigationAdapter.OnNavigationRecyclerClickListener {

    private Context context;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private RecyclerView recentcarrecyclerView;
    private LinearLayout progressbarLL;
    private TextView noResultFound;

    /**
     * Entry n of customernav_drawer_items is ListView position n (this drawer has no header).
     */
    private AdapterView.OnItemClickListener drawerOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mDrawerLayout.closeDrawers();
            // The order must match customernav_drawer_items. For example, position 2 opens
            // SellCarActivity and position 4 opens NotificationActivity.
            Class<?>[] screens = {LoginActivity.class, CarListActivity.class, SellCarActivity.class,
                    NewsActivity.class, NotificationActivity.class};
            startActivity(new Intent(context, screens[position]));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        hideToolbar();
        context = this;
        Toolbar navigationToolbar = findViewById(R.id.toolbar);
        ((TextView) navigationToolbar.findViewById(R.id.toolbar_title)).setText("Carkalam");
        // The layout's toolbar becomes the action bar. Its title is shown in the toolbar_title
        // view, so the action bar's own title is turned off.
        setSupportActionBar(navigationToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        recentcarrecyclerView = findViewById(R.id.recyclerviewServiceList);
        // The view with id body serves as the loading indicator while the recent cars are fetched.
        progressbarLL = findViewById(R.id.body);
        noResultFound = findViewById(R.id.noResultFound);

        // The layout is the dealer dashboard's: its search bar, counters and insurance/finance
        // buttons (the rows above "Recent cars"), "View all stock" and logout are the dealer's.
        LinearLayout content = (LinearLayout) findViewById(R.id.viewall).getParent().getParent();
        // dealerRows is the index of the row that holds the insurance button. The inclusive loop
        // hides that row and every row above it; for example, index 3 hides children 0 to 3. If
        // that row is not a direct child, indexOfChild gives -1 and nothing is hidden.
        int dealerRows = content.indexOfChild((View) findViewById(R.id.insurance).getParent());
        for (int i = 0; i <= dealerRows; i++) {
            content.getChildAt(i).setVisibility(View.GONE);
        }
        findViewById(R.id.viewall1).setVisibility(View.GONE);
        findViewById(R.id.logoutLayout).setVisibility(View.GONE);
        // The customer header is inserted at index 0 after the hiding loop, so the loop's indices
        // were not shifted and the header sits above the hidden rows.
        content.addView(getLayoutInflater().inflate(R.layout.layout_home_customer, content, false), 0);

        ((ViewPager) findViewById(R.id.homeBannerPager)).setAdapter(new HomePager(this));
        RecyclerView logoRecyclerView = findViewById(R.id.logoRecyclerView);
        // A horizontal strip, so the brand logos scroll sideways.
        logoRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        logoRecyclerView.setAdapter(new LogoAdapter(this));

        recentcarrecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the recent-car list moves with the surrounding page instead
        // of scrolling on its own.
        recentcarrecyclerView.setNestedScrollingEnabled(false);
        recentcarrecyclerView.addItemDecoration(new SpaceItemDecoration(15));
        findViewById(R.id.viewall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, CarListActivity.class));
            }
        });

        ListView mDrawerListView = findViewById(R.id.navListView);
        // The icon and label typed arrays are read in parallel, entry by entry, and their order
        // decides what drawerOnItemClickListener opens.
        mDrawerListView.setAdapter(new NavigationAdapter(this,
                getResources().obtainTypedArray(R.array.customernavDrawerImageDrawable),
                getResources().obtainTypedArray(R.array.customernav_drawer_items)));
        mDrawerListView.setOnItemClickListener(drawerOnItemClickListener);
        // app_name serves as both the open and the close description. syncState then sets the
        // toggle icon to the drawer's current state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, navigationToolbar, R.string.app_name, R.string.app_name);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        // When offline, neither request is made, and the connection message is shown in
        // noResultFound as well as in the alert.
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection),
                    getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok), null, null, null);
            noResultFound.setVisibility(View.VISIBLE);
            noResultFound.setText(getString(R.string.title_of_data_message));
        } else {
            getAppInfo();
            getRecentCars();
        }
    }

    private void getAppInfo() {
        RequestParams params = new RequestParams();
        params.put("version_code", String.valueOf(Utils.getAppVersion(getApplication())));
        ServiceManager.getAppInfo(getApplicationContext(), params, new ServiceResponseListener<AppInfo>() {
            @Override
            public void onSuccess(AppInfo response) {
                // A null or error response is dropped, so any previously stored AppInfo stays in
                // use.
                if (response != null && !response.isError()) {
                    AppUtils.setAppInfo(response, getApplication());
                }
            }

            @Override
            public void onFailure(Throwable throwable, String error) {
                // getRecentCars' failure shows that the server is unavailable.
            }
        });
    }

    private void getRecentCars() {
        progressbarLL.setVisibility(View.VISIBLE);
        ServiceManager.getRecentCarlist(getApplicationContext(), new ServiceResponseListener<RecentCarList>() {
            @Override
            public void onSuccess(RecentCarList response) {
                progressbarLL.setVisibility(View.GONE);
                // An empty list counts as no result, the same as null or an error response.
                // noResultFound then keeps its layout text, since only the failure path replaces
                // it.
                if (response != null && !response.isError() && response.getCarList() != null && response.getCarList().size() > 0) {
                    recentcarrecyclerView.setAdapter(new RecentCarAdapter(HomeActivity.this, response.getCarList(), false));
                } else {
                    noResultFound.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String error) {
                progressbarLL.setVisibility(View.GONE);
                noResultFound.setVisibility(View.VISIBLE);
                // On failure the text is replaced with server_unavailable, which also covers a
                // getAppInfo failure.
                noResultFound.setText(getString(R.string.server_unavailable));
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without this the drawer toggle would not follow configuration changes such as rotation.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onNavigationItemsClicked() {
        // Called back by NavigationAdapter. Here it only closes the drawer; navigation itself
        // happens in drawerOnItemClickListener.
        mDrawerLayout.closeDrawers();
    }
}
