/*
 * Binds Dealer records into cards that show the logo, company name, email, phone, website and
 * city. A tap on the card opens DealerDetailActivity with the dealer passed as an extra. A tap on
 * the call icon passes only the position to the OnCallDealer host, which places the call. The
 * website row is hidden when the website text is empty. Logos are loaded through ImageLoader from
 * the base image URL followed by the stored file name.
 */
package com.selbebex.carkalam.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.Utils;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.activity.DealerDetailActivity;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.modal.Dealer;

import java.util.List;

public class DealerAdapter extends RecyclerView.Adapter<DealerAdapter.DealerViewHolder> {
    private Activity activity;
    private List<Dealer> dealerList;
    private ImageLoader imageLoader;
    private String IMAGE_ENDPOINT_URL;
    private int height, width;
    private OnCallDealer onCallDealer;

    public DealerAdapter(Activity activity, List<Dealer> dealerList, OnCallDealer onCallDealer) {
        this.activity = activity;
        this.dealerList = dealerList;
        this.onCallDealer = onCallDealer;
        // The base URL is read once; every logo address in this adapter is built from it.
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(activity);
        imageLoader = new ImageLoader(activity, R.drawable.loading_image, R.drawable.noimage);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Screen size is read once at construction from the activity's default display.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
    }

    @Override
    public DealerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_layout_dealer, parent, false);
        return new DealerViewHolder(view);
    }

    /**
     * Only the reference changes; the caller must notify the adapter so the rows redraw.
     */
    public void setDealerList(List<Dealer> dealerList) {
        this.dealerList = dealerList;
    }

    @Override
    public void onBindViewHolder(DealerViewHolder holder, final int position) {
        // dealer is final so the card click sends the record bound at this position.
        final Dealer dealer=dealerList.get(position);
        // getWebsite must return non-null here. An empty string hides the website row, and the
        // else branch shows it again because holders are reused.
        if(dealer.getWebsite().length()==0){
            holder.url.setVisibility(View.GONE);
        }else{
            holder.url.setVisibility(View.VISIBLE);
        }
        holder.compNameTextView.setText(dealer.getCompanyName());
        holder.compNameTextView.setText(dealer.getCompanyName());
        holder.emailTextView.setText(dealer.getEmailId());
        holder.mobileTextView.setText(dealer.getContactNo());
        holder.websiteTextView.setText(dealer.getWebsite());
        holder.locationTextView.setText(dealer.getCityName());
        // A null logo sets the placeholder explicitly, which also replaces the image left by a
        // previous dealer in a reused holder.
        if(dealer.getDealerlogo()!=null){
            String profilePic= IMAGE_ENDPOINT_URL+dealer.getDealerlogo();
            imageLoader.displayImage(profilePic,holder.logoImageView);
        }else {
            holder.logoImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimage));
        }
        holder.dealerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, DealerDetailActivity.class);
                // putExtra needs Dealer to be Parcelable or Serializable to carry it to the
                // details screen.
                intent.putExtra("Dealer_details_extra", dealer);
                activity.startActivity(intent);
            }
        });
        holder.callImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the bind-time position is passed, so the host must look it up in the same
                // list it gave this adapter.
                onCallDealer.makeCall(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // dealerList must be non-null; the row count is taken from it directly.
        return dealerList.size();
    }

    public class DealerViewHolder extends RecyclerView.ViewHolder {
        private TextView compNameTextView, emailTextView, mobileTextView, websiteTextView, locationTextView;
        private ImageView logoImageView,callImageView;
        private CardView dealerLayout;
        private LinearLayout url;

        public DealerViewHolder(View itemView) {
            super(itemView);
            logoImageView = (ImageView) itemView.findViewById(R.id.dealerImage);
            compNameTextView = (TextView) itemView.findViewById(R.id.companyName);
            emailTextView = (TextView) itemView.findViewById(R.id.dealerEmail);
            mobileTextView = (TextView) itemView.findViewById(R.id.dealerPhone);
            websiteTextView = (TextView) itemView.findViewById(R.id.dealerWebsite);
            url = (LinearLayout) itemView.findViewById(R.id.websiteUrl);
            locationTextView = (TextView) itemView.findViewById(R.id.dealerLocation);
            dealerLayout = (CardView) itemView.findViewById(R.id.dealerlayout);
            callImageView=(ImageView)itemView.findViewById(R.id.callDealer);
        }
    }

    /**
     * Implemented by the host so this adapter needs no phone or permission handling of its own.
     */
    public interface OnCallDealer {
        void makeCall(int position);
    }

}
