/*
 * Feeds a RecyclerView of notification rows, choosing a card layout for each item and opening a
 * detail screen when a card is tapped. getItemViewType reads each NotificationItem's type string
 * (and, for news, its news type) to pick a view-type code. onCreateViewHolder inflates the
 * matching layout into a holder. onBindViewHolder casts that holder back and hands it to a
 * configure method, which fills the views, loads images through the shared ImageLoader and sets a
 * click listener. The list, screen size, image base URL and loader are fields set in the
 * constructor and read during binding.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.Utils;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.activity.CarDetailsActivity;
import com.selbebex.carkalam.activity.NewsActivity;
import com.selbebex.carkalam.activity.NewsDetailsActivity;
import com.selbebex.carkalam.activity.NewsVideoDetailsActivity;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.modal.Car;
import com.selbebex.carkalam.modal.News;
import com.selbebex.carkalam.modal.NotificationItem;
import com.selbebex.carkalam.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; both switches must use the same values for a holder to be created and then
     * cast to the right class.
     */
    private static final int GENERAL_TYPE = 0, NEWS_VIDEO_TYPE = 1, NEWS_IMAGE_TYPE = 2, STOCK_TYPE = 3;
    private Activity activity;
    /**
     * Full display size in pixels, captured once at construction and used to size the news
     * thumbnails; nothing here refreshes it later.
     */
    private int width, height;
    private List<NotificationItem> list;
    /**
     * Base URL prepended to relative image names for car images, dealer logos and news images.
     */
    private String IMAGE_ENDPOINT_URL;
    private ImageLoader imageLoader;


    public NotificationAdapter(Activity notificationActivity, List<NotificationItem> list) {
        this.activity = notificationActivity;
        this.list = list;
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(notificationActivity);
        // One ImageLoader instance serves every row, built with a loading drawable and a no-image
        // drawable.
        imageLoader = new ImageLoader(notificationActivity, R.drawable.loading_image, R.drawable.noimage);

        // Reads the window's default display metrics, so thumbnail sizes follow the whole screen
        // rather than the parent view.
        DisplayMetrics metrics = new DisplayMetrics();
        notificationActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
    }

    @Override
    public int getItemViewType(int position) {
        NotificationItem item = list.get(position);
        String type = item.getType();
        // "Car" and any unrecognised type use the general layout. "News" splits on getNewsType:
        // "Video" goes to the video card and anything else to the image card. The string
        // comparisons are case-sensitive.
        if (type.equals("Car"))
            return GENERAL_TYPE;
        else if (type.equals("News")) {
            News news = item.getNews();
            if (news.getNewsType().equals("Video"))
                return NEWS_VIDEO_TYPE;
            else
                return NEWS_IMAGE_TYPE;
        }
        return GENERAL_TYPE;
    }

    /**
     * Only swaps the list reference; no change notification is sent here, so the RecyclerView
     * shows the new list only after a notify call or a fresh layout pass.
     */
    public void setNotificationList(List<NotificationItem> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        // Each view type has its own layout and holder class, and onBindViewHolder relies on this
        // pairing when it casts.
        switch (viewType) {
            case GENERAL_TYPE:
                v = inflater.inflate(R.layout.adapterlayout_notification, parent, false);
                holder = new NotificationViewHolder(v);
                break;
            case NEWS_VIDEO_TYPE:
                v = inflater.inflate(R.layout.adapterlayout_news_video, parent, false);
                holder = new NewsVideoViewHolder(v);
                break;
            case NEWS_IMAGE_TYPE:
                v = inflater.inflate(R.layout.adapterlayout_news, parent, false);
                holder = new NewsViewHolder(v);
                break;
            case STOCK_TYPE:
                v = inflater.inflate(R.layout.adapter_layout_used_cars, parent, false);
                holder = new MyStockViewHolder(v);
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Switches on the holder's own view type instead of recomputing it from the list, so each
        // cast matches the class created in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case GENERAL_TYPE:
                configureGeneralViewHolder((NotificationViewHolder) holder, position);
                break;
            case NEWS_VIDEO_TYPE:
                configureVideoViewHolder((NewsVideoViewHolder) holder, position);
                break;
            case NEWS_IMAGE_TYPE:
                configureImageViewHolder((NewsViewHolder) holder, position);
                break;
            case STOCK_TYPE:
                configureStockViewHolder((MyStockViewHolder) holder, position);
                break;
        }

    }

    private void configureStockViewHolder(final MyStockViewHolder holder, int position) {

        // The row shows name and model, time since update, kilometres, year, fuel, city and area,
        // formatted price and dealer name, all taken from the Car attached to the item.
        final Car car = list.get(position).getCarDetails();
        holder.carNameTextView.setText(car.getCar() + " " + car.getCar_model());
        // Uses this class's getRecievedTime, so updated_date must be in yyyy-MM-dd HH:mm:ss form
        // or the field shows empty text.
        holder.postdateTextView.setText(getRecievedTime(car.getUpdated_date()));
        holder.cardetailTextView1.setText(car.getKilometer() + " Kms");
        holder.cardetailTextView2.setText(car.getYear());
        holder.cardetailTextView3.setText(car.getFuel());
        String loc = car.getDealer_city() + ", " + car.getDealer_area();
        holder.carlocationTextView.setText(loc);
        holder.carpriceTextView.setText(AppUtils.rupeeFormat(car.getPrice()));
        holder.dealerNameTextView.setText(car.getDealer_name());

        holder.carRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TextView carName = holder.carNameTextView;
                final ImageView view = holder.carImageView;
                // The Car object itself travels in the Car_details_extra extra, so Car must be
                // Parcelable or Serializable for putExtra to accept it.
                Intent intent ;
                if(AppUtils.isAuthenticatedUserInfo(activity.getApplication()))    {

                    intent = new Intent(activity, CarDetailsActivity.class);
                }
                else {

                    intent= new Intent(activity, CarDetailsActivity.class);
                }

                // Shared-element transitions need API 21. On those versions the name text and car
                // image are paired with the transition names CarName and CarImage, so the next
                // screen can animate views with the same names. Older versions start the activity
                // without animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, Pair.create((View) carName, "CarName"), Pair.create((View) view, "CarImage"));
                    intent.putExtra("Car_details_extra", car);
                    activity.startActivity(intent, options.toBundle());
                } else {
                    intent.putExtra("Car_details_extra", car);
                    activity.startActivity(intent);
                }
            }
        });

        // Only the first entry in the car's image list is shown. A null or empty list, or a first
        // entry with no name, falls back to the noimage drawable; the explicit placeholder matters
        // because recycled holders would otherwise keep a previous row's picture.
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
        // The dealer logo follows the same pattern, with the default profile picture as its
        // fallback.
        if (car.getDealer_logo() != null) {

            String imageUrl = IMAGE_ENDPOINT_URL + car.getDealer_logo();
            imageLoader.displayImage(imageUrl, holder.dealerImageView);
        } else {
            holder.dealerImageView.setImageDrawable(activity.getResources()
                    .getDrawable(R.drawable.profile_default_picture));
        }

    }

    private void configureGeneralViewHolder(final NotificationViewHolder holder, int position) {
        // Used for Car items and any type other than News, since getItemViewType routes those
        // here.
        final NotificationItem notification = list.get(position);
        holder.descTextView.setText(notification.getMessage());
        holder.notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap does nothing for type General. For News it opens the video or article
                // detail screen by news type and then also starts NewsActivity. For Car it opens
                // CarDetailsActivity by reference id rather than by object.
                if(!notification.getType().equals("General"))
                if(notification.getType().equals("News"))
                {
                    News news = notification.getNews();
                if (news.getNewsType().equals("Video")) {
                    Intent intent = new Intent(activity, NewsVideoDetailsActivity.class);
                    intent.putExtra("Car_details_extra", news);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, NewsDetailsActivity.class);
                    intent.putExtra("Car_details_extra", news);
                    activity.startActivity(intent);
                }
                Intent intent2=new Intent(activity, NewsActivity.class);
                activity.startActivity(intent2);
                }
                else if(notification.getType().equals("Car"))
                {
                    if (AppUtils.isAuthenticatedUserInfo(activity.getApplication())) {
                        Intent intent = new Intent(activity, CarDetailsActivity.class);
                        intent.putExtra("Car_id_extra", notification.getReferenceId());
                        activity.startActivity(intent);
                    }else{
                        Intent intent = new Intent(activity, CarDetailsActivity.class);
                        intent.putExtra("Car_id_extra", notification.getReferenceId());
                        intent.putExtra("should_enquiry_needed_extra", 1);
                        activity.startActivity(intent);
                    }
                }
            }
        });
        // The notification timestamp goes through the local parser, which expects yyyy-MM-dd
        // HH:mm:ss.
        holder.dateTextView.setText(getRecievedTime(notification.getTimestamp()));
    }

    private void configureVideoViewHolder(final NewsVideoViewHolder holder, final int position) {

        // The thumbnail is sized from the screen in pixels: height/7.5 tall and width/4 wide. On a
        // 1080 by 1920 display this gives 256 by 270; the width uses integer division, so 1081
        // also gives 270. It is set on every bind because the params object stays with the
        // recycled view.
        double thumbnail = height / 7.5;
        holder.newsImageView.getLayoutParams().height = (int) thumbnail;
        holder.newsImageView.getLayoutParams().width = width / 4;

        final News news = list.get(position).getNews();

        holder.titleTextView.setText(news.getNewsTitle());
        holder.descTextView.setText(news.getNewsDesc());
        // News times use AppUtils.getRecievedTime, not the private method below.
        holder.timeTextView.setText(AppUtils.getRecievedTime(news.getModifiedDate()));

        // Video thumbnails are used as complete URLs, unlike news images, which get
        // IMAGE_ENDPOINT_URL prepended.
        if (news.getVideoThumbnails() != null) {
            String image = news.getVideoThumbnails();
            imageLoader.displayImage(image, holder.newsImageView);
        } else {
            holder.newsImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimage));
        }
        holder.newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ImageView view = holder.newsImageView;
                Intent intent = new Intent(activity, NewsVideoDetailsActivity.class);

                // Only the thumbnail takes part in the transition, under the name CarImage, the
                // same name the car card uses for its image.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, Pair.create((View) view, "CarImage"));
                    intent.putExtra("Car_details_extra", news);
                    activity.startActivity(intent, options.toBundle());
                } else {
                    intent.putExtra("Car_details_extra", news);
                    activity.startActivity(intent);
                }
            }
        });
    }

    private void configureImageViewHolder(final NewsViewHolder holder, final int position) {

        // Same sizing as the video card, so both news cards show thumbnails of equal size.
        double thumbnail = height / 7.5;
        holder.newsImageView.getLayoutParams().height = (int) thumbnail;
        holder.newsImageView.getLayoutParams().width = width / 4;

        final News news = list.get(position).getNews();

        holder.titleTextView.setText(news.getNewsTitle());
        holder.descTextView.setText(news.getNewsDesc());
        holder.timeTextView.setText(AppUtils.getRecievedTime(news.getModifiedDate()));

        // Relative news image names are joined to the base URL. A null name shows the placeholder,
        // which clears any recycled image.
        if (news.getNewsImage() != null) {
            String image = IMAGE_ENDPOINT_URL + news.getNewsImage();
            imageLoader.displayImage(image, holder.newsImageView);
        } else {
            holder.newsImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimage));
        }
        holder.newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ImageView view = holder.newsImageView;
                // Opens the article screen instead of the video screen. The News object is passed
                // under the same Car_details_extra key used for cars.
                Intent intent = new Intent(activity, NewsDetailsActivity.class);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity, Pair.create((View) view, "CarImage"));
                    intent.putExtra("Car_details_extra", news);
                    activity.startActivity(intent, options.toBundle());
                } else {
                    intent.putExtra("Car_details_extra", news);
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the current list, including after setNotificationList replaces it.
        return list.size();
    }

    /**
     * Holder for the general layout; configureGeneralViewHolder fills or wires only descTextView,
     * dateTextView and notificationLayout.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        private TextView dateTextView;
        private TextView titleTextView;
        private TextView descTextView;
        private TextView desc1TextView;
        private ImageView notificationImageView;
        private LinearLayout notificationLayout;


        public NotificationViewHolder(View view) {
            super(view);
            notificationImageView = (ImageView) view.findViewById(R.id.notificationImageView);
            titleTextView = (TextView) view.findViewById(R.id.notificationTitle);
            descTextView = (TextView) view.findViewById(R.id.notificationdesc1);
            desc1TextView = (TextView) view.findViewById(R.id.notificationdesc2);
            dateTextView = (TextView) view.findViewById(R.id.notificationdate);
            notificationLayout = (LinearLayout) view.findViewById(R.id.notificationLayout);
        }
    }

    /**
     * Holder for the used-car card layout; carRL is the tap target that opens car details.
     */
    public class MyStockViewHolder extends RecyclerView.ViewHolder {

        private TextView carNameTextView;
        private TextView postdateTextView;
        private TextView cardetailTextView1, cardetailTextView2, cardetailTextView3;
        private TextView carpriceTextView;
        private TextView carlocationTextView;
        private ImageView carImageView;
        private ImageView dealerImageView;
        private TextView dealerNameTextView;
        private FrameLayout carRL;


        public MyStockViewHolder(View itemView) {
            super(itemView);

            carNameTextView = (TextView) itemView.findViewById(R.id.carname_textview);
            postdateTextView = (TextView) itemView.findViewById(R.id.post_date_textview);
            cardetailTextView1 = (TextView) itemView.findViewById(R.id.car_detail_textview1);
            cardetailTextView2 = (TextView) itemView.findViewById(R.id.car_detail_textview2);
            cardetailTextView3 = (TextView) itemView.findViewById(R.id.car_detail_textview3);
            carlocationTextView = (TextView) itemView.findViewById(R.id.car_location_textview);
            carpriceTextView = (TextView) itemView.findViewById(R.id.car_price_textview);
            carRL = (FrameLayout) itemView.findViewById(R.id.car_layout);
            carImageView = (ImageView) itemView.findViewById(R.id.car_image_view);
            dealerNameTextView = (TextView) itemView.findViewById(R.id.dealerName);
            dealerImageView = (ImageView) itemView.findViewById(R.id.dealerImageView);
        }

    }

    /**
     * The video and image news holders look up the same view ids, since both layouts are bound the
     * same way apart from the image source and the target screen.
     */
    public class NewsVideoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;
        private TextView descTextView;
        private TextView timeTextView;
        private ImageView newsImageView;
        private CardView newsLayout;

        public NewsVideoViewHolder(View view) {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.newsTitle);
            descTextView = (TextView) view.findViewById(R.id.newsdesc);
            timeTextView = (TextView) view.findViewById(R.id.newstime);
            newsImageView = (ImageView) view.findViewById(R.id.newsImage);
            newsLayout = (CardView) view.findViewById(R.id.newsLayout);
        }

    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;
        private TextView descTextView;
        private TextView timeTextView;
        private ImageView newsImageView;
        private CardView newsLayout;

        public NewsViewHolder(View view) {
            super(view);
            titleTextView = (TextView) view.findViewById(R.id.newsTitle);
            descTextView = (TextView) view.findViewById(R.id.newsdesc);
            timeTextView = (TextView) view.findViewById(R.id.newstime);
            newsImageView = (ImageView) view.findViewById(R.id.newsImage);
            newsLayout = (CardView) view.findViewById(R.id.newsLayout);
        }

    }


    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string into relative text such as "5 minutes ago", read in the
     * default time zone. Returns an empty string when the text cannot be parsed.
     */
    private CharSequence getRecievedTime(String timeRequired) {

        // The pattern must match the stored timestamps exactly; SimpleDateFormat here uses the
        // default locale and time zone.
        String outputFormat = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(outputFormat);
        Date date1;

        try {
            date1 = simpleDateFormat.parse(timeRequired);
            // The current time is read before setTime overwrites the calendar, so one Calendar
            // serves for both instants.
            Calendar calendar = Calendar.getInstance();
            long nowTime = calendar.getTimeInMillis();
            calendar.setTime(date1);


            // With minute resolution, spans are never reported in seconds. Past times read as
            // "ago" and future ones as "in".
            return DateUtils.getRelativeTimeSpanString(calendar.getTimeInMillis(), nowTime, DateUtils.MINUTE_IN_MILLIS);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }
}
