/*
 * Runs the dealer home screen: onCreate clears stored customer keys, reads the saved dealer info,
 * builds the navigation drawer with a profile header, sizes the stat circles from the screen
 * width, then asks the server for app info and for the dealer's home data. A successful home reply
 * fills the recent-car list and starts three timers that count the stat arcs up from zero. The
 * drawer rows, the buttons and the search field each open another screen. A local
 * "Refresh_Stock_List" broadcast reloads the home data, and the isService flag keeps two home
 * requests from running at once. Logout clears the stored session and leaves for the home or login
 * screen.
 */
package com.selbebex.carkalam.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.DeviceManager;
import com.android.framework.utils.Utils;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.SpaceItemDecoration;
import com.selbebex.carkalam.adapter.NavigationAdapter;
import com.selbebex.carkalam.adapter.RecentCarAdapter;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.manager.TinyDB;
import com.selbebex.carkalam.modal.dealerlogin.DealerHome;
import com.selbebex.carkalam.modal.dealerlogin.DealerInfo;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.utils.AppUtils;
import com.selbebex.carkalam.widget.ballonimage.BallonImageView;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.loopj.android.http.RequestParams;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The navigation adapter's callback only closes the drawer, and the View.OnClickListener body is
 * empty; the working click handling is in the anonymous listeners set up in onCreate.
 */
public class DealerDashboardActivity extends BaseActivity implements NavigationAdapter.OnNavigationRecyclerClickListener, View.OnClickListener {

    /**
     * Set once in onCreate from AppUtils; makehomeservicecall and initializeSettingsDrawer both
     * read getDealerDetails() from it, so it must be assigned before either of them runs.
     */
    private DealerInfo dealerInfo;
    private TinyDB mPrefDb;
    private LinearLayout progressbarLL, logoutLayout;
    /**
     * Screen size in pixels, read in onCreate; only the width feeds the stat circle sizes.
     */
    private int height;
    private int width;
    /**
     * Base address for images; the dealer logo path is appended to it as it stands, with no
     * separator added.
     */
    private String IMAGE_ENDPOINT_URL;
    private ImageLoader imageLoader;
    private Context context;
    private Toolbar navigationToolbar;
    private TextView toolbarTitle, TextViewTotalCar, TextViewLead, TextViewSellCarRevast;
    private DrawerLayout mDrawerLayout;
    private NavigationAdapter navDrawerAdapter;

    private TextView noResultFound;
    private TextView viewall;
    private Button viewall1;
    private Button insurance;
    private Button finance;

    private TextView userNameHeaderView;
    private BallonImageView profileImageView;
    /**
     * One timer per animated counter. All three are created together in updateProgressHeader, so
     * they are either all null or all set.
     */
    private Timer  timer,timer1,timer2;
    private ArcProgress arcProgressCurrentStock, arcProgressSoldOut, arcProgressTotal;
    private ProgressBar ProgressBarTotalCar, ProgressBarLead, ProgressBarSellCarRevast;
    private RecyclerView recentcarrecyclerView;

    /**
     * True while a dealer-home request is in flight; a second makehomeservicecall in that window
     * shows the spinner but sends nothing.
     */
    private boolean isService;
    private ListView mDrawerListView;

    ImageButton Whatsapp;
    private EditText searchEditText;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Positions include the header view added in onCreate, which sits at position 0, so the first
     * adapter row is position 1. Positions 0, 1 and any unlisted position fall to default and only
     * close the drawer.
     */
    private AdapterView.OnItemClickListener drawerOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The drawer is closed first, so it is already shut when the user comes back from the
            // opened screen.
            mDrawerLayout.closeDrawers();

            switch (position) {
                case 2:
                    startActivity(new Intent(context, DealerProfileActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(context, MyStockActivity.class));
                    break;
                case 4:
                    startActivity(new Intent(context, DealerListActivity.class));
                    break;
                case 5:
                    startActivity(new Intent(context, MyDealerLeadActivity.class));
                    break;
                case 6:
                    // Cases 3, 6 and 7 all open MyStockActivity; they differ only in the StockType
                    // extra, which case 3 leaves out.
                    Intent Deleted_car_item = new Intent(context, MyStockActivity.class);
                    Deleted_car_item.putExtra("StockType","deleted_car");
                    startActivity(Deleted_car_item);
                    break;
                case 7:
                    Intent sold_car_item = new Intent(context, MyStockActivity.class);
                    sold_car_item.putExtra("StockType","sold_cars");
                    startActivity(sold_car_item);
                    break;
                case 8:
                    startActivity(new Intent(context, InsuranceBaseActivity.class));
                    break;
                case 9:
                    startActivity(new Intent(context, FinanceBaseActivity.class));
                    break;
                case 10:
                    startActivity(new Intent(context, DealerNotificationActivity.class));
                    break;
                case 11:
                    startActivity(new Intent(context, NewsActivity.class));
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_home);
        hideToolbar();
        mPrefDb = new TinyDB(this);

        // Clear the user details
        mPrefDb.remove("UserName");
        // These six customer keys are dropped each time the dashboard is created; logout removes
        // the same six plus the dealer flag.
        mPrefDb.remove("UserEmail");
        mPrefDb.remove("IsEmailVerified");
        mPrefDb.remove("isCustomerLoggedIn");
        mPrefDb.remove("CustomerProPic");
        mPrefDb.remove("isUserAGuest");
        // Must be set before the image loader and the listeners below, all of which use it.
        context = this;
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(DealerDashboardActivity.this);
        imageLoader = new ImageLoader(context, R.drawable.loading_image, R.drawable.profile_default_picture);
        dealerInfo = AppUtils.getDealerInfo(getApplication());
        navigationToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle =  navigationToolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(navigationToolbar);
        toolbarTitle.setText("Carkalam");
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerListView = (ListView) findViewById(R.id.navListView);
        mDrawerListView.setOnItemClickListener(drawerOnItemClickListener);
        recentcarrecyclerView = (RecyclerView) findViewById(R.id.recyclerviewServiceList);
        progressbarLL = (LinearLayout) findViewById(R.id.body);
        noResultFound = (TextView) findViewById(R.id.noResultFound);
        viewall = (TextView) findViewById(R.id.viewall);
        Whatsapp=(ImageButton)findViewById(R.id.WhatsApp_Btn);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DealerDashboardActivity.this);
        recentcarrecyclerView.setLayoutManager(linearLayoutManager);
        recentcarrecyclerView.setNestedScrollingEnabled(false);
        // Adds a fixed gap of 15, in whatever unit SpaceItemDecoration uses, between recent-car
        // rows.
        SpaceItemDecoration spaceItemDecoration= new SpaceItemDecoration(15);
        recentcarrecyclerView.addItemDecoration(spaceItemDecoration);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent so it can be attached as a list header, which is why its views
        // are looked up on the header and not on the activity.
        View header = inflater.inflate(R.layout.nav_header, null, false);
        userNameHeaderView = (TextView) header.findViewById(R.id.userNameHeaderView);
        profileImageView = (BallonImageView) header.findViewById(R.id.profileImage);
        // Adding the header moves each adapter row down by one; for example the second drawer row
        // becomes position 2, the first case handled by drawerOnItemClickListener.
        mDrawerListView.addHeaderView(header);
        arcProgressCurrentStock = (ArcProgress) findViewById(R.id.arc_progress1);
        arcProgressSoldOut = (ArcProgress) findViewById(R.id.arc_progress3);
        // The ids do not follow the names: arc_progress2 is the total arc and arc_progress3 is the
        // sold-out arc.
        arcProgressTotal = (ArcProgress) findViewById(R.id.arc_progress2);
        ProgressBarTotalCar = (ProgressBar) findViewById(R.id.percentageProgressBar1);
        ProgressBarLead = (ProgressBar) findViewById(R.id.percentageProgressBar2);
        ProgressBarSellCarRevast = (ProgressBar) findViewById(R.id.percentageProgressBar3);
        TextViewTotalCar = (TextView) findViewById(R.id.percentageTextView1);
        TextViewLead = (TextView) findViewById(R.id.percentageTextView2);
        TextViewSellCarRevast = (TextView) findViewById(R.id.percentageTextView3);
        viewall1 = (Button) findViewById(R.id.viewall1);
        insurance=(Button)findViewById(R.id.insurance);
        finance=(Button)findViewById(R.id.finance);
        logoutLayout = (LinearLayout) findViewById(R.id.logoutLayout);
        // Placeholder text; initializeSettingsDrawer, called two lines down, swaps in the company
        // name only when the dealer is authenticated.
        userNameHeaderView.setText("UserName");
        getAppIfo();
        // Builds the drawer adapter and header here, and again each time the drawer opens.
        initializeSettingsDrawer();

        // Links the toolbar's menu button to the drawer; both description strings are app_name.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, navigationToolbar, R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
                // Rebuilding on each open picks up changes to the saved dealer details, such as a
                // new company name or logo.
                initializeSettingsDrawer();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Brings the toolbar indicator in line with the drawer's current open or closed state.
        mDrawerToggle.syncState();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        // Integer division for the current-stock circle, double division for the sold-out one. For
        // a width of 1080 px, width1 is 360 and width2 is about 308.57, so the sold-out circle
        // gets 308 px.
        int width1 = width/3;
        Double width2 = (width/3.5);


        // The sizes are written into the layout params during onCreate, before the first layout
        // pass, so they take effect when the views are first measured.
        findViewById(R.id.currentstockLayout).getLayoutParams().height = width1;
        findViewById(R.id.currentstockLayout).getLayoutParams().width = width1;

        findViewById(R.id.arc_progress1).getLayoutParams().height = width1;
        findViewById(R.id.arc_progress1).getLayoutParams().width = width1;

        findViewById(R.id.arc_progress3).getLayoutParams().height = width2.intValue();
        findViewById(R.id.arc_progress3).getLayoutParams().width = width2.intValue();
        findViewById(R.id.soldOutLayout).getLayoutParams().height = width2.intValue();
        findViewById(R.id.soldOutLayout).getLayoutParams().width = width2.intValue();
        // Called only after the views and dealerInfo are in place, because its callbacks and
        // request use both.
        makehomeservicecall();
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout();
            }
        });

        viewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both "view all" controls run the same AppUtils.setLogoutUser call before opening
                // the stock list, so they behave the same.
                AppUtils.setLogoutUser(getApplication());
                startActivity(new Intent(context, DealerStockActivity.class));
            }
        });
        viewall1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.setLogoutUser(getApplication());
                startActivity(new Intent(context, DealerStockActivity.class));
            }
        });
        insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.setLogoutUser(getApplication());
                startActivity(new Intent(context, InsuranceActivity.class));
            }
        });

        finance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.setLogoutUser(getApplication());
                startActivity(new Intent(context, FinanceEnquiryFormActivity.class));
            }
        });

        searchEditText = findViewById(R.id.searchText);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; any other action returns false and gets the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchStr = searchEditText.getText().toString();
                    // Blank text opens nothing, but the field is still cleared, the keyboard
                    // hidden and the action consumed.
                    if (!TextUtils.isEmpty(searchStr)) {
                        Intent searchIntent = new Intent(context, DealerStockActivity.class);
                        searchIntent.putExtra("Search_key_extra", searchStr);
                        startActivity(searchIntent);
                    }
                    searchEditText.setText("");
                    AppUtils.hideKeyboard(DealerDashboardActivity.this);
                    return true;
                }
                return false;
            }
        });
    }

    /*AppInfo Start*/
    private void getAppIfo() {

        // When offline, only an alert is shown and no request is sent, so any app info stored
        // earlier stays as it was.
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection),
                    getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok), null, null, null);
        } else {


            RequestParams params = new RequestParams();
            // The installed app's version code is sent as a string.
            params.put("version_code", String.valueOf(Utils.getAppVersion(DealerDashboardActivity.this.getApplication())));

            ServiceManager.getAppInfo(DealerDashboardActivity.this.getApplicationContext(), params, new ServiceResponseListener<AppInfo>() {
                @Override
                public void onSuccess(AppInfo response) {
                    // An error reply is dropped without notice; only a good reply is stored
                    // through AppUtils.
                    if (!response.isError()) {
                        AppUtils.setAppInfo(response, getApplication());
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String error) {
                    // Any failure of this request closes the dashboard.
                    DealerDashboardActivity.this.finish();
                }
            });
        }
    }

    private void makehomeservicecall() {

        RequestParams params = new RequestParams();
        // The dealer id is read before the offline check, so dealerInfo is needed even when no
        // request goes out.
        params.put("dealer_id", dealerInfo.getDealerDetails().getDealerId());

        // Offline, the recent-car list is replaced by the same data-connection message the alert
        // shows.
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection),
                    getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok), null, null, null);
                    recentcarrecyclerView.setVisibility(View.GONE);
                    noResultFound.setVisibility(View.VISIBLE);
                    noResultFound.setText(getString(R.string.title_of_data_message));
        } else {
            // The spinner is shown even when a request is already running; that request's callback
            // hides it again.
            progressbarLL.setVisibility(View.VISIBLE);
            if (!isService) {
                    isService = true;
                    ServiceManager.getDealerHome(this.getApplicationContext(), params, new ServiceResponseListener<DealerHome>() {
                        @Override
                        public void onSuccess(final DealerHome response) {
                            // Both callbacks reset the flag, so a later refresh broadcast can send
                            // a new request.
                            isService = false;
                            progressbarLL.setVisibility(View.GONE);
                            if (response != null && !response.isError()) {
                                // The stat arcs are restarted only when at least one car comes
                                // back; with an empty or error reply they keep their earlier
                                // values.
                                if (response.getCarList() != null && response.getCarList().size() > 0) {

                                    System.out.println("**Total Car List**");
                                    System.out.println(response.getCarList().size());

                                    noResultFound.setVisibility(View.GONE);
                                    recentcarrecyclerView.setVisibility(View.VISIBLE);
                                    recentcarrecyclerView.setAdapter(new RecentCarAdapter(DealerDashboardActivity.this, response.getCarList(),true));
                                    updateProgressHeader(response);

                                    System.out.println("******After Update Progress Header*******");
                                } else {
                                    recentcarrecyclerView.setVisibility(View.GONE);
                                    noResultFound.setVisibility(View.VISIBLE);
                                }
                            } else {
                                recentcarrecyclerView.setVisibility(View.GONE);
                                noResultFound.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            isService=false;
                            progressbarLL.setVisibility(View.GONE);
                            recentcarrecyclerView.setVisibility(View.GONE);
                            noResultFound.setVisibility(View.VISIBLE);
                            // Overwrites the message text, which then stays until something else
                            // sets it.
                            noResultFound.setText("Server unavailable");
                        }

                    });
            }
        }

    }

    /**
     * Resets the counters and starts three timers. After a one-second delay, each timer adds one
     * to its counter every 50 ms until the counter reaches its target. For a current-stock count
     * of "40", the 40th step lands at 1000 + 39 × 50 = 2950 ms, and the next tick sees equality
     * and cancels the timer.
     */
    private void updateProgressHeader(DealerHome response) {

        arcProgressCurrentStock.setProgress(0);
        arcProgressSoldOut.setProgress(0);
        arcProgressTotal.setProgress(0);
        ProgressBarTotalCar.setProgress(0);
        // Only the current-stock text and the total bar are reset here; the lead and sell-car bars
        // and texts are left alone.
        TextViewTotalCar.setText(" ");

        // The timers of an earlier load are stopped, so that only this load's counts animate.
        if (timer != null) {
            timer.cancel();
            timer1.cancel();
            timer2.cancel();
        }
        timer = new Timer();
        timer1 = new Timer();
        timer2 = new Timer();
        // Start delay and tick period shared by all three timers.
        final long      DELAY = 1000; // in ms
        final long PERIOD = 50; // time in ms between successive task executions.

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so each step is posted to the main
                // thread. The comparison also runs there, which keeps an arc from stepping past
                // its target.
                DealerDashboardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            // The current-stock count arrives as a string and is parsed on every
                            // tick; a non-numeric value is caught below and the arc stays where it
                            // is.
                            if (response.getCurrentStockCount() != null) {

                                if (arcProgressCurrentStock.getProgress() <  Integer.valueOf(response.getCurrentStockCount())) {

                                    arcProgressCurrentStock.setProgress(arcProgressCurrentStock.getProgress() + 1);
                                    // The text mirrors the arc with a percent sign, for example 40
                                    // becomes "40%".
                                    TextViewTotalCar.setText(String.valueOf(arcProgressCurrentStock.getProgress()).concat("%"));

                                } else {
                                    // Cancelling the timer stops the task and ends its thread.
                                    timer.cancel();
                                }

                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }, DELAY, PERIOD);

        timer1.schedule(new TimerTask() {
            @Override
            public void run() {
                DealerDashboardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // The total count is compared as a number, with no parsing; any
                            // exception in this step is caught and printed.
                            if (arcProgressTotal.getProgress() < response.getTotalStockCount()) {

                                arcProgressTotal.setProgress(arcProgressTotal.getProgress() + 1);
                                // The linear bar mirrors the total arc.
                                ProgressBarTotalCar.setProgress(arcProgressTotal.getProgress());

                            } else {
                                timer1.cancel();
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

            }
        }, DELAY, PERIOD);

        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                DealerDashboardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            // Parsed from a string on each tick, the same way as the current-stock
                            // count.
                            if (response.getSoldOutCount() != null) {

                                if (arcProgressSoldOut.getProgress() <  Integer.valueOf(response.getSoldOutCount())) {

                                    arcProgressSoldOut.setProgress(arcProgressSoldOut.getProgress() + 1);

                                } else {
                                    timer2.cancel();
                                }

                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }, DELAY, PERIOD);

    }



    /**
     * Builds a new adapter from the icon and title arrays on each call. The header name and logo
     * are filled only for an authenticated dealer; otherwise they keep what they had.
     */
    private void initializeSettingsDrawer() {
        TypedArray navMenuIcons = context.getResources().obtainTypedArray(R.array.DealernavDrawerImageDrawable);
        TypedArray navMenutittle = context.getResources().obtainTypedArray(R.array.Dealernav_drawer_items);
        navDrawerAdapter = new NavigationAdapter(DealerDashboardActivity.this, navMenuIcons, navMenutittle);
        mDrawerListView.setAdapter(navDrawerAdapter);

        if (AppUtils.isAuthenticatedDealerInfo(getApplication())) {
            userNameHeaderView.setText(dealerInfo.getDealerDetails().getCompanyName());

            String imageUrl;
            if (dealerInfo.getDealerDetails().getDealerLogo() != null) {
                // Joins the base image URL and the logo path as plain strings.
                imageUrl = IMAGE_ENDPOINT_URL + dealerInfo.getDealerDetails().getDealerLogo();
                imageLoader.displayImage(imageUrl, profileImageView);
            } else {
                // With no logo path, the header shows the same default picture the image loader
                // uses for failures.
                profileImageView.setImageDrawable(getResources().getDrawable(R.drawable.profile_default_picture));

            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The drawer toggle must see configuration changes to keep its indicator right after, for
        // example, a rotation.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Drops the dealer flag and the six customer keys, then calls AppUtils.setLogoutDeatails. The
     * next screen depends on whether a user is still authenticated after that call, and the
     * dashboard then finishes.
     */
    private void logout() {
        mPrefDb.remove("isDealerLoggedIn");

        // Clear the user details
        mPrefDb.remove("UserName");
        mPrefDb.remove("UserEmail");
        mPrefDb.remove("IsEmailVerified");
        mPrefDb.remove("isCustomerLoggedIn");
        mPrefDb.remove("CustomerProPic");
        mPrefDb.remove("isUserAGuest");


        AppUtils.setLogoutDeatails(getApplication());

        // CLEAR_TOP brings back an existing HomeActivity in the task and closes the activities
        // above it, instead of stacking a new copy.
        if (AppUtils.isAuthenticatedUserInfo(getApplication()))
            startActivity(new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        else
            startActivity(new Intent(context, LoginActivity.class));

        finish();
    }

    @Override
    public void onNavigationItemsClicked() {
        // Called by NavigationAdapter; it only closes the drawer, and the row actions stay in
        // drawerOnItemClickListener.
        mDrawerLayout.closeDrawers();
    }

    @Override
    public void onClick(View v) {

    }
    DialogInterface.OnClickListener No = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };
    /**
     * Runs the same logout as the drawer's logout row; the No listener does nothing.
     */
    public DialogInterface.OnClickListener YES = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int id) {
            logout();
        }
    };


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also closes the activities below this one with the same affinity, so Back
        // leaves the app instead of going to an earlier screen.
        finishAffinity();
       finish();
    }


    /**
     * Reloads the home data; isService stops a broadcast that arrives during a request from
     * sending a second one.
     */
    public BroadcastReceiver RefreshStockList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            makehomeservicecall();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The action string must match exactly what senders broadcast. The receiver is dropped
        // first, so each resume leaves a single registration; it stays while paused, for the
        // refreshes sent by the screens opened from the dashboard.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(RefreshStockList);
        LocalBroadcastManager.getInstance(context).registerReceiver(RefreshStockList,
                new IntentFilter("Refresh_Stock_List"));
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pairs with the registration in onResume, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(RefreshStockList);
    }

}
