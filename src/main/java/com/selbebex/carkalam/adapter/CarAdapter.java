/*
 * Binds Car records into used-car cards that show name, relative post time, mileage, year, fuel,
 * location, rupee-formatted price, dealer name, first car photo and dealer logo. Guest status,
 * read from the TinyDB key isUserAGuest, controls two things. The share button is hidden for
 * guests when a holder is created, and a tap on a card sends a guest to LoginActivity instead of
 * CarDetailsActivity. The share button builds a plain-text message with the dealer's contact
 * details and a listing link, then opens the system chooser. Image addresses are the base image
 * URL, read once in the constructor, followed by the stored file name.
 */
package com.selbebex.carkalam.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.Utils;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.activity.CarDetailsActivity;
import com.selbebex.carkalam.activity.LoginActivity;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.manager.TinyDB;
import com.selbebex.carkalam.modal.Car;
import com.selbebex.carkalam.utils.AppUtils;
import com.facebook.FacebookSdk;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.CarViewHolder> {
    private Activity activity;
    private List<Car> carList;
    private String IMAGE_ENDPOINT_URL;
    private ImageLoader imageLoader;
    private TinyDB mPrefDb;


    public CarAdapter(Activity activity, List<Car> carList) {
        this.activity = activity;
        this.carList = carList;
        // Read once here, so every bind in this adapter uses the same base URL.
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(activity);
        imageLoader = new ImageLoader(activity, R.drawable.loading_image, R.drawable.noimage);
        mPrefDb = new TinyDB(activity);
    }

    /**
     * Only the reference is replaced; the caller must notify the adapter afterwards or
     * RecyclerView keeps drawing the old rows.
     */
    public void setCarList(List<Car> carList) {
        this.carList = carList;
    }

    @Override
    public CarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_layout_used_cars, parent, false);
        return new CarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CarViewHolder holder, final int position) {
        // car is final so both click listeners below capture the record for this position as it
        // was bound.
        final Car car = carList.get(position);
        holder.carNameTextView.setText(car.getCar() + " " + car.getCar_model());
        holder.postdateTextView.setText(getRecievedTime(car.getUpdated_date()));
        holder.cardetailTextView1.setText(car.getKilometer() + " Kms");
        holder.cardetailTextView2.setText(" year " + car.getYear());
        holder.cardetailTextView3.setText(car.getFuel());
        // Builds "city, area"; string concatenation prints a null part as the word null.
        String location = car.getDealer_city() + ", " + car.getDealer_area();

        holder.carlocationTextView.setText(location);
        holder.carpriceTextView.setText(AppUtils.rupeeFormat(car.getPrice()));
        holder.dealerNameTextView.setText(car.getDealer_name());

        holder.carRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guest status is read at tap time, unlike the share button's visibility, so a
                // login after binding takes effect here without a rebind.
                if (mPrefDb.getBoolean("isUserAGuest")) {
                    Toast.makeText(activity, "Please Login to continue...", Toast.LENGTH_LONG).show();
                    Intent i = new Intent(activity, LoginActivity.class);
                    i.putExtra("isCmgFromGuest", "guest");
                    activity.startActivity(i);
                } else {
                    TextView carNameTextView = holder.carNameTextView;
                    ImageView carImageView = holder.carImageView;
                    Intent intent = new Intent(activity, CarDetailsActivity.class);
                    // Scene transitions exist from API 21. The names "CarName" and "CarImage" must
                    // match the transition names in the details layout for the shared elements to
                    // animate.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptions options = ActivityOptions
                                .makeSceneTransitionAnimation(activity, Pair.create((View) carNameTextView, "CarName"), Pair.create((View) carImageView, "CarImage"));
                        // putExtra needs Car to be Parcelable or Serializable for this to compile
                        // and deliver it.
                        intent.putExtra("Car_details_extra", car);
                        activity.startActivity(intent, options.toBundle());
                    } else {
                        intent.putExtra("Car_details_extra", car);
                        activity.startActivity(intent);
                    }
                }
            }
        });
        holder.whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pNumber = car.getDealer_phoneno();
                String carname = car.getCar() + " " + car.getCar_model() + " " + car.getYear();
                String price = car.getPrice();
                String dEmail = car.getDealer_email();
                String dName = car.getDealer_name();
                String cId = car.getCar_id();
                String dId = car.getDealer_id();
                // A missing dealer email, including the literal string "null", blocks sharing and
                // shows a toast instead.
                if (dEmail == null || dEmail.isEmpty() || dEmail.equals("null")) {
                    Toast.makeText(FacebookSdk.getApplicationContext(), "Dealer doesn't provide details", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Car Details");
                        // The message ends with a listing link built from the car id and the
                        // dealer id.
                        intent.putExtra(Intent.EXTRA_TEXT, "Car Name: " + carname + "\nPrice: Rs " + price + "\n\nFor More Details Contact:\nEmail:" + dEmail + "\nPhone:" + pNumber + "\nvisit: https://www.autolisting.example/cardetail.php?id=" + cId + "&dealer_id=" + dId);
                        activity.startActivity(Intent.createChooser(intent, "Share"));
                    } catch (Exception e) {
                        Toast.makeText(FacebookSdk.getApplicationContext(), "Share option cannot be opened", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The first photo is used only when the list is non-null, non-empty and its first entry
        // has a name. Otherwise the placeholder is set explicitly, so a recycled holder does not
        // keep the previous car's photo.
        if (car.getCar_image_list() != null && car.getCar_image_list().size() != 0 && car.getCar_image_list().get(0).getImage_name() != null) {
            String image = IMAGE_ENDPOINT_URL + car.getCar_image_list().get(0).getImage_name();
            imageLoader.displayImage(image, holder.carImageView);
        } else {
            holder.carImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimage));
        }
        // The same reset applies to the dealer logo, with the default profile picture as the
        // fallback.
        if (car.getDealer_logo() != null) {
            String dealerimage = IMAGE_ENDPOINT_URL + car.getDealer_logo();
            imageLoader.displayImage(dealerimage, holder.dealerImageView);
        } else {
            holder.dealerImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.profile_default_picture));
        }
    }

    @Override
    public int getItemCount() {
        // carList must be non-null; there is no empty-list guard.
        return carList.size();
    }

    public class CarViewHolder extends RecyclerView.ViewHolder {
        private TextView carNameTextView, postdateTextView, cardetailTextView1, cardetailTextView2, cardetailTextView3, carlocationTextView, carpriceTextView, dealerNameTextView;
        private ImageView carImageView, dealerImageView, whatsapp;
        private RelativeLayout carRL;

        public CarViewHolder(View itemView) {
            super(itemView);
            carNameTextView = (TextView) itemView.findViewById(R.id.carname_textview);
            postdateTextView = (TextView) itemView.findViewById(R.id.post_date_textview);
            cardetailTextView1 = (TextView) itemView.findViewById(R.id.car_detail_textview1);
            cardetailTextView2 = (TextView) itemView.findViewById(R.id.car_detail_textview2);
            cardetailTextView3 = (TextView) itemView.findViewById(R.id.car_detail_textview3);
            carlocationTextView = (TextView) itemView.findViewById(R.id.car_location_textview);
            carpriceTextView = (TextView) itemView.findViewById(R.id.car_price_textview);
            carRL = (RelativeLayout) itemView.findViewById(R.id.car_layout);
            carImageView = (ImageView) itemView.findViewById(R.id.car_image_view);
            dealerNameTextView = (TextView) itemView.findViewById(R.id.dealerName);
            dealerImageView = (ImageView) itemView.findViewById(R.id.dealerImageView);
            whatsapp = (ImageView) itemView.findViewById(R.id.WhatsApp_BtnUsed);
            // Checked only when a holder is created, so recycled holders keep the share button
            // visibility from that moment even if guest status changes later.
            if (mPrefDb.getBoolean("isUserAGuest")) {
                whatsapp.setVisibility(View.GONE);
            } else {
                whatsapp.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" into relative text at minute resolution; for example, 90
     * minutes ago gives "1 hour ago". A ParseException returns "".
     */
    private CharSequence getRecievedTime(String date) {
        // A new formatter on each call uses the default locale and time zone, so the stored time
        // is read as device-local.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date posted = formatter.parse(date);
            Calendar calendar = Calendar.getInstance();
            long nowMillis = calendar.getTimeInMillis();
            calendar.setTime(posted);
            // Because now is passed as the reference time, past dates read "... ago" and a date
            // ahead of the clock reads "In ...".
            return DateUtils.getRelativeTimeSpanString(calendar.getTimeInMillis(), nowMillis, DateUtils.MINUTE_IN_MILLIS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
