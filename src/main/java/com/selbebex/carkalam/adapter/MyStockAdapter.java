/*
 * Renders a dealer's car stock as cards showing make and model, time since the last update,
 * kilometres, year, fuel, location, rupee-formatted price, dealer name, the first car image and
 * the dealer logo. Tapping a card opens StockDetailsActivity with the Car, animating the name and
 * image as shared elements on Lollipop and later. The share button builds a plain-text message
 * with price, dealer contact and a listing link, then opens the system chooser. Images come from
 * one ImageLoader using the base image URL plus a stored file name, with local drawables as
 * fallbacks. setCarList swaps the list without notifying the adapter.
 */
package com.selbebex.carkalam.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.selbebex.carkalam.activity.StockDetailsActivity;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.modal.Car;
import com.selbebex.carkalam.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyStockAdapter extends RecyclerView.Adapter<MyStockAdapter.MyStockViewHolder>{

    private Activity activity;
    private List<Car> carList;

    private String IMAGE_ENDPOINT_URL;
    private ImageLoader imageLoader;
    /**
     * The application's base context is used for the toasts shown by the share button.
     */
    public Context context;

    public class MyStockViewHolder extends RecyclerView.ViewHolder{

        private ImageView carImageView,dealerImageView,whatsappButton;
        private TextView carNameTextView,carpriceTextView,cardetailTextView1,
                cardetailTextView2,cardetailTextView3,postdateTextView,carlocationTextView;
        private RelativeLayout carRL;
        private TextView dealerNameTextView;

        public MyStockViewHolder(View itemView) {
            super(itemView);

            carNameTextView = (TextView)itemView.findViewById(R.id.carname_textview);
            postdateTextView = (TextView)itemView.findViewById(R.id.post_date_textview);
            cardetailTextView1 = (TextView)itemView.findViewById(R.id.car_detail_textview1);
            cardetailTextView2 = (TextView)itemView.findViewById(R.id.car_detail_textview2);
            cardetailTextView3 = (TextView)itemView.findViewById(R.id.car_detail_textview3);
            carlocationTextView = (TextView)itemView.findViewById(R.id.car_location_textview);
            carpriceTextView = (TextView)itemView.findViewById(R.id.car_price_textview);
            carRL = (RelativeLayout)itemView.findViewById(R.id.car_layout);
            carImageView = (ImageView)itemView.findViewById(R.id.car_image_view);
            dealerNameTextView = (TextView)itemView.findViewById(R.id.dealerName);
            dealerImageView = (ImageView)itemView.findViewById(R.id.dealerImageView);
            whatsappButton=(ImageView)itemView.findViewById(R.id.WhatsApp_BtnUsed);

        }
    }

    public MyStockAdapter(Activity activity,List<Car> carList)
    {
        this.activity = activity;
        this.carList=carList;

        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(activity);
        imageLoader = new ImageLoader(activity,R.drawable.loading_image,R.drawable.noimage);
        context= activity.getApplication().getBaseContext();

    }
    public void setCarList( List<Car> list) {
        this.carList=list;
    }

    @Override
    public MyStockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_layout_used_cars,parent,false);
        return new MyStockViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final MyStockViewHolder holder,int position) {

        // Declared final, like holder, so both click listeners capture this row's Car and views
        // rather than rereading the list when tapped.
        final Car car=carList.get(position);

        // Make and model are joined with one space. For example, "A" and "B" give "A B", and a
        // null part prints as "null" through string concatenation.
        String title = car.getCar() + " " + car.getCar_model();
        holder.carNameTextView.setText(title);
        CharSequence posted_date = getRecievedTime(car.getUpdated_date());
        holder.postdateTextView.setText(posted_date);

       // Values are shown as stored, with no number formatting. For example, a kilometre value of
       // 45000 shows as "45000 Kms".
       String textview1 = car.getKilometer()+" Kms";
        holder.cardetailTextView1.setText(textview1);
       // The year label starts with a space, and that space is part of the displayed text.
       String textview2 =" Year "+car.getYear();
        holder.cardetailTextView2.setText(textview2);
       String textview3=car.getFuel();
        holder.cardetailTextView3.setText(textview3);

        // A null city or area appears literally as "null", because string concatenation converts
        // null that way.
        String city_area = car.getDealer_city()+", "+car.getDealer_area();
        holder.carlocationTextView.setText(city_area);

        // The card shows the price through AppUtils.rupeeFormat, while the share text below uses
        // the raw price string after "Rs ".
        holder.carpriceTextView.setText(AppUtils.rupeeFormat(car.getPrice()));
        holder.dealerNameTextView.setText(car.getDealer_name());

        holder.carRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TextView sharedTextView = holder.carNameTextView;
                ImageView sharedImageView = holder.carImageView;

                Intent intent = new Intent(activity, StockDetailsActivity.class);
                // Shared-element transitions need API 21. The older branch sends the same extra
                // and just skips the animation.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    // For the two-view animation to connect, both names must match the transition
                    // names on the corresponding views in the opened activity.
                    String transitionName = "CarName";
                    String transitionImageName="CarImage";
                    ActivityOptions ops = ActivityOptions.makeSceneTransitionAnimation(activity,
                            Pair.create((View)sharedTextView,transitionName),
                            Pair.create((View)sharedImageView,transitionImageName));
                    // The Car is passed whole under a string key, so it must be Parcelable or
                    // Serializable.
                    intent.putExtra("Car_details_extra",car);
                    activity.startActivity(intent,ops.toBundle());
                }else {
                    intent.putExtra("Car_details_extra",car);
                    activity.startActivity(intent);
                }
            }
        });

        holder.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){

                // All values are read at tap time from the Car captured at bind time.
                String dealer_phoneno=car.getDealer_phoneno();
                String car_Name= car.getCar()+" "+car.getCar_model();
                String car_Year=car.getYear();
                String car_Name_Year=car_Name+" "+car_Year;
                String car_Price=car.getPrice();
                String dealer_email=car.getDealer_email();
                String dealer_name= car.getDealer_name();
                String carId= car.getCar_id();
                String dealerId=car.getDealer_id();
                // Sharing needs both email and phone. Each must be non-null, non-empty and not the
                // literal string "null"; otherwise the else branch shows a toast and nothing is
                // shared.
                if (dealer_email != null && !dealer_email.isEmpty() && !dealer_email.equals("null") && dealer_phoneno != null && !dealer_phoneno.isEmpty() && !dealer_phoneno.equals("null")){
                    try {
                        // ACTION_SEND with text/plain lets any app that accepts plain text receive
                        // the message. The subject extra is used only by apps that read it.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Car Details");

                        // The message holds name with year, price, email and phone, then a link
                        // whose query parameters are the car id and dealer id. These are
                        // concatenated without URL encoding.
                        intent.putExtra(Intent.EXTRA_TEXT, "Car Name: "+car_Name_Year+"\nPrice: Rs "+car_Price+"\n\nFor More Details Contact:\nEmail:"+dealer_email+"\nPhone:"+dealer_phoneno+
                                "\nvisit: https://www.autolisting.example/cardetail.php?id="+carId+"&dealer_id="+dealerId);

                        // Wrapping in createChooser makes the system show the app picker every
                        // time, even when a default handler exists.
                        activity.startActivity(Intent.createChooser(intent, "Share"));
                    }catch (Exception e){
                        // Any exception thrown while building or starting the share intent is
                        // turned into a short toast instead of propagating.
                        Toast.makeText(context.getApplicationContext(),"Dealer doesn't give details",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(context.getApplicationContext(),"Dealer doesn't provide details",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only the first image is used. The list must be non-null and non-empty, and its first
        // entry must have a non-null name; otherwise the fallback below is set.
        if(car.getCar_image_list()!=null && car.getCar_image_list().size()!=0 && car.getCar_image_list().get(0).getImage_name() != null){
            String image_url = IMAGE_ENDPOINT_URL + car.getCar_image_list().get(0).getImage_name();
            imageLoader.displayImage(image_url,holder.carImageView);
        }
        else {
            // The fallback is set explicitly because holders are recycled; without it a row could
            // keep the image from the car it showed before.
            Drawable drawable = activity.getResources().getDrawable(R.drawable.noimage);
            holder.carImageView.setImageDrawable(drawable);
        }

        // The logo falls back to the default profile picture only when the logo name is null. The
        // same recycling reason applies as for the car image.
        if(car.getDealer_logo()!=null ){
            String image_url = IMAGE_ENDPOINT_URL + car.getDealer_logo();
            imageLoader.displayImage(image_url,holder.dealerImageView);
        }
        else {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.profile_default_picture);
            holder.dealerImageView.setImageDrawable(drawable);
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because size() is called on it directly.
        return carList.size();
    }

    /**
     * Same conversion as in the lead list: "yyyy-MM-dd HH:mm:ss" in the default time zone, minute
     * resolution, and an empty string for a missing date or on parse failure.
     */
    private CharSequence getRecievedTime(String dateTime){
        if (dateTime == null) {
            return "";
        }
        String inputFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(inputFormat);
        Date inputDate = new Date();
        try {
            inputDate = simpleDateFormat.parse(dateTime);
            Calendar calendar = Calendar.getInstance();

            // Now is captured before the calendar is moved to the parsed update time, so the two
            // values differ by the car's age.
            long nowTime = calendar.getTimeInMillis();
            calendar.setTime(inputDate);

            // For example, an update made three days ago renders as "3 days ago" in an English
            // locale.
            return DateUtils.getRelativeTimeSpanString(calendar.getTimeInMillis(), nowTime, DateUtils.MINUTE_IN_MILLIS);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

}
