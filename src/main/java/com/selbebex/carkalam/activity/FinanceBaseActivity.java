package com.selbebex.carkalam.activity;

/**
 * The dealer's finance section (drawer entry): opens the finance enquiry list or its statistics.
 */
public class FinanceBaseActivity extends InsuranceBaseActivity {

    public FinanceBaseActivity() {
        super("Finance", DealersFinanceActivity.class, DealerFinanceStatisticsActivity.class);
    }
}
