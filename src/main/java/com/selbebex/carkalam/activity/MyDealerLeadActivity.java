/*
 * Shows the signed-in dealer's leads in a paged list and fetches one page per request as the user
 * scrolls to the end. onCreate sets up the toolbar and list, then asks getDealerLeads for page 1.
 * The scroll listener calls loadNextListProduct, which requests currentPageNumber once the last
 * row is visible and more pages remain. getDealerLeads and its callbacks share isService,
 * isFirstPage, latestRequest and currentPageNumber. A non-empty reply is appended to leadList, and
 * updateUi then moves the page number forward. A local broadcast handled by RefreshStockList
 * restarts the list from page 1, and a storage-permission flow ends in opening SellCarActivity.
 */
package com.selbebex.carkalam.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.DeviceManager;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.SpaceItemDecoration;
import com.selbebex.carkalam.adapter.MyDealerLeadAdapter;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.DealerLeadBase;
import com.selbebex.carkalam.modal.DealerLeadList;
import com.selbebex.carkalam.modal.dealerlogin.DealerInfo;
import com.selbebex.carkalam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MyDealerLeadActivity extends BaseActivity {

    /**
     * leadsTitle is the base toolbar title; a successful non-empty reply appends the total lead
     * count to it in brackets.
     */
    private String leadsTitle, SEARCH_KEY = null;
    /**
     * isService marks a request in flight. isFirstPage holds the flag of the latest call so the
     * callbacks know whether to replace the list or append to it.
     */
    private boolean isService = false, isFirstPage = false;
    // The latest request sent; a reply to an earlier one is dropped.
    private RequestParams latestRequest;
    private RecyclerView leadRecyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Holds every page loaded so far and is the list handed to the adapter; it is cleared only
     * when a first-page reply with items arrives.
     */
    private List<DealerLeadList> leadList = new ArrayList<>();
    private TextView noResultFound;

    private MyDealerLeadAdapter leadAdapter;
    private Context context;
    /**
     * currentPageNumber is the next page to request and starts at 1. totalPageCount stays 0 until
     * a successful reply sets it, and while it is 0 scrolling loads nothing.
     */
    private int currentPageNumber = 1, totalPageCount;
    private TextView searchcount,toolbarTitle;
    private LinearLayout toolbarsearchlayout;
    /**
     * Request code that links the app-settings launch in onRequestPermissionsResult to the recheck
     * in onActivityResult.
     */
    private int REQUEST_PERMISSION_SETTING = 302;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_leads);
        context = this;
        hideToolbar();
        mToolbar = findViewById(R.id.toolbar);
        initializeviews();
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        leadsTitle = "Dealer leads";
        // Shows the title without a count until the first page arrives.
        toolbarTitle.setText(leadsTitle);
        mToolbar.findViewById(R.id.backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        leadRecyclerView = findViewById(R.id.carListRecyclerView);
        leadRecyclerView.setNestedScrollingEnabled(false);
        noResultFound = findViewById(R.id.noResultFound);
        layoutManager = new LinearLayoutManager(this);
        leadRecyclerView.setLayoutManager(layoutManager);
        leadRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        leadRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // pastVisibleItems is one past the last visible row. For example, 4 visible
                // children starting at position 16 give 20, which equals an item count of 20, so
                // the end has been reached.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int pastVisibleItems = visibleItemCount + firstVisibleItemPosition;
                loadNextListProduct(totalItemCount, pastVisibleItems);
            }
        });

        // Resets paging before the initial load so the first reply's updateUi moves the page
        // number to 2.
        currentPageNumber = 1;
        getDealerLeads(currentPageNumber, true, SEARCH_KEY);
    }

    private void initializeviews() {
        mToolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        searchcount = findViewById(R.id.toolbar_title_search_count);
        toolbarsearchlayout = findViewById(R.id.toolbar_search_layout);
    }

    /**
     * Fires only at the exact end of the list, while online, with no request in flight, and with a
     * known page count not yet passed. With totalPageCount 3, once pages 1 to 3 have loaded
     * currentPageNumber is 4 and scrolling requests nothing. onScrolled fires many times per
     * gesture, and isService keeps that from sending duplicate requests.
     */
    private void loadNextListProduct(int totalItemCount, int pastVisibleItems) {
        if (pastVisibleItems == totalItemCount) {
            if (!DeviceManager.isDeviceOffline(this)) {
                if (!isService) {
                    if (totalPageCount != 0 && currentPageNumber <= totalPageCount) {
                        if (!isService) {
                            getDealerLeads(currentPageNumber, false, SEARCH_KEY);
                        }
                    }
                }
            }
        }
    }

    /**
     * The parameters shadow the fields of the same names. When offline, even a later-page call
     * hides the loaded list behind the offline message and sends nothing.
     */
    private void getDealerLeads(int currentPageNumber, final boolean isFirstPage, String SEARCH_KEY) {

        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
            leadRecyclerView.setVisibility(View.GONE);
            noResultFound.setVisibility(View.VISIBLE);
            noResultFound.setText(getString(R.string.title_of_data_message));
            return;
        }

        // Stored on the activity because the callbacks read the field, not this parameter, when
        // the reply arrives.
        this.isFirstPage = isFirstPage;

        // isService allows one request at a time, except that a first page (a refresh) is always
        // sent and the reply to the request it replaced is dropped. Every callback path clears
        // it, otherwise no later page or refresh could load.
        if (!isService || isFirstPage) {
            isService = true;
            if (isFirstPage) {
                mainCategoryHandler.sendEmptyMessage(101);
            }

            // When no authenticated dealer info is stored, dealerId stays null and the request is
            // still sent with it.
            String dealerId = null;
            if (AppUtils.isAuthenticatedDealerInfo(getApplication())) {
                DealerInfo dealerInfo = AppUtils.getDealerInfo(getApplication());
                if (dealerInfo != null) {
                    dealerId = dealerInfo.getDealerDetails().getDealerId();
                }
            }

            RequestParams params = new RequestParams();
            params.put("page_no", String.valueOf(currentPageNumber));
            params.put("dealer_id", dealerId);
            // Each call builds a new RequestParams, so comparing by identity in the callbacks
            // tells this request apart from any earlier one.
            latestRequest = params;

            ServiceManager.getDealerLead(getApplicationContext(), params, new ServiceResponseListener<DealerLeadBase>() {
                @Override
                public void onSuccess(DealerLeadBase leadResponse) {
                    // A superseded reply returns before clearing isService, because the newer
                    // request still owns that flag.
                    if (params != latestRequest) {
                        return;
                    }
                    isService = false;
                    // The field is read at reply time. Since a refresh sets it before sending, it
                    // matches the request that passed the check above.
                    if (MyDealerLeadActivity.this.isFirstPage) {
                        mainCategoryHandler.sendEmptyMessage(101);
                    }
                    mainCategoryHandler.sendEmptyMessage(102);

                    if (leadResponse != null && !leadResponse.isError()) {
                        if (leadResponse.getList() != null && leadResponse.getList().size() > 0) {
                            noResultFound.setVisibility(View.GONE);
                            leadRecyclerView.setVisibility(View.VISIBLE);
                            if (MyDealerLeadActivity.this.isFirstPage) {
                                // Dropping the adapter makes updateUi create a fresh one and
                                // attach it to the list.
                                leadAdapter = null;
                                leadList.clear();
                            }
                            leadList.addAll(leadResponse.getList());
                            // The page count is taken from every reply, so it follows any change
                            // on the server between pages.
                            totalPageCount = leadResponse.getPageCount();
                            toolbarTitle.setText(leadsTitle+" ("+leadResponse.getTotalCount()+")");
                            searchcount.setText(leadResponse.getTotalCount() + " Results");
                            // Only a page that returned items reaches updateUi and advances
                            // currentPageNumber. An empty later page leaves the number unchanged,
                            // so the next scroll to the end asks for the same page again.
                            updateUi();
                            } else if (MyDealerLeadActivity.this.isFirstPage) {
                            leadRecyclerView.setVisibility(View.GONE);
                            noResultFound.setVisibility(View.VISIBLE);
                            toolbarTitle.setText(leadsTitle);
                            noResultFound.setText("No dealer leads found");
                        }
                    } else if (MyDealerLeadActivity.this.isFirstPage) {
                        leadRecyclerView.setVisibility(View.GONE);
                        noResultFound.setVisibility(View.VISIBLE);
                        toolbarTitle.setText(leadsTitle);
                        noResultFound.setText("No dealer leads found");
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String s) {
                    if (params != latestRequest) {
                        return;
                    }
                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    // A later page keeps the leads already loaded, so scrolling can retry it.
                    if (MyDealerLeadActivity.this.isFirstPage) {
                        leadRecyclerView.setVisibility(View.GONE);
                        noResultFound.setVisibility(View.VISIBLE);
                        noResultFound.setText("Server unavailable");
                        toolbarTitle.setText(leadsTitle);
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dropped first, so each resume leaves a single registration; it stays while paused, for
        // refreshes sent by the screens opened from this one.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(RefreshStockList);
        LocalBroadcastManager.getInstance(context).registerReceiver(RefreshStockList,
                new IntentFilter("Refresh_Stock_List"));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration kept from onResume, so the receiver is released only when
        // the activity is destroyed.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(RefreshStockList);
    }

    /**
     * Resets to page 1 and reloads it as a first page, replacing the list, also while another
     * request is in flight.
     */
    public BroadcastReceiver RefreshStockList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context1, Intent intent) {
            // The field must be reset before the call, because updateUi increments it after the
            // reply.
            currentPageNumber = 1;
            getDealerLeads(currentPageNumber, true, SEARCH_KEY);
        }
    };

    /**
     * Creates and attaches an adapter on first use or after a refresh dropped it; otherwise it
     * passes the list again and redraws all rows.
     */
    private void updateUi() {

        if (leadAdapter == null) {
            leadAdapter = new MyDealerLeadAdapter(this, leadList);
            leadRecyclerView.setAdapter(leadAdapter);
        } else {
            leadAdapter.setLeadList(leadList);
            leadAdapter.notifyDataSetChanged();
        }
        // Moves to the next page after each appended page. For example, once page 1 is shown the
        // next scroll request asks for page 2.
        currentPageNumber++;
    }

    /**
     * Sets the selection divider color of the picker via reflection.
     */
    private void setDividerColor(NumberPicker picker, int color) {

        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            // Matches the private NumberPicker field by name and stops at the first match. If no
            // field has that name, the picker is left unchanged. Reflection errors are printed
            // rather than thrown.
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Hides the soft keyboard for the window of the given view, using its application window
     * token.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
    }

    /**
     * The toolbar home item closes the screen via onBackPressed; every other item goes to the
     * superclass.
     */
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Finishes the activity directly, without calling the superclass.
     */
    public void onBackPressed() {
        finish();
    }

    /**
     * Request code that links the permission requests here to onRequestPermissionsResult.
     */
    private final int STORAGE_REQUEST_PERMISSION = 712;

    /**
     * Runtime permissions exist only from API 23 (M) onward, so older devices go straight to the
     * add-car screen. On newer devices, a granted permission leads there at once; otherwise the
     * code shows an explanation dialog or asks the system directly.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startAddCar();
            } else if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // shouldShowRequestPermissionRationale returns true after an earlier denial
                // without "don't ask again", so the dialog explains the need before asking again.
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    String title = getString(R.string.storagepermission);
                    String message = getString(R.string.storagepermissiondesc);
                    showAlert(context, title, message, "Try", Try1, "No", No);
                } else {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            STORAGE_REQUEST_PERMISSION);
                }
            }
        } else {
            startAddCar();
        }
    }

    /**
     * Opens SellCarActivity with the "Add_my_stock" extra set to true.
     */
    private void startAddCar() {
        Intent intent = new Intent(context, SellCarActivity.class);
        intent.putExtra("Add_my_stock", true);
        startActivity(intent);
    }

    /**
     * The dialog's "No" button only dismisses the dialog.
     */
    DialogInterface.OnClickListener No = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }

    };
    /**
     * The dialog's "Try" button asks for the permission again; the answer comes back in
     * onRequestPermissionsResult.
     */
    DialogInterface.OnClickListener Try1 = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(MyDealerLeadActivity.this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_REQUEST_PERMISSION);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case STORAGE_REQUEST_PERMISSION:
                // An empty results array, which comes back when the request is cancelled, is
                // handled like a denial and opens this app's system settings page.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startAddCar();
                } else {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings page runs the whole check again, so a permission granted
        // there leads straight to the add-car screen.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            checkPermission();
        }
    }

    /**
     * Returns true without inflating any menu, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
