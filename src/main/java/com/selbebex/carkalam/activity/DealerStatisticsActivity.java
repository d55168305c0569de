/*
 * Shows the dealer's total insurance count. On create it swaps in a custom toolbar whose back
 * layout calls onBackPressed. It then requests the first page of the dealer's insurance list and
 * writes the response's total count into a text view. An offline device gets an alert and no
 * request, and a failed request writes a fixed message in place of the count.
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

public class DealerStatisticsActivity extends BaseActivity {
    private TextView totalInsuranceCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_statistics);
        // The custom toolbar becomes the action bar with up navigation and the built-in title
        // turned off, so toolbar_title carries the title text.
        hideToolbar();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView mTitle = (TextView) findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false); //disable back button
        ab.setDisplayShowTitleEnabled(false);
        mTitle.setText("Statistics");
        toolbar.findViewById(R.id.backlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        totalInsuranceCount = (TextView) findViewById(R.id.tv_count_insurance);
        getDealerInsuranceList();
    }

    private void getDealerInsuranceList() {
        if (DeviceManager.isDeviceOffline(this)) {
            showAlert(this, getResources().getString(R.string.title_of_data_connection), getResources().getString(R.string.title_of_data_message),
                    getResources().getString(R.string.ok), null, null, null);
            return;
        }
        RequestParams requestParams = new RequestParams();
        // Only page 1 is requested; the count shown comes from the response's total count field,
        // not from the size of this page.
        requestParams.put("page_no", "1");
        requestParams.put("dealer_id", AppUtils.getDealerInfo(getApplication()).getDealerDetails().getDealerId());
        ServiceManager.getDealerInsuranceList(getApplicationContext(), requestParams, new ServiceResponseListener<DealerInsuranceList>() {
            @Override
            public void onSuccess(DealerInsuranceList dealerInsuranceList) {
                mainCategoryHandler.sendEmptyMessage(102);
                // Both branches show getTotalCount; the second covers error responses and empty
                // lists, and a null response leaves the text unchanged.
                if (dealerInsuranceList != null && !dealerInsuranceList.isError()
                        && dealerInsuranceList.getList() != null && dealerInsuranceList.getList().size() > 0) {
                    String totalCount = String.valueOf(dealerInsuranceList.getTotalCount());
                    totalInsuranceCount.setText(totalCount);
                } else {
                    if (dealerInsuranceList != null) {
                        Integer totalCount = dealerInsuranceList.getTotalCount();
                        totalInsuranceCount.setText(String.valueOf(totalCount));
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                // A failed request writes this message into the count view instead of showing an
                // alert.
                totalInsuranceCount.setText("Server unavailable");
            }
        });
    }
}
