package com.selbebex.carkalam.activity;

import android.os.Bundle;

import com.android.network.listener.ServiceResponseListener;
import com.selbebex.carkalam.manager.ServiceManager;
import com.selbebex.carkalam.modal.InsuranceProviderList;
import com.selbebex.carkalam.modal.SendEnquiry;
import com.loopj.android.http.RequestParams;

/**
 * The dealer's insurance enquiry form: the finance enquiry form on the insurance providers and the
 * insurance enquiry call.
 */
public class InsuranceActivity extends FinanceEnquiryFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Insurance Enquiry Form");
    }

    @Override
    protected void loadProviderList(ServiceResponseListener<InsuranceProviderList> listener) {
        ServiceManager.getProviderList(getApplicationContext(), listener);
    }

    @Override
    protected void sendEnquiry(RequestParams requestParams, ServiceResponseListener<SendEnquiry> listener) {
        ServiceManager.sendInsuranceEnquiry(getApplicationContext(), requestParams, listener);
    }
}
