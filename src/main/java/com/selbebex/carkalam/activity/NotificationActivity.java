/*
 * Shows the server's notifications as a paged list that loads more as the user scrolls. Page 1 is
 * requested in onCreate. The scroll listener asks for the next page whenever the last item is on
 * screen. isService allows one request in flight at a time. currentPageNumber moves forward only
 * after a non-empty successful page, and totalPageCount, taken from each response, caps how far
 * paging goes. A first-page request sends handler message 101 before it starts, and every finished
 * request sends 102.
 */
package com.selbebex.carkalam.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.DeviceManager;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.SpaceItemDecoration;
import com.selbebex.carkalam.adapter.NotificationAdapter;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.NotificationItem;
import com.selbebex.carkalam.modal.NotificationList;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView toolbarTitle;
    private RecyclerView notificationRecyclerView;
    private NotificationAdapter notificationAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * currentPageNumber is the next page to request; totalPageCount stays 0 until the first
     * successful page, and loadNextPage refuses to page while it is 0.
     */
    private int currentPageNumber = 1,totalPageCount;
    /**
     * isService is true while a request is pending; isFirstPage tells the pending callback whether
     * to replace the list or append to it.
     */
    private boolean isService, isFirstPage = false;
    private TextView noResultFound;
    private Activity activity;
    /**
     * The one list the adapter is given; pages are appended to it and it is cleared only when page
     * 1 arrives again.
     */
    private List<NotificationItem> notificationList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificaiton);
        hideToolbar();
        activity = this;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(getString(R.string.notificationtitle));
        mToolbar.findViewById(R.id.backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        notificationRecyclerView = (RecyclerView) findViewById(R.id.notificationRecyclerView);
        noResultFound = (TextView) findViewById(R.id.noResultFound);
        layoutManager = new LinearLayoutManager(this);
        notificationRecyclerView.setLayoutManager(layoutManager);
        notificationRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        notificationRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The sum below equals the item count once the last item is visible, e.g. 10
                // items, first visible index 6 and 4 on screen give 6 + 4 = 10.
                int visibleItemCount = layoutManager.getChildCount();
                int totalNotification = layoutManager.getItemCount();
                int listviewVisibleposition = visibleItemCount + layoutManager.findFirstVisibleItemPosition();
                // This runs on every scroll step; the guards in loadNextPage keep it from starting
                // duplicate requests.
                loadNextPage(totalNotification, listviewVisibleposition);
            }
        });
        currentPageNumber = 1;
        // Loads page 1 as a first page, so the loading message is sent and the list is replaced,
        // not appended to.
        getNotification(1,true);
    }

    private void loadNextPage(int totalcount, int listviewvisiblepostion) {

        // Paging is attempted only when the bottom is reached, and it silently does nothing while
        // offline.
        if (listviewvisiblepostion == totalcount) {
            if (DeviceManager.isDeviceOffline(NotificationActivity.this)) {
                return;
            }
            // Continues only while no request is pending and pages remain, e.g. with page_count 3,
            // after pages 1 to 3 currentPageNumber is 4 and paging stops.
            if (!isService && totalPageCount != 0 && currentPageNumber <= totalPageCount && !isService) {
                getNotification(currentPageNumber,false);
            }
        }
    }

    private void getNotification(int pageNumber,boolean _isFirstPage){
        // When offline, an alert is shown and no request or loading message is sent.
        if (DeviceManager.isDeviceOffline(activity)) {
            showAlert(activity
                    , getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
            return;
        }
        isFirstPage = _isFirstPage;
        if (isFirstPage) {
            mainCategoryHandler.sendEmptyMessage(101);

        }
        RequestParams params = new RequestParams();
        params.put("page_no", String.valueOf(pageNumber));
        // Only one request at a time; a call made while one is pending is dropped, not queued.
        if (!isService) {
            isService = true;
            ServiceManager
                    .getNotificationList(getApplicationContext(), params,"User", new ServiceResponseListener<NotificationList>() {
                        @Override
                        public void onSuccess(NotificationList notificationListResponse) {
                            // The flag is cleared first on both success and failure, so the next
                            // scroll to the bottom can request again.
                            isService = false;
                            mainCategoryHandler.sendEmptyMessage(102);

                            // An empty, failed or null response leaves a later page's list and
                            // page number as they were, so the next scroll to the bottom retries
                            // the same page. Only on page 1 is the "no result" view shown.
                            if (notificationListResponse != null&&!notificationListResponse.isError()&&notificationListResponse.getItemList()!=null&&notificationListResponse.getItemList().size()>0) {
                                noResultFound.setVisibility(View.GONE);
                                notificationRecyclerView.setVisibility(View.VISIBLE);
                                if (isFirstPage) {
                                    // Dropping the adapter makes updateUi create a new one over
                                    // the refilled list.
                                    notificationAdapter = null;
                                    notificationList.clear();
                                }
                                notificationList.addAll(notificationListResponse.getItemList());
                                // totalPageCount holds page_count, the bound that
                                // loadNextPage checks.
                                totalPageCount = notificationListResponse.getPage_count();
                                updateUi();
                            }else if (isFirstPage) {
                                notificationRecyclerView.setVisibility(View.GONE);
                                noResultFound.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            isService = false;
                            mainCategoryHandler.sendEmptyMessage(102);
                            if (isFirstPage) {
                                notificationRecyclerView.setVisibility(View.GONE);
                                noResultFound.setVisibility(View.VISIBLE);
                                // A failure replaces the empty-state text only for page 1; a
                                // failed later page changes nothing on screen.
                                noResultFound.setText("Server unavailable");
                            }
                        }
                    });
        }
    }

    private void updateUi() {
        // The first call creates and attaches the adapter; later calls pass the same list again
        // and redraw the whole list.
        if (notificationAdapter==null){
            notificationAdapter = new NotificationAdapter(activity,notificationList);
            notificationRecyclerView.setAdapter(notificationAdapter);
        }else {
            notificationAdapter.setNotificationList(notificationList);
            notificationAdapter.notifyDataSetChanged();
        }
        // The page number advances only here, after a non-empty page has been shown.
        currentPageNumber += 1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up closes the screen and reports the item as handled.
        if (id == android.R.id.home) {

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
