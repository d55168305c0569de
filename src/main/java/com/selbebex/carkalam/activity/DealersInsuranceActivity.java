/*
 * Shows a paged list of the signed-in dealer's insurance records, fetched through ServiceManager,
 * with a search box and a tap-to-call action on each row. onCreate wires the views and requests
 * page 1. Scrolling to the last row calls loadNextListProduct, which asks getDealerList for
 * currentPageNumber. Each non-empty reply is appended to dealerList, and updateUi then advances
 * the page. isService, latestRequest and isFirstPage are shared between the sender and its
 * callbacks, so a first-page request clears the list and makes any earlier in-flight reply be
 * ignored. Calling runs makeCall, then a CALL_PHONE permission check, then ContactDealer, and
 * onRequestPermissionsResult resumes the call once the permission dialog closes.
 */
package com.selbebex.carkalam.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.DeviceManager;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.adapter.DealerInsuranceAdapter;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.DealerInsurance;
import com.selbebex.carkalam.modal.DealerInsuranceList;
import com.selbebex.carkalam.modal.login.AreaList;
import com.selbebex.carkalam.modal.login.CityList;
import com.selbebex.carkalam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class DealersInsuranceActivity extends BaseActivity implements DealerInsuranceAdapter.OnCallDealer {
    private FrameLayout frameLayout;
    /**
     * Page count from the most recent accepted reply. It stays 0 until one arrives, and while it
     * is 0 loadNextListProduct requests nothing.
     */
    private int totalPageCount;
    /**
     * Rows from every page loaded so far; the adapter is built from this list and handed it again
     * on each update.
     */
    private List<DealerInsurance> dealerList;
    private Activity activity;
    private Button applyfilter, clearFilter;
    private EditText searchEditText;
    private ImageView searchImageView;
    private DealerInsuranceAdapter dealerAdapter;
    LinearLayoutManager layoutManager;
    private RecyclerView dealerRecyclerView;
    /**
     * Whether the most recent getDealerList call was for a first page; the callbacks read this
     * field, not their own argument, to decide whether to replace the list and show the empty
     * view.
     */
    private boolean isFirstPage;
    private TextView noResultFound, toolbarTitle;
    /**
     * True while a list request is in flight. loadNextListProduct starts nothing new until a
     * callback clears it; getDealerList still sends a first page, for a new or cleared search.
     */
    private boolean isService;
    // The latest request sent; a reply to an earlier one is dropped.
    private RequestParams latestRequest;
    private Toolbar mToolbar;
    List<String> cityArrayList = new ArrayList<>();
    List<String> areaArrayList = new ArrayList<>();

    /**
     * Next page to request. It is reset to 1 for every new or cleared search and advanced only by
     * updateUi.
     */
    private int currentPageNumber =1;
    private String cityId, areaId;
    private List<CityList> cityList;
    private List<AreaList> arealist;


    public DealersInsuranceActivity() {
        isFirstPage = false;
        // Created here so getDealerList can clear it and updateUi can hand it to the adapter from
        // the first load on.
        this.dealerList = new ArrayList<>();
    }

    /**
     * Request code that onRequestPermissionsResult matches to resume a pending call.
     */
    private final int MY_REQUEST_PERMISSION =777;
    private int REQUEST_PERMISSION_SETTING =302;
    /**
     * Number from the latest makeCall, kept so it can be dialled after the permission result
     * arrives.
     */
    private String phoneno  = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealers_insurance);
        hideToolbar();


        mToolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        activity = DealersInsuranceActivity.this;
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("My Insurance");
        mToolbar.findViewById(R.id.backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DealersInsuranceActivity.this.onBackPressed();
            }
        });

        dealerRecyclerView = findViewById(R.id.dealerRecyclerView);
        noResultFound = findViewById(R.id.noResultFound);

        layoutManager = new LinearLayoutManager(this);
        dealerRecyclerView.setLayoutManager(layoutManager);


        applyfilter = findViewById(R.id.search_car_btn);
        clearFilter = findViewById(R.id.clear_car_btn);
        searchEditText = findViewById(R.id.searchText);
        searchImageView = findViewById(R.id.searchIcon);


        frameLayout = findViewById(R.id.bottom_sheet);

        Typeface openSans = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");

        // Toggles between search and clear. The first tap sends the typed text as a page-1 search
        // and swaps the icon to a clear icon. The next tap drops the key, empties the box and
        // reloads page 1 unfiltered.
        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSearched) {
                    isSearched = true;
                    SEARCH_KEY = searchEditText.getText().toString();
                    currentPageNumber = 1;
                    getDealerList(1, true, SEARCH_KEY);
                    searchImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_notification_clear_all));
                    AppUtils.hideKeyboard(DealersInsuranceActivity.this);
                } else {
                    SEARCH_KEY = null;
                    isSearched = false;
                    searchImageView.setImageDrawable(getResources().getDrawable(R.drawable.home_search_icon));
                    searchEditText.setText("");
                    currentPageNumber = 1;
                    getDealerList(1, true, SEARCH_KEY);
                    AppUtils.hideKeyboard(DealersInsuranceActivity.this);
                }

            }
        });

        // The keyboard's search action always starts a fresh page-1 search, even while a search is
        // already active, and returns true so the keyboard does not handle the action further.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isSearched = true;
                    SEARCH_KEY = searchEditText.getText().toString();
                    currentPageNumber = 1;
                    getDealerList(1, true, SEARCH_KEY);
                    searchImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_notification_clear_all));
                    AppUtils.hideKeyboard(DealersInsuranceActivity.this);
                    return true;
                }
                return false;
            }
        });


        dealerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView mRecyclerView, int dx, int dy) {
                super.onScrolled(mRecyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Position just past the last visible row. For example, with 5 rows shown starting
                // at index 15 out of 20 items, 5 + 15 = 20 equals the item count, so the next page
                // is requested.
                int lastVisibleItem = visibleItemCount + firstVisibleItemPosition;
                loadNextListProduct(totalItemCount, lastVisibleItem);
            }
        });
        currentPageNumber = 1;
        // SEARCH_KEY is still null here, so the first request carries no search_key.
        getDealerList(1, true, SEARCH_KEY);

    }


    private boolean isSearched = false;
    /**
     * Null means no filter. An empty string typed into the box is still sent as search_key,
     * because only null is skipped.
     */
    private String SEARCH_KEY = null;
    /**
     * Asks for the next page only when the last row is in view, the device is online, no request
     * is pending, a page count is known and pages remain. For example, with totalPageCount 3,
     * loading page 3 moves currentPageNumber to 4, and further scrolling requests nothing.
     */
    private void loadNextListProduct(int totalItemCount, int lastVisibleItem) {
        if (lastVisibleItem == totalItemCount) {
            if (DeviceManager.isDeviceOffline(this))
                return;
            if (isService == false) {
                if (totalPageCount != 0 && currentPageNumber <= totalPageCount) {
                    if (isService == false) {
                        getDealerList(currentPageNumber, false, SEARCH_KEY);
                    }
                }
            }
        }
    }

    /**
     * The SEARCH_KEY parameter shadows the field of the same name; the value passed in is what
     * goes into the request.
     */
    private void getDealerList(final int pageNo,
                              boolean isFirst, String SEARCH_KEY) {

        // When offline the method returns before changing isFirstPage or the list, so the screen
        // keeps what it showed.
        if (DeviceManager.isDeviceOffline(activity)) {
            showAlert(activity,
                    activity.getResources().getString(R.string.title_of_data_connection),
                    activity.getResources().getString(R.string.title_of_data_message),
                    activity.getResources().getString(R.string.ok), null, null,
                    null);
            return;
        }

        this.isFirstPage = isFirst;
        if (isFirst) {
            // 101 shows the loader
            mainCategoryHandler.sendEmptyMessage(101);
            // The list is emptied as soon as a first-page request starts, not when its reply
            // arrives.
            dealerList.clear();
        }

        RequestParams params = new RequestParams();
        params.put("page_no", String.valueOf(pageNo));
        params.put("dealer_id", AppUtils.getDealerInfo(getApplication()).getDealerDetails().getDealerId());
        if (SEARCH_KEY != null) {
            params.put("search_key", SEARCH_KEY);
        }

        Log.d("1111111111: ", String.valueOf(params));

        // A first page is sent even while another request is pending. Replacing latestRequest here
        // is what makes the older reply return early without touching isService or the list.
        if (isService == false || isFirst) {
            isService = true;
            latestRequest = params;
            ServiceManager.getDealerInsuranceList(getApplicationContext(), params, new ServiceResponseListener<DealerInsuranceList>() {
                @Override
                public void onSuccess(DealerInsuranceList insuranceList) {
                    // This compares references, so only the exact params object from the latest
                    // send passes.
                    if (params != latestRequest) {
                        return;
                    }
                    isService = false;
                    // 102 hides the loader
                    mainCategoryHandler.sendEmptyMessage(102);
                    // The list is shown only for a non-null, non-error response with at least one
                    // row. Anything else hides the list, when it answers the first page. The server message is shown only when a
                    // response object exists.
                    if (insuranceList != null && !insuranceList.isError() && insuranceList.getList() != null && insuranceList.getList().size() > 0) {
                        noResultFound.setVisibility(View.GONE);
                        dealerRecyclerView.setVisibility(View.VISIBLE);
                        if (DealersInsuranceActivity.this.isFirstPage) {
                            // Dropping the adapter makes updateUi build and attach a fresh one for
                            // the new result set.
                            dealerAdapter = null;
                            DealersInsuranceActivity.this.dealerList.clear();
                        }
                        DealersInsuranceActivity.this.dealerList.addAll(insuranceList.getList());
                        // The page count is refreshed from every accepted page, so a new search
                        // can change how far scrolling goes.
                        totalPageCount = insuranceList.getPageCount();
                        updateUi();
                    } else if (DealersInsuranceActivity.this.isFirstPage) {
                        dealerRecyclerView.setVisibility(View.GONE);
                        noResultFound.setVisibility(View.VISIBLE);
                        if (insuranceList!=null) {

                            noResultFound.setText(insuranceList.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (params != latestRequest) {
                        return;
                    }
                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    // A failed later page leaves the loaded rows in place, and the same page is
                    // retried on the next scroll.
                    if (DealersInsuranceActivity.this.isFirstPage) {
                        dealerRecyclerView.setVisibility(View.GONE);
                        noResultFound.setVisibility(View.VISIBLE);
                        noResultFound.setText("Server unavailable");
                    }

                }
            });
        }

    }

    /**
     * Builds the adapter on the first accepted page, with this activity as the call handler, and
     * on later pages hands it the same list and refreshes it.
     */
    private void updateUi() {

        if (dealerAdapter == null) {
            dealerAdapter = new DealerInsuranceAdapter(activity, dealerList, this);
            dealerRecyclerView.setAdapter(dealerAdapter);
        } else {
            dealerAdapter.setDealerList(dealerList);
            dealerAdapter.notifyDataSetChanged();
        }
        // Moving to the next page only here means a page counts as loaded only after a non-empty
        // successful reply.
        currentPageNumber++;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the toolbar shows no menu entries.
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void makeCall(int position) {
        final DealerInsurance insurance = dealerList.get(position);
        phoneno = insurance.getMobileNo();
        if (phoneno.isEmpty() || phoneno.length() < 10){
            Toast.makeText(activity,"Invalid Phone No",Toast.LENGTH_SHORT).show();
        }else {
            // From API 23 on, CALL_PHONE is a runtime permission. If it is granted the call is
            // placed; if a rationale is due, a Try/No dialog is shown; otherwise the permission is
            // requested. Below API 23 the permission is granted at install, so the call is placed
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    ContactDealer(phoneno);
                } else if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CALL_PHONE)) {
                        showAlert(this, getString(R.string.callpermission),getString(R.string.callpermissiondes),"Try",Try,"No",No);

                    } else {
                        ActivityCompat.requestPermissions(this, new String[]
                                {Manifest.permission.CALL_PHONE}, MY_REQUEST_PERMISSION);
                    }
                }
            } else {
                ContactDealer(phoneno);

            }
        }
    }
    /**
     * Asks for the permission again with the same request code, so the result comes back through
     * onRequestPermissionsResult.
     */
    DialogInterface.OnClickListener Try = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CALL_PHONE}, MY_REQUEST_PERMISSION);
        }
    };
    /**
     * Does nothing, so the dialog simply closes and no call is placed.
     */
    DialogInterface.OnClickListener No = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    };

    /**
     * Places the call directly with ACTION_CALL and a tel: URI. It does nothing for a null number,
     * and returns silently if the permission is not held at that moment.
     */
    public void ContactDealer(String sellerPhoneNo) {
        if (sellerPhoneNo != null) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + sellerPhoneNo));
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager
                    .PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_PERMISSION:
            {
                // An empty grantResults array, as when the request is interrupted, falls to the
                // else branch just like a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContactDealer(phoneno);
                } else {
                    // On denial, the system's details screen for this app is opened so the user
                    // can grant the permission there.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                }
            }
        }
    }
}
