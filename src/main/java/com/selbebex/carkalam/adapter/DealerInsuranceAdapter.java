/*
 * Binds a list of DealerInsurance records into rows of adapter_layout_dealer_insurance, one row
 * per record, showing name, email and mobile number. A tap on a row's number is passed back to the
 * host through OnCallDealer with that row's position. The list is held by reference and can be
 * swapped with setDealerList.
 */
package com.selbebex.carkalam.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.Utils;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.modal.DealerInsurance;

import java.util.List;

public class DealerInsuranceAdapter extends RecyclerView.Adapter<DealerInsuranceAdapter.DealerViewHolder>{

    private Activity activity;
    private List<DealerInsurance> dealerList;
    /**
     * Receives the position of a tapped mobile number. It must be non-null once any row is tapped,
     * because onClick calls it directly.
     */
    private OnCallDealer onCallDealer;

    private int width,height;

    private String IMAGE_ENDPOINT_URL;
    private ImageLoader imageLoader;

    public class DealerViewHolder extends RecyclerView.ViewHolder{

        private TextView compNameTextView,emailTextView,mobileTextView;

        public DealerViewHolder(View itemView) {
            super(itemView);

            compNameTextView=(TextView)itemView.findViewById(R.id.companyName);
            emailTextView=(TextView)itemView.findViewById(R.id.dealerWebsite);
            mobileTextView=(TextView)itemView.findViewById(R.id.dealerPhone);
        }
    }

    public DealerInsuranceAdapter(Activity activity,List<DealerInsurance> dealerList, OnCallDealer onCallDealer)
    {
        this.activity = activity;
        this.dealerList=dealerList;
        this.onCallDealer = onCallDealer;
        // The display metrics below come from the activity's window. So the adapter must be built
        // with a live Activity, not just any Context.
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(activity);
        imageLoader = new ImageLoader(activity,R.drawable.loading_image,R.drawable.noimage);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

    }

    @Override
    public DealerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_layout_dealer_insurance,parent,false);
        return new DealerViewHolder(rootView);
    }

    /**
     * Replaces the backing list without calling any notify method. The caller must notify the
     * adapter afterwards, or RecyclerView keeps showing rows bound from the old list.
     */
    public void setDealerList( List<DealerInsurance> dealerList) {
        this.dealerList=dealerList;
    }

    @Override
    public void onBindViewHolder(DealerViewHolder holder,final int position) {

        DealerInsurance dealerInsurance=dealerList.get(position);
        holder.compNameTextView.setText(dealerInsurance.getCustomerName());
        holder.emailTextView.setText(dealerInsurance.getCustomerEmail());
        holder.mobileTextView.setText(dealerInsurance.getMobileNo());
        holder.mobileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time, which indexes dealerList as it was
                // when this row was bound.
                onCallDealer.makeCall(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because size() is called on it directly.
        return dealerList.size();
    }

    public interface OnCallDealer {
        void makeCall(int pos);
    }
}
