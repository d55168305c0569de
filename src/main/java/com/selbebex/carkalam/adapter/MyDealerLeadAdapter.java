/*
 * Binds DealerLeadList entries to rows showing customer name, phone, email and a relative time
 * string derived from the lead's creation timestamp. Tapping a row's view-car area opens
 * CarDetailsActivity for the lead's vehicle id, with an enquiry extra set to 1. The list is held
 * by reference and replaced through setLeadList, which leaves notifying the adapter to the caller.
 */
package com.selbebex.carkalam.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.Utils;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.activity.CarDetailsActivity;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.modal.DealerLeadList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyDealerLeadAdapter extends RecyclerView.Adapter<MyDealerLeadAdapter.LeadViewHolder>{

    private Activity activity;
    private List<DealerLeadList> leadList;

    private String IMAGE_ENDPOINT_URL;
    private ImageLoader imageLoader;
    public Context context;

    public class LeadViewHolder extends RecyclerView.ViewHolder{

        private TextView dealerName,dealerNumber,dealerEmail,dealerDate;
        private RelativeLayout ViewCarDetail;

        public LeadViewHolder(View itemView) {
            super(itemView);
            dealerName=(TextView)itemView.findViewById(R.id.dealerName);
            dealerNumber=(TextView)itemView.findViewById(R.id.dealerPhone);
            dealerEmail=(TextView)itemView.findViewById(R.id.dealerWebsite);
            dealerDate=(TextView)itemView.findViewById(R.id.dealerDate);
            ViewCarDetail=(RelativeLayout)itemView.findViewById(R.id.relativeViewCarDetail);

        }
    }

    public MyDealerLeadAdapter(Activity activity,List<DealerLeadList> leadList)
    {
        this.activity = activity;
        this.leadList=leadList;

        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(activity);
        imageLoader = new ImageLoader(activity,R.drawable.loading_image,R.drawable.noimage);
        context= activity.getApplication().getBaseContext();

    }
    public void setLeadList( List<DealerLeadList> list) {
        this.leadList=list;
    }

    @Override
    public LeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_layout_dealer_lead,parent,false);
        return new LeadViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(LeadViewHolder holder,int position) {

        // Declared final so the click listener below captures the lead bound to this row, not
        // whatever occupies the position at tap time.
        final DealerLeadList dealerLead=leadList.get(position);
        holder.dealerDate.setText(getRecievedTime(dealerLead.getCreatedDate()));
        holder.dealerNumber.setText(dealerLead.getMobileNo());
        holder.dealerEmail.setText(dealerLead.getCustomerEmail());
        holder.dealerName.setText(dealerLead.getCustomerName());
        holder.ViewCarDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(activity, CarDetailsActivity.class);
                // The extra keys are plain strings, so a mismatch with the receiving activity
                // still compiles but leaves it without the value.
                intent.putExtra("Car_id_extra",dealerLead.getVehicleId());
                intent.putExtra("should_enquiry_needed_extra",1);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return leadList.size();
    }

    /**
     * Parses dateTime as yyyy-MM-dd HH:mm:ss in the device's default time zone and formats it
     * relative to now. For example, a lead created 90 minutes ago gives "1 hour ago" in an English
     * locale. A ParseException is printed and yields an empty string.
     */
    private CharSequence getRecievedTime(String dateTime){
        String inputFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(inputFormat);
        Date inputDate = new Date();
        try {
            inputDate = simpleDateFormat.parse(dateTime);
            Calendar calendar = Calendar.getInstance();

            // Now is read before setTime moves the calendar to the parsed instant. Swapping these
            // two lines would pass the same time twice and always produce a zero span.
            long nowTime = calendar.getTimeInMillis();
            calendar.setTime(inputDate);

            // Minute resolution means differences under a minute are reported in minutes, not
            // seconds. Timestamps in the future produce "in N ..." phrasing instead of "ago".
            return DateUtils.getRelativeTimeSpanString(calendar.getTimeInMillis(), nowTime, DateUtils.MINUTE_IN_MILLIS);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

}
