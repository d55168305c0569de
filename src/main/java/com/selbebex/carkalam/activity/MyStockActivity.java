package com.selbebex.carkalam.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.selbebex.carkalam.adapter.MyStockAdapter;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.Car;
import com.selbebex.carkalam.modal.Stock;
import com.selbebex.carkalam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in dealer's own cars, page by page: the active stock, or with the StockType extra
 * "deleted_car" / "sold_cars" the deleted or sold ones. A row opens StockDetailsActivity, a local
 * "Refresh_Stock_List" broadcast reloads page 1, and the add action opens SellCarActivity to add a
 * car to the stock.
 */
public class MyStockActivity extends BaseActivity {

    private String stockTitle, stockType;
    private boolean isService = false, isFirstPage = false;
    private RecyclerView mystockRecyclerView;
    private LinearLayoutManager layoutManager;
    private List<Car> carList = new ArrayList<>();
    private TextView noResultFound, toolbarTitle;
    private MyStockAdapter stockAdapter;
    private Context context;
    /**
     * currentPageNumber is the next page to request; totalPageCount stays 0 until a page arrives.
     */
    private int currentPageNumber = 1, totalPageCount;
    private int REQUEST_PERMISSION_SETTING = 302;
    private final int STORAGE_REQUEST_PERMISSION = 712;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_leads);
        context = this;
        hideToolbar();
        Toolbar mToolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        stockType = getIntent().getStringExtra("StockType");
        stockTitle = "deleted_car".equals(stockType) ? "Deleted Cars"
                : "sold_cars".equals(stockType) ? "Sold Cars" : "My Stock";
        toolbarTitle.setText(stockTitle);
        mToolbar.findViewById(R.id.backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mystockRecyclerView = findViewById(R.id.carListRecyclerView);
        noResultFound = findViewById(R.id.noResultFound);
        layoutManager = new LinearLayoutManager(this);
        mystockRecyclerView.setLayoutManager(layoutManager);
        mystockRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        mystockRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last row is on screen when the first visible position plus the visible
                // rows reaches the item count; then the next page is asked for.
                int visibleEnd = layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition();
                if (visibleEnd == layoutManager.getItemCount() && !DeviceManager.isDeviceOffline(context)
                        && !isService && totalPageCount != 0 && currentPageNumber <= totalPageCount) {
                    getMyStock(currentPageNumber, false);
                }
            }
        });

        LocalBroadcastManager.getInstance(context).registerReceiver(RefreshStockList,
                new IntentFilter("Refresh_Stock_List"));
        currentPageNumber = 1;
        getMyStock(currentPageNumber, true);
    }

    /**
     * Requests one page of the dealer's active, deleted or sold cars (by StockType); a first page
     * replaces the list and later pages append to it.
     */
    private void getMyStock(int pageNumber, boolean isFirst) {
        if (DeviceManager.isDeviceOffline(context)) {
            showAlert(context, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
            mystockRecyclerView.setVisibility(View.GONE);
            noResultFound.setVisibility(View.VISIBLE);
            noResultFound.setText(getString(R.string.title_of_data_message));
            return;
        }
        isFirstPage = isFirst;
        // One request at a time: both callbacks clear isService.
        if (isService) {
            return;
        }
        isService = true;
        if (isFirstPage) {
            mainCategoryHandler.sendEmptyMessage(101);
        }

        RequestParams params = new RequestParams();
        params.put("page_no", String.valueOf(pageNumber));
        params.put("dealer_id", AppUtils.getDealerInfo(getApplication()).getDealerDetails().getDealerId());

        ServiceResponseListener<Stock> listener = new ServiceResponseListener<Stock>() {
            @Override
            public void onSuccess(Stock data) {
                isService = false;
                mainCategoryHandler.sendEmptyMessage(102);
                if (data != null && !data.isError() && data.getCarList() != null && data.getCarList().size() > 0) {
                    noResultFound.setVisibility(View.GONE);
                    mystockRecyclerView.setVisibility(View.VISIBLE);
                    if (isFirstPage) {
                        stockAdapter = null;
                        carList.clear();
                    }
                    carList.addAll(data.getCarList());
                    totalPageCount = data.getPage_count();
                    toolbarTitle.setText(stockTitle + " (" + data.getTotal_count() + ")");
                    updateUi();
                } else {
                    mystockRecyclerView.setVisibility(View.GONE);
                    noResultFound.setVisibility(View.VISIBLE);
                    noResultFound.setText("We couldn't find any matching results.");
                    toolbarTitle.setText(stockTitle + " (0)");
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                isService = false;
                mainCategoryHandler.sendEmptyMessage(102);
                mystockRecyclerView.setVisibility(View.GONE);
                noResultFound.setVisibility(View.VISIBLE);
                noResultFound.setText("Server unavailable");
            }
        };
        if ("deleted_car".equals(stockType)) {
            ServiceManager.getDeletedStock(getApplicationContext(), params, listener);
        } else if ("sold_cars".equals(stockType)) {
            ServiceManager.getSoldStock(getApplicationContext(), params, listener);
        } else {
            ServiceManager.getMyStock(getApplicationContext(), params, listener);
        }
    }

    /**
     * Creates the adapter on first use, otherwise hands it the whole list again; the page number
     * moves on only after a page is shown.
     */
    private void updateUi() {
        if (stockAdapter == null) {
            stockAdapter = new MyStockAdapter(this, carList);
            mystockRecyclerView.setAdapter(stockAdapter);
        } else {
            stockAdapter.setCarList(carList);
            stockAdapter.notifyDataSetChanged();
        }
        currentPageNumber++;
    }

    /**
     * Sent after a car is added, deleted, restored, sold or unsold: reloads from page 1.
     */
    public BroadcastReceiver RefreshStockList = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context1, Intent intent) {
            currentPageNumber = 1;
            getMyStock(currentPageNumber, true);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(RefreshStockList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_car_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_add_car) {
            checkPermission();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Storage permission is checked before opening SellCarActivity. Below Android M, permissions
     * are granted at install, so it opens directly.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startAddCar();
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                String title = getString(R.string.storagepermission);
                String message = getString(R.string.storagepermissiondesc);
                // "Try" asks for the permission again, and "No" only closes the dialog.
                showAlert(context, title, message, "Try", tryAgain, "No", No);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        STORAGE_REQUEST_PERMISSION);
            }
        } else {
            startAddCar();
        }
    }

    private void startAddCar() {
        Intent intent = new Intent(context, SellCarActivity.class);
        intent.putExtra("Add_my_stock", true);
        startActivity(intent);
    }

    DialogInterface.OnClickListener No = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    };
    DialogInterface.OnClickListener tryAgain = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            ActivityCompat.requestPermissions(MyStockActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    STORAGE_REQUEST_PERMISSION);
        }
    };

    /**
     * A denial opens this app's system settings page; returning from it checks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startAddCar();
            } else {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            checkPermission();
        }
    }
}
