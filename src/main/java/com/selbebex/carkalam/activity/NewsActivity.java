/*
 * Shows news items in a paged list and fetches one page per request as the user scrolls to the
 * end. onCreate sets up the list and loads page 1. The scroll listener calls loadNextPage, which
 * calls getNewsList once the last row is visible and more pages remain. getNewsList and its
 * callbacks share isService, isFirstPage and currentPageNumber; a non-empty reply is appended to
 * newsList, and updateUi then moves the page number forward.
 */
package com.selbebex.carkalam.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.DeviceManager;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.adapter.NewsAdapter;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.News;
import com.selbebex.carkalam.modal.NewsList;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseActivity {
    /**
     * currentPageNumber is the next page to request. totalPageCount stays 0 until a successful
     * reply sets it, and while it is 0 scrolling loads nothing.
     */
    private int currentPageNumber = 1, totalPageCount;
    private boolean isService, isFirstPage = false;
    private Activity activity;
    private RecyclerView newsRecyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Holds every page loaded so far and is the list handed to the adapter; only a first-page
     * reply with items clears it.
     */
    private List<News> newsList = new ArrayList<>();
    private NewsAdapter newsAdapter;
    private TextView noResultFound;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activit_news);
        activity = this;
        setTitle(getString(R.string.newslist));

        newsRecyclerView = findViewById(R.id.newsRecyclerView);
        noResultFound = findViewById(R.id.noResultFound);
        layoutManager = new LinearLayoutManager(this);
        newsRecyclerView.setLayoutManager(layoutManager);
        newsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // For example, 5 visible rows starting at position 15 give 20, which equals an
                // item count of 20 and triggers the next page.
                int pastVisibleItems = visibleItemCount + firstVisibleItemPosition;
                loadNextPage(totalItemCount, pastVisibleItems);
            }
        });

        currentPageNumber = 1;
        getNewsList(currentPageNumber, true);
    }

    /**
     * Loads only at the exact end of the list, while online, with no request in flight, and with a
     * known page count not yet passed.
     */
    private void loadNextPage(int totalItemCount, int pastVisibleItems) {
        if (pastVisibleItems == totalItemCount) {
            if (!DeviceManager.isDeviceOffline(this)) {
                if (!isService) {
                    if (totalPageCount != 0) {
                        if (currentPageNumber <= totalPageCount) {
                            if (!isService) {
                                getNewsList(currentPageNumber, false);
                            }
                        }
                    }
                }
            }
        }
    }

    private void getNewsList(int currentPageNumber, boolean isFirstPage) {

        // When offline, only an alert is shown and the list already on screen stays as it is.
        if (DeviceManager.isDeviceOffline(activity)) {

            showAlert(activity, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message), getResources().getString(R.string.ok), null, null, null);
            return;
        }

        // Stored on the activity because the callbacks read the field to decide between replacing
        // the list and appending to it.
        this.isFirstPage = isFirstPage;

        if (isFirstPage) {
            mainCategoryHandler.sendEmptyMessage(101);
        }

        RequestParams params = new RequestParams();
        params.put("page_no", String.valueOf(currentPageNumber));

        // A call made while a request is in flight sends nothing; the request carries only the
        // page number.
        if (!isService) {
            isService = true;
            ServiceManager.getNewsList(getApplicationContext(), params, new ServiceResponseListener<NewsList>() {
                @Override
                public void onSuccess(NewsList newsListResponse) {
                    // Cleared in both the success and failure callbacks so that later pages can
                    // load.
                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);

                    if (newsListResponse != null && !newsListResponse.isError()) {
                        if (newsListResponse.getNewsList() != null && newsListResponse.getNewsList().size() > 0) {
                            noResultFound.setVisibility(View.GONE);
                            newsRecyclerView.setVisibility(View.VISIBLE);
                            if (NewsActivity.this.isFirstPage) {
                                // Dropping the adapter makes updateUi create a fresh one over the
                                // cleared list.
                                newsAdapter = null;
                                newsList.clear();
                            }
                            newsList.addAll(newsListResponse.getNewsList());
                            totalPageCount = newsListResponse.getPage_count();
                            // updateUi advances currentPageNumber, so an empty later page leaves
                            // the number where it was and the same page is asked for again on the
                            // next scroll to the end.
                            updateUi();

                        } else if (NewsActivity.this.isFirstPage) {
                            // An empty first page hides the list; a later one keeps the loaded items.
                            newsRecyclerView.setVisibility(View.GONE);
                            noResultFound.setVisibility(View.VISIBLE);
                        }
                    } else if (NewsActivity.this.isFirstPage) {
                        newsRecyclerView.setVisibility(View.GONE);
                        noResultFound.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String s) {
                    isService = false;
                    mainCategoryHandler.sendEmptyMessage(102);
                    // A failed later page keeps the items already shown.
                    if (NewsActivity.this.isFirstPage) {
                        newsRecyclerView.setVisibility(View.GONE);
                        noResultFound.setVisibility(View.VISIBLE);
                        noResultFound.setText("Server unavailable");
                    }
                }
            });
        }
    }

    private void updateUi() {

        if (newsAdapter == null) {
            newsAdapter = new NewsAdapter(activity, newsList);
            newsRecyclerView.setAdapter(newsAdapter);
        } else {
            newsAdapter.setNewsList(newsList);
            newsAdapter.notifyDataSetChanged();
        }
        // For example, after page 1 is appended, the next scroll request asks for page 2.
        currentPageNumber++;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home closes the screen, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
