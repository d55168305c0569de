/*
 * Shows a paged list of dealers fetched from a remote service, optionally narrowed by city, area
 * and free-text search. onCreate wires the views, fills the city spinner from stored app info and
 * requests page 1. Every load goes through getDealerList, which builds the request from the shared
 * fields cityId, areaId and SEARCH_KEY. A reply either replaces or extends dealerList, and
 * updateUi then advances currentPageNumber. Scrolling to the last row asks for the next page while
 * no request is pending and pages remain. A bottom sheet holds the city/area filter, and the
 * adapter's call callback goes through the runtime CALL_PHONE permission before dialling.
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.selbebex.carkalam.adapter.DealerAdapter;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.Dealer;
import com.selbebex.carkalam.modal.DealerList;
import com.selbebex.carkalam.modal.login.AppInfo;
import com.selbebex.carkalam.modal.login.AreaList;
import com.selbebex.carkalam.modal.login.CityList;
import com.selbebex.carkalam.utils.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's call callback so that the DealerAdapter built in updateUi with `this`
 * can hand back the position of the row whose dealer should be called.
 */
public class DealerListActivity extends BaseActivity implements DealerAdapter.OnCallDealer {

    private Activity activity;
    private TextView toolbarTitle, noResultFound;
    private EditText searchEditText;
    private FrameLayout frameLayout;
    private BottomSheetBehavior mBottomSheetBehavior;
    private Toolbar mToolbar;
    private RecyclerView dealerRecyclerView;
    private Spinner citySpinner, areaSpinner;
    /**
     * cityList comes from app info, and arealist belongs to the currently chosen city. Spinner
     * position p maps to index p - 1 in these lists because position 0 is a placeholder.
     */
    private List<CityList> cityList;
    private List<AreaList> arealist;
    private Button applyfilter, clearFilter;
    /**
     * Backing lists of both spinners. Index 0 holds the "Choose ..." placeholder once a list is
     * filled.
     */
    List<String> cityArrayList = new ArrayList<>();
    List<String> areaArrayList = new ArrayList<>();
    private DealerAdapter dealerAdapter;
    /**
     * The next page to request. It is reset to 1 before every clearing load, and updateUi adds 1
     * after each non-empty page is added. For example, after pages 1 and 2 have loaded it holds 3.
     */
    private int currentPageNumber = 1;
    /**
     * True while a request is outstanding. It blocks scroll-triggered loads, but a clearing load
     * ignores it.
     */
    private boolean isService;
    /**
     * Copied from clearData on every call and read by the reply callbacks. It decides whether the
     * list is replaced and whether the "no result" view may be shown.
     */
    private boolean isFirstPage = false;
    /**
     * An empty string means no filter. Both are sent with every request.
     */
    private String cityId, areaId;
    private LinearLayoutManager layoutManager;
    private List<Dealer> dealerList = new ArrayList<>();
    /**
     * Page count from the last successful non-empty reply. While it is 0, scrolling never loads
     * more.
     */
    private int totalPageCount;
    private final int MY_REQUEST_PERMISSION = 777;
    private int REQUEST_PERMISSION_SETTING = 302;
    /**
     * Holds the number between makeCall and onRequestPermissionsResult, so the call can still be
     * placed after the permission dialog returns.
     */
    private String phoneno = null;
    /**
     * isSearched flips the search icon between search and clear. While SEARCH_KEY is null, no
     * search_key parameter is sent.
     */
    private boolean isSearched = false;
    private String SEARCH_KEY = null;
    // The latest request sent; a reply to an earlier one is dropped.
    private RequestParams latestRequest;

    private ImageView searchImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealerlist);
        hideToolbar();
        mToolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        activity = this;
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The built-in title and up arrow are turned off. The title is shown in toolbarTitle, and
        // back is handled by the backlayout view.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(getString(R.string.DealerList));
        mToolbar.findViewById(R.id.backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        dealerRecyclerView = findViewById(R.id.dealerRecyclerView);
        noResultFound = findViewById(R.id.noResultFound);
        layoutManager = new LinearLayoutManager(this);
        dealerRecyclerView.setLayoutManager(layoutManager);

        applyfilter = findViewById(R.id.search_car_btn);
        clearFilter = findViewById(R.id.clear_car_btn);

        searchEditText =findViewById(R.id.searchText);
        searchImageView = findViewById(R.id.searchIcon);

        frameLayout = findViewById(R.id.bottom_sheet);
        mBottomSheetBehavior = BottomSheetBehavior.from(frameLayout);
        // The font is loaded once and reused by both spinner adapters. Only getView is overridden,
        // so only the closed spinner is restyled, while dropdown rows keep the default look.
        final Typeface font = Typeface.createFromAsset(this.getAssets(), "fonts/OpenSans-Regular.ttf");

        citySpinner = findViewById(R.id.citySpinner);
        areaSpinner = findViewById(R.id.areaSpinner);

        AppInfo info = AppUtils.getAppInfo(getApplication());

        // If app info or its city list is missing, the city spinner stays empty, with no
        // placeholder.
        if (info!= null && info.getCityList() != null) {
            cityList = info.getCityList();
            cityArrayList.add("Choose city");
            for (CityList city : cityList) {
                cityArrayList.add(city.getCityName());
            }
        }

        final ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, cityArrayList) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(android.R.id.text1);
                tv.setTypeface(font);
                tv.setTextSize(16);
                return view;
            }
        };
        citySpinner.setAdapter(adapterCity);
        citySpinner.setOnItemSelectedListener(cityListener);

        // The area spinner shows only its placeholder until a city with areas is picked.
        areaArrayList.add("Choose area");
        final ArrayAdapter<String> adapterArea = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, areaArrayList) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(android.R.id.text1);
                tv.setTypeface(font);
                tv.setTextSize(16);
                return view;
            }
        };
        areaSpinner.setAdapter(adapterArea);
        areaSpinner.setOnItemSelectedListener(areaListener);

        // The sheet starts hidden with a 10-pixel peek. Once the user drags it, the peek jumps to
        // 1000 so a collapsed sheet stays largely visible.
        mBottomSheetBehavior.setPeekHeight(10);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    mBottomSheetBehavior.setPeekHeight(1000);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {
            }
        });

        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFilterData();
            }
        });

        // Hides the sheet and reloads from page 1 using the cityId and areaId chosen in the
        // spinners, keeping any active search key.
        applyfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                currentPageNumber = 1;
                getDealerList(currentPageNumber, true, SEARCH_KEY);
            }
        });

        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon toggles. The first tap searches with the typed text, and the next tap
                // clears the key and text, then reloads page 1 without a search.
                if(!isSearched) {
                    isSearched = true;
                    SEARCH_KEY = searchEditText.getText().toString();
                    currentPageNumber = 1;
                    getDealerList(currentPageNumber, true, SEARCH_KEY);
                    searchImageView.setImageDrawable(getResources().getDrawable((android.R.drawable.ic_notification_clear_all)));
                    AppUtils.hideKeyboard(DealerListActivity.this);
                }else {
                    SEARCH_KEY = null;
                    isSearched = false;
                    searchImageView.setImageDrawable(getResources().getDrawable(R.drawable.home_search_icon));
                    searchEditText.setText("");
                    currentPageNumber = 1;
                    getDealerList(currentPageNumber, true, SEARCH_KEY);
                    AppUtils.hideKeyboard(DealerListActivity.this);
                }
            }
        });

        // The keyboard's search action always starts a fresh search, even when one is already
        // active. It returns true only for that action, so any other action falls through to the
        // default handling.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    isSearched = true;
                    SEARCH_KEY = searchEditText.getText().toString();
                    currentPageNumber = 1;
                    getDealerList(currentPageNumber, true, SEARCH_KEY);
                    searchImageView.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_notification_clear_all));
                    AppUtils.hideKeyboard(DealerListActivity.this);
                    handled = true;
                }
                return handled;
            }
        });

        // vertical scroll listener
        dealerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // lastItem is the first visible index plus the number of visible rows, and it
                // equals the total once the last row is on screen. For example, with 20 items,
                // first visible 14 and 6 visible, 14 + 6 = 20 matches, so the next page is
                // requested.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItem = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                int lastItem = visibleItemCount + pastVisibleItems;
                loadNextListProduct(totalItem, lastItem);
            }
        });
        currentPageNumber = 1;
        // Initial load of page 1 with no filter or search.
        getDealerList(currentPageNumber, true, SEARCH_KEY);
    }

    public AdapterView.OnItemSelectedListener cityListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
            // Position 0 is the placeholder and clears the city filter. Any other city first
            // empties the area list and areaId, and then rebuilds the area list from that city.
            if (pos != 0) {
                String cityId = String.valueOf(cityList.get(pos - 1).getCityId());
                areaArrayList.clear();
                areaId = "";
                ((ArrayAdapter) areaSpinner.getAdapter()).notifyDataSetChanged();
                int index = citySpinner.getSelectedItemPosition();
                index--;
                // The same index as pos - 1, read back from the spinner.
                arealist = cityList.get(index).getAreaList();
                if (arealist != null && arealist.size() > 0) {
                    areaArrayList.add("Choose area");
                    for (AreaList area : arealist) {
                        areaArrayList.add(area.getAreaName());
                    }
                    // The replacement adapter has no custom font. When the city has no areas, it
                    // is not created, and the old adapter is left over an empty list.
                    ArrayAdapter adapter = new ArrayAdapter<String>(DealerListActivity.this, android.R.layout.simple_dropdown_item_1line, areaArrayList);
                    areaSpinner.setAdapter(adapter);
                }
                DealerListActivity.this.cityId = cityId;
            } else {
                DealerListActivity.this.cityId = "";
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    public AdapterView.OnItemSelectedListener areaListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
            if (pos != 0) {
                // pos - 1 skips the placeholder. For example, pos 3 picks arealist[2].
                String areaId = String.valueOf(arealist.get(pos - 1).getAreaId());
                DealerListActivity.this.areaId = areaId;
            } else {
                DealerListActivity.this.areaId = "";
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * Resets the ids and both spinners but sends no request. The shown list changes only when the
     * filter is applied.
     */
    private void clearFilterData() {
        cityId = "";
        areaId = "";
        areaArrayList.clear();
        areaArrayList.add("Choose area");
        citySpinner.setSelection(0);
        areaSpinner.setSelection(0);
    }

    /**
     * Called on every scroll event, so each guard matters. Offline it returns silently, unlike
     * getDealerList's alert. With totalPageCount 3, after three pages currentPageNumber is 4 and
     * loading stops.
     */
    private void loadNextListProduct(int totalItem, int lastItem) {
        if (lastItem == totalItem) {
            if (DeviceManager.isDeviceOffline(this)) {
                return;
            }
            if (!isService) {
                if (totalPageCount != 0) {
                    if (currentPageNumber <= totalPageCount) {
                        if (!isService) {
                            getDealerList(currentPageNumber, false, SEARCH_KEY);
                        }
                    }
                }
            }
        }
    }

    /**
     * clearData true means a fresh first page that replaces the list, and false means append the
     * next page. Offline, an alert is shown and nothing is sent.
     */
    private void getDealerList(int pageNumber, boolean clearData, String searchString) {
        if (DeviceManager.isDeviceOffline(activity)) {
            showAlert(activity, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok), null, null, null);
            return;
        }
        // This shared flag is overwritten before the request goes out, and the reply callbacks
        // read whatever value it has when they run.
        isFirstPage = clearData;
        if (clearData) {
            // Message 101 goes to the inherited handler only on clearing loads, while every
            // accepted reply sends 102.
            mainCategoryHandler.sendEmptyMessage(101);
            // The backing list is emptied at once, but the adapter is not notified until updateUi
            // runs.
            dealerList.clear();
        }
        RequestParams requestParam = new RequestParams();
        requestParam.put("page_no", String.valueOf(pageNumber));
        requestParam.put("city_id", cityId);
        requestParam.put("area_id", areaId);
        if(searchString != null){
            requestParam.put("search_key", searchString);
        }


        Log.d("1111111111: ", String.valueOf(requestParam));

        // Only one request runs at a time, except that a clearing call (a new search or filter)
        // is always sent; the reply to the request it replaced is then dropped.
        if (!isService || clearData) {
            isService = true;
            // The identity of this params object is the token both callbacks compare against.
            latestRequest = requestParam;
            ServiceManager.getDealerList(getApplicationContext(), requestParam, new ServiceResponseListener<DealerList>() {
                @Override
                public void onSuccess(DealerList dealerListResponse) {
                    // Identity comparison, not equality. A reply to any request other than the
                    // latest is ignored entirely and leaves isService set.
                    if (requestParam != latestRequest) {
                        return;
                    }
                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    // An error flag, a null list or an empty list on the first page fall through to
                    // the "no result" view; on a later page the list already shown stays.
                    if (dealerListResponse != null && !dealerListResponse.isError() && dealerListResponse.getDealerList() != null && dealerListResponse.getDealerList().size() > 0) {
                        noResultFound.setVisibility(View.GONE);
                        dealerRecyclerView.setVisibility(View.VISIBLE);
                        // Dropping the adapter makes updateUi attach a new one, so a first page
                        // starts from the top instead of refreshing in place.
                        if (isFirstPage) {
                            dealerAdapter = null;
                            dealerList.clear();
                        }
                        dealerList.addAll(dealerListResponse.getDealerList());
                        // Refreshed from every non-empty page, so the scroll limit follows the
                        // latest reply.
                        totalPageCount = dealerListResponse.getPage_count();
                        updateUi();
                    } else if (isFirstPage) {
                        dealerRecyclerView.setVisibility(View.GONE);
                        noResultFound.setVisibility(View.VISIBLE);
                        if (dealerListResponse != null) {
                            // The server's own message is shown in the "no result" view. A null
                            // reply leaves the previous text.
                            noResultFound.setText(dealerListResponse.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    if (requestParam != latestRequest) {
                        return;
                    }
                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    // On a later page the shown list stays, and currentPageNumber is not advanced.
                    // The next scroll to the end asks for the same page again.
                    if (isFirstPage) {
                        dealerRecyclerView.setVisibility(View.GONE);
                        noResultFound.setVisibility(View.VISIBLE);
                        noResultFound.setText("Server unavailable");
                    }
                }
            });
        }
    }

    /**
     * Builds the adapter on the first page and reuses it afterwards. It advances currentPageNumber
     * only here, that is, after a page actually added rows.
     */
    private void updateUi() {

        if (dealerAdapter == null) {
            dealerAdapter = new DealerAdapter(activity, dealerList,this);
            dealerRecyclerView.setAdapter(dealerAdapter);
        } else {
            dealerAdapter.setDealerList(dealerList);
            dealerAdapter.notifyDataSetChanged();
        }
        currentPageNumber++;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            // The filter menu item opens the sheet fully. Every item still passes to the
            // superclass.
            case R.id.action_filter:
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Only a fully expanded sheet is closed by back. A collapsed or peeking sheet does not
        // count, and the screen finishes.
        if(mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }else {
            finish();
        }
    }

    @Override
    public void makeCall(int position) {
        // Numbers shorter than ten characters are rejected with a toast. For example, "98765" has
        // length 5 and is refused.
        phoneno = dealerList.get(position).getContactNo();
        if(phoneno.isEmpty() || phoneno.length() < 10){
            Toast.makeText(activity, "Invalid Phone No", Toast.LENGTH_SHORT).show();
        }
        else {
            // From Android 6.0, CALL_PHONE is a runtime permission. The rationale dialog appears
            // only when the system says it should, otherwise the permission is requested directly.
            // Older versions dial at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    ContactDealer(phoneno);
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                        showAlert(this, getString(R.string.callpermission), getString(R.string.callpermissiondes), "Try", Try, "No", No);
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                MY_REQUEST_PERMISSION);
                    }
                }
            } else {
                ContactDealer(phoneno);
            }
        }
    }

    /**
     * Rechecks the permission just before dialling and returns without feedback if it is not
     * granted. A null number does nothing.
     */
    public void ContactDealer(String phoneNumber) {
        if (phoneNumber != null) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + phoneNumber));
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(callIntent);
        }
    }

    /**
     * The rationale dialog's "Try" button asks for the permission again with the same request
     * code, so the outcome reaches onRequestPermissionsResult.
     */
    DialogInterface.OnClickListener Try = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {

            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE},
                    MY_REQUEST_PERMISSION);
        }
    };

    /**
     * The "No" button does nothing beyond its dialog click.
     */
    DialogInterface.OnClickListener No = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int i) {
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mystock_menu, menu);
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_REQUEST_PERMISSION: {

                // A grant dials the number saved in phoneno. A denial, or an empty result array,
                // opens this app's system settings page so the user can enable the permission
                // there.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ContactDealer(phoneno);
                } else {
                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(i, REQUEST_PERMISSION_SETTING);
                }
            }
        }
    }
}
