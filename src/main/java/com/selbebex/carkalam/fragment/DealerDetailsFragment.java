/*
 * Shows the dealer's name, email and phone for a car passed in through the fragment arguments.
 * onCreateView passes the inflated view to getbundle, which reads the Car and fills the text views
 * through init only when one is present.
 */
package com.selbebex.carkalam.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.framework.utils.Utils;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.modal.Car;

public class DealerDetailsFragment extends Fragment {
    private TextView nameTextView, emailTextView, mobileTextView, dealerSiteTextview;
    private LinearLayout dealerSiteLL;
    private Car cardetails=null;
    private boolean isService = false;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_dealer_details, container, false);

        getbundle(view);

        return view;
    }

    /**
     * With the Car extra present, the views are filled. Without it, a toast appears unless the
     * bundle carries Car_id_extra; in that case nothing is shown and the fields keep their layout
     * contents.
     */
    private void getbundle(View view) {
        Bundle bundle = getArguments();
        if(bundle!=null && bundle.containsKey("Car_details_extra")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                cardetails = (Car) bundle.getSerializable("Car_details_extra");
            } else {
                cardetails = (Car) bundle.getSerializable("Car_details_extra");
            }
            init(view);

        }else  if(bundle==null || !bundle.containsKey("Car_id_extra")){
            Utils.displayToast(getContext(), "Details not available", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Requires cardetails to be set, which getbundle ensures before calling. The name shown is the
     * car's owner name, and the dealer site views are looked up but not filled here.
     */
    private void init(View view) {

        nameTextView = view.findViewById(R.id.dealernametextview);
        nameTextView.setText(cardetails.getOwner_name());
        emailTextView = view.findViewById(R.id.dealeremailtextview);
        mobileTextView = view.findViewById(R.id.dealermobiletextview);
        dealerSiteLL = view.findViewById(R.id.lldealersite);
        dealerSiteTextview = view.findViewById(R.id.dealercompanytextview);
        emailTextView.setText(cardetails.getDealer_email());
        mobileTextView.setText(cardetails.getDealer_phoneno());
    }
}
