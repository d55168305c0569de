/*
 * Shows the signed-in dealer's total insurance count on a statistics screen. onCreate swaps the
 * base toolbar for the layout's own, binds the count view and then starts one request. The
 * request's callbacks write into that view, so it must be bound before getDealerInsuranceList
 * runs. An offline device gets an alert and no request is sent.
 */
package com.selbebex.carkalam.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.android.framework.utils.DeviceManager;
import com.android.network.listener.ServiceResponseListener;
import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.DealerInsuranceList;
import com.selbebex.carkalam.utils.AppUtils;
import com.loopj.android.http.RequestParams;

public class DealerFinanceStatisticsActivity extends BaseActivity {
    /**
     * Written only by the network callbacks. It shows either the server's total count or a failure
     * text.
     */
    private TextView totalInsuranceCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_finance_statistics);
        hideToolbar();
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView textViewTitle = findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The action bar's own title and up arrow are hidden. The layout's toolbar_title view and
        // backlayout click area take their place.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        textViewTitle.setText("Statistics");
        toolbar.findViewById(R.id.backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        totalInsuranceCount = findViewById(R.id.tv_count_insurance);
        getDealerInsuranceList();
    }
    private void getDealerInsuranceList() {
        // When offline, shows an alert whose title, message and button text come from resources,
        // then returns without a request. The count view keeps its layout default.
        if (DeviceManager.isDeviceOffline(this)) {
            showAlert(this, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok), null, null, null);
            return;
        }
        RequestParams requestParams = new RequestParams();
        // Only the first page is requested. The number shown comes from the response's total
        // count, not from how many items this page holds.
        requestParams.put("page_no", "1");
        requestParams.put("dealer_id", AppUtils.getDealerInfo(getApplication()).getDealerDetails().getDealerId());
        ServiceManager.getDealerFinanceList(getApplicationContext(), requestParams,
                new ServiceResponseListener<DealerInsuranceList>() {
                    @Override
                    public void onSuccess(DealerInsuranceList dealerInsuranceList) {
                        // Message 102 goes to the inherited mainCategoryHandler on every success,
                        // before the response is checked.
                        mainCategoryHandler.sendEmptyMessage(102);
                        // Both branches write the same total count. So any non-null response, even
                        // one flagged as an error or with an empty list, updates the view. Only a
                        // null response leaves it unchanged.
                        if (dealerInsuranceList != null && !dealerInsuranceList.isError() && dealerInsuranceList.getList() != null
                                && dealerInsuranceList.getList().size() > 0) {
                            String dealerInsuranceListTotalCount = String.valueOf(dealerInsuranceList.getTotalCount());
                            totalInsuranceCount.setText(dealerInsuranceListTotalCount);

                        } else if(dealerInsuranceList!=null){
                            totalInsuranceCount.setText(String.valueOf(dealerInsuranceList.getTotalCount()));
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String message) {
                        // On failure the count is replaced by fixed text. The error and message
                        // passed in are not shown.
                        totalInsuranceCount.setText("Server unavailable");
                    }
                });
    }
}
