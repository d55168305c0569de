/*
 * Shows the logged-in dealer's finance entries as a paged, searchable RecyclerView and lets the
 * user phone a listed dealer. onCreate wires the toolbar, the search icon, the keyboard search
 * action and a scroll listener, then asks for page 1. getDealerList builds a request from the page
 * number, the dealer id and an optional search key, and its callbacks append rows to dealerList
 * and pass them to updateUi, which moves currentPageNumber on. Scrolling to the end asks for
 * currentPageNumber, with isService and totalPageCount holding back repeats. makeCall checks the
 * number and the CALL_PHONE permission, and onRequestPermissionsResult then either dials or opens
 * the app's settings screen.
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

/**
 * Implements the adapter's OnCallDealer so that a row tap reaches makeCall with the row position,
 * which is used as an index into dealerList.
 */
public class DealersFinanceActivity extends BaseActivity implements DealerInsuranceAdapter.OnCallDealer {
    private Toolbar mToolbar;
    private TextView toolbarTitle, noResultFound;
    private RecyclerView dealerRecyclerView;
    private Activity activity;
    private Button applyfilter, clearFilter;
    List<String> cityArrayList = new ArrayList<String>();
    List<String> areaArrayList = new ArrayList<String>();
    private List<CityList> cityList;
    private List<AreaList> arealist;
    private String cityId, areaId;
    /**
     * Next page to request; it starts at 1, is reset to 1 for every new or cleared search, and
     * rises by one in updateUi after each page that had rows.
     */
    private int currentPageNumber = 1;
    /**
     * isFirstPage holds the flag of the most recent getDealerList call and tells the callbacks
     * whether to replace or append; isService is true while a request is in flight.
     */
    private boolean isFirstPage = false, isService;
    // The latest request sent; a reply to an earlier one is dropped.
    private RequestParams latestRequest;
    private LinearLayoutManager layoutManager;
    /**
     * Rows handed to the adapter; they are cleared for each first page and appended to for later
     * pages.
     */
    private List<DealerInsurance> dealerList = new ArrayList<DealerInsurance>();
    /**
     * Set only from a successful reply that has rows, so it stays 0 until then, and 0 stops scroll
     * loading.
     */
    private int totalPageCount;
    private DealerInsuranceAdapter dealerAdapter;
    private EditText searchEditText;
    private ImageView searchImageView;
    private FrameLayout frameLayout;
    /**
     * Request code matched in onRequestPermissionsResult for the CALL_PHONE prompt.
     */
    private final int MY_REQUEST_PERMISSION = 777;
    private int REQUEST_PERMISSION_SETTING = 302;
    /**
     * Number of the dealer last chosen in makeCall, kept so the permission callback can dial it
     * after the user answers.
     */
    private String phoneno = null;
    /**
     * isSearched decides whether the search icon runs a search or clears one; SEARCH_KEY is the
     * text sent with every page of that search, or null when no search is active.
     */
    private boolean isSearched = false;
    private String SEARCH_KEY = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealers_insurance);
        hideToolbar();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        activity = this;

        setSupportActionBar(mToolbar);
        final ActionBar ab = getSupportActionBar();

        // The toolbar's own title view and back layout take the place of the action bar's title
        // and up arrow.
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("My Finance");
        mToolbar.findViewById(R.id.backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        dealerRecyclerView = (RecyclerView) findViewById(R.id.dealerRecyclerView);
        noResultFound = (TextView) findViewById(R.id.noResultFound);
        layoutManager = new LinearLayoutManager(this);

        dealerRecyclerView.setLayoutManager(layoutManager);

        applyfilter = (Button) findViewById(R.id.search_car_btn);
        clearFilter = (Button) findViewById(R.id.clear_car_btn);
        searchEditText = (EditText) findViewById(R.id.searchText);
        searchImageView = (ImageView) findViewById(R.id.searchIcon);
        frameLayout = (FrameLayout) findViewById(R.id.bottom_sheet);

        Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon toggles: the first tap searches the typed text and shows a clear icon,
                // and the next tap drops the key and reloads the unfiltered first page.
                if (!isSearched) {
                    isSearched = true;
                    // Blank text still becomes a non-null key, so search_key is sent as empty
                    // text.
                    SEARCH_KEY = searchEditText.getText().toString();
                    currentPageNumber = 1;
                    getDealerList(1, true, SEARCH_KEY);
                    searchImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_notification_clear_all));
                    AppUtils.hideKeyboard(DealersFinanceActivity.this);
                } else {
                    SEARCH_KEY = null;
                    isSearched = false;
                    searchImageView.setImageDrawable(getResources().getDrawable(R.drawable.home_search_icon));
                    searchEditText.setText("");
                    currentPageNumber = 1;
                    getDealerList(1, true, SEARCH_KEY);
                    AppUtils.hideKeyboard(DealersFinanceActivity.this);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard search action always starts a new search, even while one is active,
                // so it sets isSearched rather than toggling it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isSearched = true;
                    SEARCH_KEY = searchEditText.getText().toString();
                    currentPageNumber = 1;
                    getDealerList(1, true, SEARCH_KEY);
                    searchImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_notification_clear_all));
                    AppUtils.hideKeyboard(DealersFinanceActivity.this);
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
            public void onScrolled(RecyclerView recyclerView, int dX, int dY) {
                super.onScrolled(recyclerView, dX, dY);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                // One past the last visible position; for example, a first visible position of 7
                // with 3 rows on screen gives 10, which equals an item count of 10 once the last
                // row shows.
                int lastVisibleItem = visibleItemCount + firstVisibleItemPosition;

                loadNextListProduct(totalItemCount, lastVisibleItem);
            }
        });
        currentPageNumber = 1;
        getDealerList(1, true, SEARCH_KEY);
    }

    private void loadNextListProduct(int totalItemCount, int lastVisibleItem) {
        // Load the next page once the end of the list is visible
        if (lastVisibleItem == totalItemCount) {
            // Returns without a message, so scrolling while offline does not open the alert that
            // getDealerList would show.
            if (DeviceManager.isDeviceOffline(DealersFinanceActivity.this)) {
                return;
            }

            // currentPageNumber <= totalPageCount stops after the last page; with 3 pages,
            // updateUi moves the number to 4 after page 3 and no further request goes out.
            if (!isService && totalPageCount != 0) {
                if (currentPageNumber <= totalPageCount) {
                    if (!isService)
                        getDealerList(currentPageNumber, false, SEARCH_KEY);
                }
            }
        }

    }

    /**
     * Sends at most one request at a time, except that a first page (a new or cleared search) is
     * always sent and the reply to the request it replaced is dropped. isService is set before the
     * call and cleared in both callbacks. A null searchKey leaves search_key out, while any non-null key, even blank text,
     * is sent.
     */
    private void getDealerList(int pageNo, boolean isFirstPage, final String searchKey) {
        // The offline check returns before any field changes, so the list and the paging state
        // stay as they were.
        if (DeviceManager.isDeviceOffline(activity)) {
            showAlert(activity, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok), null, null, null);
            return;
        }
        this.isFirstPage = isFirstPage;
        if (isFirstPage) {
            // A first page signals the inherited handler and empties dealerList before the request
            // is sent.
            this.mainCategoryHandler.sendEmptyMessage(101);
            dealerList.clear();
        }
        RequestParams params = new RequestParams();
        params.put("page_no", String.valueOf(pageNo));
        params.put("dealer_id", AppUtils.getDealerInfo(getApplication()).getDealerDetails().getDealerId());
        if (searchKey != null) {
            params.put("search_key", searchKey);
        }
        Log.d("1111111111: ", String.valueOf(params));

        if (!isService || isFirstPage) {
            isService = true;
            // The callbacks compare by object identity, so each call builds a new RequestParams,
            // and any earlier reply no longer matches.
            latestRequest = params;
            ServiceManager.getDealerFinanceList(getApplicationContext(), params, new ServiceResponseListener<DealerInsuranceList>() {
                @Override
                public void onSuccess(DealerInsuranceList financeList) {
                    if (params != latestRequest) {
                        return;
                    }
                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    // Only a reply without the error flag and with at least one row is shown;
                    // anything else falls through to the first-page branch.
                    if (financeList != null && !financeList.isError() && financeList.getList() != null && financeList.getList().size() > 0) {
                        noResultFound.setVisibility(View.GONE);
                        dealerRecyclerView.setVisibility(View.VISIBLE);
                        if (DealersFinanceActivity.this.isFirstPage) {
                            // Dropping the adapter makes updateUi build a new one and attach it to
                            // the view for the new result set.
                            dealerAdapter = null;
                            dealerList.clear();
                        }
                        dealerList.addAll(financeList.getList());
                        // The page count is taken again from every reply with rows, so it follows
                        // a change of search.
                        totalPageCount = financeList.getPageCount();
                        updateUi();

                    } else if (DealersFinanceActivity.this.isFirstPage) {
                        // An empty or error first page hides the list; a later page keeps the rows
                        // shown. The message is shown only when a response object exists.
                        dealerRecyclerView.setVisibility(View.GONE);
                        noResultFound.setVisibility(View.VISIBLE);
                        if (financeList != null) {
                            noResultFound.setText(financeList.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable e, String errorResponse) {
                    if (params != latestRequest) {
                        return;
                    }
                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);

                    // A failure of the first page hides the list; on a later page the rows stay.
                    // currentPageNumber is left unchanged, so the same page is requested on the
                    // next scroll to the end.
                    if (DealersFinanceActivity.this.isFirstPage) {
                        dealerRecyclerView.setVisibility(View.GONE);
                        noResultFound.setVisibility(View.VISIBLE);
                        noResultFound.setText("Server unavailable");
                    }
                }
            });
        }
    }

    /**
     * Creates and attaches the adapter on first use; otherwise it hands the list over again and
     * redraws every row. Either way it then moves to the next page: after page 2 loads, the next
     * scroll asks for page 3.
     */
    private void updateUi() {
        if (this.dealerAdapter == null) {
            this.dealerAdapter = new DealerInsuranceAdapter(activity, dealerList, this);
            this.dealerRecyclerView.setAdapter(dealerAdapter);

        } else {
            this.dealerAdapter.setDealerList(dealerList);
            this.dealerAdapter.notifyDataSetChanged();
        }
        currentPageNumber++;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating a menu leaves the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home-as-up is turned off in onCreate, so back navigation normally comes from the
        // toolbar's back layout instead.
        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void makeCall(int pos) {
        phoneno = dealerList.get(pos).getMobileNo();
        // Numbers shorter than ten characters, the empty string included, are refused with a toast
        // and nothing is dialed.
        if (phoneno.isEmpty() || phoneno.length() < 10) {
            Toast.makeText(activity, "Invalid Phone No", Toast.LENGTH_SHORT).show();
        } else {
            // Runtime permissions start at API 23; older versions grant CALL_PHONE at install time
            // and dial directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    ContactDealer(phoneno);
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // When the system reports that a rationale should be shown, the dialog
                    // explains the need and its Try button asks again; otherwise the system prompt
                    // is shown at once.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                        showAlert(this, getString(R.string.callpermission), getString(R.string.callpermissiondes), "Try", Try, "No", No);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_REQUEST_PERMISSION);
                    }
                }
            } else {
                ContactDealer(phoneno);
            }

        }
    }

    /**
     * Positive dialog action: requests CALL_PHONE again with the same request code, so the result
     * reaches onRequestPermissionsResult.
     */
    DialogInterface.OnClickListener Try = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialogs, int which) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, MY_REQUEST_PERMISSION);
        }
    };

    /**
     * Negative dialog action: does nothing beyond the dialog closing, so no call is made.
     */
    DialogInterface.OnClickListener No = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialogs, int which) {
        }
    };

    public void ContactDealer(String phoneno) {
        if (phoneno != null) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneno));
            // The grant is checked again because this method is reached from makeCall and from the
            // permission callback; without it the method returns instead of starting an
            // ACTION_CALL that would need the permission.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_PERMISSION: {
                // An empty grantResults array, which occurs when the prompt is interrupted, is
                // treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContactDealer(phoneno);
                } else {
                    // Permission denied: open the app's settings screen
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    // The result of the settings screen comes back under
                    // REQUEST_PERMISSION_SETTING, and the next tap on a dealer runs the permission
                    // check again.
                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                }
            }
        }
    }
}
