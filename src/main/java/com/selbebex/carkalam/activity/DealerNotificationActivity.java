/*
 * Shows the dealer's notifications as a paged list. onCreate sets up the toolbar and RecyclerView
 * and requests page 1. A scroll listener calls loadNextListProduct whenever the last item is
 * visible, which requests currentPageNumber if no request is pending and pages remain.
 * getNotification sends page_no to ServiceManager.getNotificationList with the Dealer type. Each
 * non-empty reply is appended to notificationList and pushed to the adapter by updateUi, which
 * also advances the page number. The request callbacks and the scroll check share isService, the
 * stored isFirstPage and totalPageCount.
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

public class DealerNotificationActivity extends BaseActivity {
    private Toolbar mToolbar;
    private TextView toolbarTitle;
    private RecyclerView notificationRecyclerView;
    private NotificationAdapter notificationAdapter;
    private TextView noResultFound;

    /**
     * Set while a page request is pending; both the scroll check and getNotification skip new
     * requests while it is true.
     */
    private boolean isService;
    private Activity activity;
    /**
     * Holds every page loaded so far, in order, and the adapter is given this same list.
     */
    private List<NotificationItem> notificationList = new ArrayList<>();
    /**
     * Stays zero until the first non-empty page arrives, which keeps scroll-triggered loading off
     * until then. After that it holds the page_count from the latest non-empty reply.
     */
    private int totalPageCount; // Total page count
    /**
     * Next page to request. It only advances after a non-empty page is shown, so a failed or empty
     * page is requested again the next time the list is scrolled to its end.
     */
    private int currentPageNumber = 1; // Current page number;
    /**
     * Copied from the latest getNotification call so the callbacks, which run later, know whether
     * to reset the list or append to it.
     */
    private boolean isFirstPage = false;

    private LinearLayoutManager layoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_notification);
        hideToolbar();
        activity = this;
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(getString(R.string.notificationtitle));

        View backButton = mToolbar
                .findViewById(R.id.backlayout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        notificationRecyclerView = (RecyclerView) findViewById(R.id.notificationRecyclerView);
        noResultFound = (TextView) findViewById(R.id.noResultFound);

        layoutManager = new LinearLayoutManager(this);
        notificationRecyclerView.setLayoutManager(layoutManager);
        notificationRecyclerView
                .addItemDecoration(new SpaceItemDecoration(10));
        notificationRecyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView,
                                                     int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx,
                                           int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItemPosition = layoutManager
                                .findFirstVisibleItemPosition();

                        // Position just past the last visible row. For example, 10 items with the
                        // first visible at 6 and 4 on screen gives 10, equal to the item count, so
                        // the next page is requested. This runs on every scroll event, and the
                        // guards in loadNextListProduct stop duplicate requests.
                        int lastVisibleItem = visibleItemCount
                                + firstVisibleItemPosition;
                        loadNextListProduct(totalItemCount, lastVisibleItem);
                    }
                });
        currentPageNumber = 1;
        // The first page is loaded with isFirstPage true, which sends message 101 and, on success,
        // replaces any old data.
        getNotification(currentPageNumber, true);

    }

    // Loads the next page once the list is scrolled to its end
    private void loadNextListProduct(int totalItemCount, int lastVisibleItem) {

        if (lastVisibleItem == totalItemCount) {
            // Unlike getNotification, an offline device gets no alert here; the scroll is simply
            // ignored.
            if (DeviceManager.isDeviceOffline(activity))
                return;
            if (isService || (totalPageCount == 0))
                return;
            // With page_count 3, pages 1 to 3 load and currentPageNumber reaches 4, which stops
            // further requests.
            if (currentPageNumber <= totalPageCount) {
                if (!isService)
                    getNotification(currentPageNumber, false);
            }
        }
    }

    /**
     * The parameter has the same name as the field and hides it inside this method; callers pass
     * the field's value.
     */
    private void getNotification(int currentPageNumber, boolean isFirstPage) {
        if (DeviceManager.isDeviceOffline(activity)) {
            showAlert(activity, getResources().getString(
                    R.string.title_of_data_connection),
                    getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok), null, null, null);
            return;
        }
        // Stored before the request is sent. The offline return above leaves the previous value in
        // place.
        this.isFirstPage = isFirstPage;
        // Only first-page loads send message 101, while both callbacks send message 102 for every
        // load.
        if (isFirstPage)
            mainCategoryHandler.sendEmptyMessage(101);

        RequestParams params = new RequestParams();
        params.put("page_no", String.valueOf(currentPageNumber));
        // The page_no parameter is built first, but if a request is already pending this call
        // sends nothing.
        if (!isService) {
            isService = true;
            ServiceManager.getNotificationList(getApplicationContext(), params, "Dealer",
                    new ServiceResponseListener<NotificationList>() {
                        @Override
                        public void onSuccess(NotificationList model) {
                            isService = false;
                            mainCategoryHandler.sendEmptyMessage(102);
                            // A null, error or empty first page hides the list; a later one keeps
                            // the pages already loaded.
                            if (model != null && !model.isError()
                                    && model.getItemList() != null && model.getItemList().size() > 0) {
                                noResultFound.setVisibility(View.GONE);
                                notificationRecyclerView.setVisibility(View.VISIBLE);
                                if (DealerNotificationActivity.this.isFirstPage) {
                                    // Dropping the adapter makes updateUi create and attach a new
                                    // one over the cleared list.
                                    notificationAdapter = null;
                                    notificationList.clear();
                                }
                                notificationList.addAll(model.getItemList());
                                // The page count is refreshed from each non-empty page, so a later
                                // reply can extend or shorten paging.
                                totalPageCount = model.getPage_count();
                                updateUi();
                            } else if (DealerNotificationActivity.this.isFirstPage) {
                                notificationRecyclerView.setVisibility(View.GONE);
                                noResultFound.setVisibility(View.VISIBLE);

                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            // When a later page fails, the loaded items stay and currentPageNumber
                            // does not change, so scrolling to the end retries the same page.
                            isService = false;
                            mainCategoryHandler.sendEmptyMessage(102);
                            // On failure of the first page the list is replaced by a text message.
                            if (DealerNotificationActivity.this.isFirstPage) {
                                notificationRecyclerView.setVisibility(View.GONE);
                                noResultFound.setVisibility(View.VISIBLE);
                                noResultFound.setText("Server unavailable");
                            }
                        }
                    });

        }

    }

    /**
     * The first call attaches a new adapter over notificationList. Later calls hand the same list
     * back and redraw every row.
     */
    private void updateUi() {
        if (notificationAdapter == null) {
            notificationAdapter = new NotificationAdapter(activity, notificationList);
            notificationRecyclerView.setAdapter(notificationAdapter);
        } else {
            notificationAdapter.setNotificationList(notificationList);
            notificationAdapter.notifyDataSetChanged();
        }
        // Advanced only here, after a page has been displayed.
        currentPageNumber++;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Home finishes the screen, as the toolbar back layout does.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
