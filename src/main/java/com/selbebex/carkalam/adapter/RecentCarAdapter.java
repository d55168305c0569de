/*
 * Binds a list of Car records into car cards in a RecyclerView. Each card shows the name, relative
 * post time, year, kilometres, fuel, price, location and first photo. The constructor captures the
 * hosting activity, the base image URL, an image loader, a preferences store and the screen size
 * once, and onBindViewHolder fills each holder from carList by position. Tapping a card opens a
 * details screen chosen by isDealer and passes the Car as an extra. The share button builds a
 * plain-text message from the dealer's contact data, and the view holder hides that button for
 * guest users according to a stored preference.
 */
package com.selbebex.carkalam.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.Utils;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.activity.CarDetailsActivity;
import com.selbebex.carkalam.activity.CarListActivity;
import com.selbebex.carkalam.activity.DealerStockActivity;
import com.selbebex.carkalam.activity.StockDetailsActivity;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.manager.TinyDB;
import com.selbebex.carkalam.modal.Car;
import com.facebook.FacebookSdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecentCarAdapter extends RecyclerView.Adapter<RecentCarAdapter.RecentCarViewHolder> {

    /**
     * View-type codes returned by getItemViewType; onBindViewHolder switches on them to choose
     * between a car card and a view-more tile that reuses the same layout.
     */
    private static final int NORMAL_VIEW = 0;
    private static final int FOOTER_VIEW = 1;
    private List<Car> carList;
    private Activity activity;
    private ImageLoader imageLoader;
    /**
     * Prefix joined directly to each image file name with no separator, so it has to end with
     * whatever separator the URL needs.
     */
    private String IMAGE_ENDPOINT_URL;
    private boolean isDealer;
    /**
     * Screen size in pixels, read once in the constructor; the footer tile is sized from it.
     */
    private int height, width;
    private TinyDB mPrefDb;
    /**
     * Application-level context, used only for the share button's toasts.
     */
    public Context context;


    /**
     * An Activity is needed rather than a plain Context: it supplies the window manager for screen
     * metrics and is the source for scene transitions and every startActivity call in the click
     * handlers.
     */
    public RecentCarAdapter(Activity activity, List<Car> carList, boolean isDealer) {
        this.activity = activity;
        this.carList = carList;
        this.isDealer = isDealer;
        this.IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(activity);
        this.imageLoader = new ImageLoader(activity, R.drawable.loading_image, R.drawable.noimage);
        this.mPrefDb = new TinyDB(activity);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the display size at construction time, so the stored width and height do not
        // change if the screen later rotates.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.height = displayMetrics.heightPixels;
        this.width = displayMetrics.widthPixels;
        context = activity.getApplication().getBaseContext();

    }

    @Override
    public RecentCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same layout; the footer case only resizes and hides parts
        // of it while binding.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_layout_recentcars, parent, false);
        return new RecentCarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentCarViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case NORMAL_VIEW:
                final Car car = carList.get(position);
                // Bold is set on every bind rather than in the holder, so any recycled holder ends
                // up bold too.
                holder.carpriceTextView.setTypeface(null, Typeface.BOLD);
                holder.carNameTextView.setTypeface(null,Typeface.BOLD);
                // Joins make, model and year with single spaces; for example, parts "A", "B" and
                // 2015 give "A B 2015".
                holder.carNameTextView.setText(car.getCar() + " " + car.getCar_model() + " " + car.getYear());
                holder.postdateTextView.setText(getRecievedTime(car.getUpdated_date()));
                holder.car_detail_textview2.setText( " Year "+car.getYear());
                holder.cardetailTextView1.setText(car.getKilometer() + " Kms");
                holder.cardetailTextView3.setText(car.getFuel());
                holder.carpriceTextView.setText(car.getPrice());


                // Plain string concatenation, so a null city or area appears as the text "null";
                // for example, city null and area "X" give "null, X".
                String location = car.getDealer_city() +", "+ car.getDealer_area();
                holder.carlocationTextView.setText(location);


                // Only the first image is shown. A null list, an empty list or a null file name
                // all fall back to the no-image drawable, which also replaces any photo left from
                // a recycled holder.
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


                // A new listener is set on every bind and replaces the previous one, so a recycled
                // holder always opens the car captured for its current position.
                holder.carRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView titleTextview = holder.carNameTextView;
                        ImageView carimage = holder.carImageView;
                        Intent intent;
                        // Dealers open the stock details screen; everyone else opens the public
                        // car details screen.
                        if (isDealer) {
                            intent = new Intent(activity, StockDetailsActivity.class);
                        } else {
                            intent = new Intent(activity, CarDetailsActivity.class);
                        }
                        // Shared-element transitions need API 21. The names "CarName" and
                        // "CarImage" must match the transition names of the views in the target
                        // screen, or the animation finds no matching view.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, Pair.create((View) titleTextview, "CarName"), Pair.create((View) carimage, "CarImage"));
                            // putExtra compiles here only because Car is Serializable or
                            // Parcelable; the target screen reads it back under this same key.
                            intent.putExtra("Car_details_extra", car);
                            intent.putExtra("isCmgFromGuest", "guest");
                            activity.startActivity(intent, options.toBundle());
                        } else {
                            intent.putExtra("Car_details_extra", car);
                            activity.startActivity(intent);
                        }
                    }
                });


                // Shares the car details together with the dealer's contact
                holder.whatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String dealer_phoneno = car.getDealer_phoneno();
                        String Car_name = car.getCar() + " " + car.getCar_model() + " " + car.getYear();
                        String Car_price = car.getPrice();
                        String dealer_app_email = car.getDealer_email();
                        String car_id = car.getCar_id();
                        String dealer_id = car.getDealer_id();

                        // Sharing goes ahead only when both email and phone are non-null,
                        // non-empty and not the four-letter text "null"; otherwise a toast is
                        // shown instead.
                        if (dealer_app_email != null && !dealer_app_email.isEmpty() && !dealer_app_email.equals("null")
                                && dealer_phoneno != null && !dealer_phoneno.isEmpty() && !dealer_phoneno.equals("null")) {
                            try {
                                // ACTION_SEND with the text/plain type lets any app that accepts
                                // plain text receive the message.
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_SUBJECT, "Car Details");
                                // Builds a multi-line message: name and price first, then the
                                // dealer's email and phone, then a details-page link that carries
                                // car_id and dealer_id as query parameters.
                                intent.putExtra(Intent.EXTRA_TEXT, "Car Name: " + Car_name + "\nPrice: Rs " + Car_price + "\n\nFor More Details Contact:\nEmail:" + dealer_app_email + "\nPhone:" + dealer_phoneno + "\nvisit: https://www.cars-portal.example/cardetail.php?id=" + car_id + "&dealer_id=" + dealer_id);
                                // Wrapping the intent in a chooser makes the system ask which app
                                // to use, even when a default app is set.
                                activity.startActivity(Intent.createChooser(intent, "Share"));
                            } catch (Exception e) {
                                // Any exception from building or starting the share intent ends in
                                // this toast rather than a crash.
                                Toast.makeText(context.getApplicationContext(), "Dealer doesn't give details", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context.getApplicationContext(), "Dealer doesn't provide details", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                break;

            case FOOTER_VIEW:

                // Sizes the tile from the screen; for example, a 1920×1080 screen gives 1920/5.1 ≈
                // 376 px high and 1080/1.7 ≈ 635 px wide, truncated by the int casts.
                final double imageViewHeight = height / 5.1;
                final double imageViewWidth = width / 1.7;

                holder.carImageView.getLayoutParams().height = (int) imageViewHeight;
                holder.carImageView.getLayoutParams().width = (int) imageViewWidth;

                // Hides the text rows so that only the image area shows on the tile.
                holder.carNameTextView.setVisibility(View.GONE);
                holder.postdateTextView.setVisibility(View.GONE);
                holder.cardetailTextView1.setVisibility(View.GONE);



                // CENTER shows the icon at its own size, without scaling it to the enlarged image
                // area.
                holder.carImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.view_more_icon));
                holder.carImageView.setScaleType(ImageView.ScaleType.CENTER);

                holder.carRL.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = null;
                        // The tile opens the full list screen that matches the dealer flag, with
                        // no extras.
                        if (isDealer) {
                            intent = new Intent(activity, DealerStockActivity.class);
                        } else {
                            intent = new Intent(activity, CarListActivity.class);

                        }
                        activity.startActivity(intent);

                    }
                });

                holder.whatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String countryCode = "+91";
                            String url = "http://api.whatsapp.com/" + "send?phone=" + countryCode + "0000000000" + "&text="
                                    + "HERE YOUR TEXT";
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(url));
                            activity.startActivity(browserIntent);

                        } catch (Exception ex) {
                            Toast.makeText(FacebookSdk.getApplicationContext(), "WhatsApp cannot be opened", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


                break;
        }

    }

    @Override
    public int getItemCount() {
        // The count is exactly the list size, so binding positions run from 0 to size − 1.
        return carList.size();
    }






    /**
     * Returns FOOTER_VIEW only for the position one past the last car; every index inside the list
     * is NORMAL_VIEW.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == carList.size()) {
            return FOOTER_VIEW;
        } else {
            return NORMAL_VIEW;
        }
    }




    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp and returns text relative to now, at minute
     * resolution. An unparseable value gives "".
     */
    private CharSequence getRecievedTime(String dateText) {

        // A new formatter on each call, because SimpleDateFormat keeps mutable state. It parses
        // using the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        CharSequence timeAsRelativeTimeSpan;
        try {
            Date date = sdf.parse(dateText);
            Calendar mCal = Calendar.getInstance();
            // "Now" is read once and passed to DateUtils as the reference time for the relative
            // text.
            long mSystemTime = Calendar.getInstance().getTimeInMillis();
            mCal.setTime(date);
            // MINUTE_IN_MILLIS sets the finest unit shown; for example, a time 90 minutes old
            // gives "1 hour ago", since hours are counted by whole-number division.
            timeAsRelativeTimeSpan = DateUtils.getRelativeTimeSpanString(mCal.getTimeInMillis(), mSystemTime, DateUtils.MINUTE_IN_MILLIS);
            return timeAsRelativeTimeSpan;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException, so an unreadable timestamp leaves the date row
        // blank.
        return "";
    }

    /**
     * An inner rather than static class, because it reads the adapter's mPrefDb while being
     * constructed.
     */
    public class RecentCarViewHolder extends RecyclerView.ViewHolder {

        private TextView carpriceTextView;
        private TextView carNameTextView;
        private TextView postdateTextView;
        private TextView cardetailTextView1;
        private TextView car_detail_textview2;
        private TextView cardetailTextView3;
        private TextView carlocationTextView;
        private TextView dealerNameTextView;
        private ImageView dealerImageView;
        private FrameLayout carRL;
        private ImageView carImageView;
        private TextView dm_vContactNo;
        private ImageView whatsapp;

        public RecentCarViewHolder(View itemView) {
            super(itemView);

            carNameTextView = (TextView) itemView.findViewById(R.id.carname_textview);
            postdateTextView = (TextView) itemView.findViewById(R.id.post_date_textview);
            cardetailTextView1 = (TextView) itemView.findViewById(R.id.car_detail_textview1);
            car_detail_textview2 = (TextView) itemView.findViewById(R.id.car_detail_textview2);
            cardetailTextView3 = (TextView) itemView.findViewById(R.id.car_detail_textview3);
            carlocationTextView = (TextView) itemView.findViewById(R.id.car_location_textview);
            carpriceTextView = (TextView) itemView.findViewById(R.id.car_price_textview);
            carRL = (FrameLayout) itemView.findViewById(R.id.car_layout);
            carImageView = (ImageView) itemView.findViewById(R.id.car_image_view);
            dealerNameTextView = (TextView) itemView.findViewById(R.id.dealerName);
            dealerImageView = (ImageView) itemView.findViewById(R.id.dealerImageView);
            whatsapp = (ImageView) itemView.findViewById(R.id.WhatsApp_Btn);

            // Visibility is decided once, when the holder is created, so a later change to the
            // guest flag reaches only holders created after it.
            if (mPrefDb.getBoolean("isUserAGuest")) {
                whatsapp.setVisibility(View.GONE);
            } else {
                whatsapp.setVisibility(View.VISIBLE);
            }
        }
    }
}
