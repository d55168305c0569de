package com.selbebex.carkalam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;

/**
 * The dealer's insurance section (drawer entry): opens the insurance enquiry list or its
 * statistics. FinanceBaseActivity is the same hub on the finance screens.
 */
public class InsuranceBaseActivity extends BaseActivity {

    private final String title;
    private final Class<?> listActivity, statisticsActivity;

    public InsuranceBaseActivity() {
        this("Insurance", DealersInsuranceActivity.class, DealerStatisticsActivity.class);
    }

    protected InsuranceBaseActivity(String title, Class<?> listActivity, Class<?> statisticsActivity) {
        this.title = title;
        this.listActivity = listActivity;
        this.statisticsActivity = statisticsActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_hub);
        setTitle(title);
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InsuranceBaseActivity.this,
                        v.getId() == R.id.listButton ? listActivity : statisticsActivity));
            }
        };
        findViewById(R.id.listButton).setOnClickListener(open);
        findViewById(R.id.statisticsButton).setOnClickListener(open);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
