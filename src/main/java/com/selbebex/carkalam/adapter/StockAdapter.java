/*
 * Shows a dealer's stock as cards in a RecyclerView, one for each Car in carList. Each card holds
 * the model, price, transmission and fuel, relative update time and first photo. The constructor
 * stores the activity, the base image URL, an image loader and the screen size. onBindViewHolder
 * uses that width to make each card two thirds of the screen wide and fills the card from the list
 * position. Tapping a card opens the stock details screen with the Car as an extra, and on
 * Lollipop and later the name and photo animate as shared elements.
 */
package com.selbebex.carkalam.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.Utils;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.activity.StockDetailsActivity;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.modal.Car;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StockAdapter extends RecyclerView.Adapter<StockAdapter.StockViewHolder> {

    private List<Car> carList;
    private Activity activity;
    private ImageLoader imageLoader;
    private String IMAGE_ENDPOINT_URL;
    /**
     * Screen size in pixels, read once at construction; only the width is used, to size the cards.
     */
    private int height, width;

    public StockAdapter(Activity activity, List<Car> carList) {
        this.activity = activity;
        this.carList = carList;
        this.IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(activity);
        this.imageLoader = new ImageLoader(activity, R.drawable.loading_image, R.drawable.noimage);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.height = displayMetrics.heightPixels;
        this.width = displayMetrics.widthPixels;

    }

    @Override
    public StockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapterlayout_currentstock, parent, false);
        return new StockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StockViewHolder holder, int position) {

        // Each card is two thirds of the screen width; for example, 1080 px gives 720. The layout
        // params are changed in place on every bind.
        double cardWidth = width / 1.5;
        holder.carRL.getLayoutParams().width = (int) cardWidth;
        final Car car = carList.get(position);
        // Only the model name is shown here, not the make or year.
        holder.carNameTextView.setText(car.getCar_model());


        holder.carpriceTextView.setText(car.getPrice());
        // Joins the two values with " | "; a null value appears as the text "null", for example
        // "Manual | null".
        holder.cardetailTextView.setText(car.getTransmission() + " | " +car.getFuel());
        // Needed because parsing a null string throws NullPointerException, which the
        // ParseException catch does not handle. A null date clears the text a recycled holder
        // may still show.
        if (car.getUpdated_date() != null) {
            holder.postdateTextView.setText(getRecievedTime(car.getUpdated_date()));
        } else {
            holder.postdateTextView.setText("");
        }
        // Uses only the first image. A missing list, an empty list or a null file name shows the
        // no-image drawable, which also clears a photo left from a recycled holder.
        if (car.getCar_image_list() != null && car.getCar_image_list().size() != 0) {
            if (car.getCar_image_list().get(0).getImage_name() != null) {
                String imageUrl = IMAGE_ENDPOINT_URL + car.getCar_image_list().get(0).getImage_name();
                imageLoader.displayImage(imageUrl, holder.carImageView);
            } else {
                holder.carImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimage));
            }
        } else {
            holder.carImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimage));
        }


        // The listener is replaced on every bind, so it always opens the car for the holder's
        // current position.
        holder.carRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView titleTextview = holder.carNameTextView;
                ImageView carimage = holder.carImageView;
                Intent intent = new Intent(activity, StockDetailsActivity.class);

                // Scene transitions need API 21; "CarName" and "CarImage" must match the
                // transition names used in the stock details layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, Pair.create((View) titleTextview, "CarName"), Pair.create((View) carimage, "CarImage"));
                    // The same "Car_details_extra" key is used in both branches, so the details
                    // screen reads the car the same way with or without the animation.
                    intent.putExtra("Car_details_extra", car);
                    activity.startActivity(intent, options.toBundle());
                } else {
                    intent.putExtra("Car_details_extra", car);
                    activity.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return carList.size();
    }

    /**
     * Static, since it needs no adapter state: it only looks up views from the inflated card.
     */
    public static class StockViewHolder extends RecyclerView.ViewHolder {

        private TextView carpriceTextView;
        private TextView carNameTextView;
        private TextView postdateTextView;
        private TextView cardetailTextView;
        private TextView carlocationTextView;
        private LinearLayout carRL;
        private ImageView carImageView;

        public StockViewHolder(View itemView) {
            super(itemView);

            carNameTextView = (TextView) itemView.findViewById(R.id.carname_textview);
            postdateTextView = (TextView) itemView.findViewById(R.id.post_date_textview);
            cardetailTextView = (TextView) itemView.findViewById(R.id.car_detail_textview);
            carlocationTextView = (TextView) itemView.findViewById(R.id.car_location_textview);
            carpriceTextView = (TextView) itemView.findViewById(R.id.car_price_textview);
            carRL = (LinearLayout) itemView.findViewById(R.id.car_layout);
            carImageView = (ImageView) itemView.findViewById(R.id.car_image_view);


        }


    }

    /**
     * Reads the server's 24-hour "yyyy-MM-dd HH:mm:ss" time: minute resolution, and "" for an
     * unparseable value.
     */
    private CharSequence getRecievedTime(String dateTime) {
        // A new formatter on each call, because SimpleDateFormat is stateful. The pattern uses
        // 24-hour HH and the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(dateTime);
            Calendar mCal = Calendar.getInstance();
            long mSystemTime = Calendar.getInstance().getTimeInMillis();
            mCal.setTime(date);
            // The result is relative to the time read just above; for example, a timestamp 3 hours
            // old with minute resolution gives "3 hours ago".
            return DateUtils.getRelativeTimeSpanString(mCal.getTimeInMillis(), mSystemTime, DateUtils.MINUTE_IN_MILLIS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }


}
