/*
 * Binds a list of News items into a RecyclerView using two row layouts, chosen per item by whether
 * its type is "Video". Both rows show a title, a description and a relative time, and size their
 * image from screen dimensions captured in the constructor. Each row loads its picture through one
 * shared ImageLoader. Tapping a row opens a video or an image detail activity with the News item
 * as an extra, and on Lollipop and later it animates the image as a shared element.
 * getItemViewType, onCreateViewHolder and onBindViewHolder use the same two type constants, which
 * keeps each holder cast in step with its layout.
 */
package com.selbebex.carkalam.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.framework.utils.Utils;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.activity.NewsDetailsActivity;
import com.selbebex.carkalam.activity.NewsVideoDetailsActivity;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.modal.News;
import com.selbebex.carkalam.utils.AppUtils;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched again when holders are created and
     * bound.
     */
    private static final int VIDEO_TYPE = 0;
    private static final int IMAGE_TYPE = 1;
    private List<News> newsList;
    private Activity activity;
    /**
     * Screen size in pixels, read once in the constructor; rows are sized from these stored values
     * rather than from the current display.
     */
    private int width;
    private int height;
    private ImageLoader imageLoader;
    /**
     * Base URL that is prefixed to relative image names for non-video items; video thumbnails are
     * used as given.
     */
    private String IMAGE_ENDPOINT_URL;

    public NewsAdapter(Activity activity, List<News> newsList) {
        this.newsList = newsList;
        this.activity = activity;
        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(activity);
        imageLoader = new ImageLoader(activity, R.drawable.loading_image, R.drawable.noimage);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
    }

    @Override
    public int getItemViewType(int position) {
        // The match on "Video" is exact and case-sensitive; every other value, including an empty
        // one, selects the image layout. The type must not be null, because equals is called on
        // it.
        if (newsList.get(position).getNewsType().equals("Video")) {
            return VIDEO_TYPE;
        } else {
            return IMAGE_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType only ever comes from getItemViewType, so one of the two cases always runs and
        // the holder is never returned as null.
        switch (viewType) {
            case VIDEO_TYPE:
                View view1 = inflater.inflate(R.layout.adapterlayout_news_video, parent, false);
                viewHolder = new NewsVideoViewHolder(view1);
                break;
            case IMAGE_TYPE:
                View v2 = inflater.inflate(R.layout.adapterlayout_news, parent, false);
                viewHolder = new NewsViewHolder(v2);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switching on the holder's own type rather than re-reading the list keeps the cast
        // matched to the layout the holder was inflated from.
        switch (holder.getItemViewType()) {
            case VIDEO_TYPE:
                NewsVideoViewHolder newsVideoViewHolder = (NewsVideoViewHolder) holder;
                configureVideoViewHolder(newsVideoViewHolder, position);
                break;
            case IMAGE_TYPE:
                NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
                configureImageViewHolder(newsViewHolder, position);
                break;
        }
    }

    private void configureVideoViewHolder(final NewsVideoViewHolder holder, int position) {
        // The image box takes a fixed share of the screen: on a 1080 x 1920 display, 1920 / 7.5
        // gives 256 px of height and 1080 / 4 gives 270 px of width.
        holder.newsImageView.getLayoutParams().height = (int) (height / 7.5);
        holder.newsImageView.getLayoutParams().width = width / 4;
        final News news = newsList.get(position);
        holder.titleTextView.setText(news.getNewsTitle());
        holder.descTextView.setText(news.getNewsDesc());
        holder.timeTextView.setText(AppUtils.getRecievedTime(news.getModifiedDate()));
        // The thumbnail is treated as a complete URL. When it is absent, the placeholder drawable
        // is set directly so that a recycled row does not keep an earlier item's image.
        if (news.getVideoThumbnails() != null) {
            String url = news.getVideoThumbnails();
            imageLoader.displayImage(url, holder.newsImageView);
        } else {
            final Drawable defaultDrawable = activity.getResources().getDrawable(R.drawable.noimage);
            holder.newsImageView.setImageDrawable(defaultDrawable);
        }

        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so the closure always refers to the News item now shown.
        holder.newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newsDetailIntent = new Intent(activity, NewsVideoDetailsActivity.class);
                // Scene transitions are only available from Lollipop onward. Both branches put the
                // same extra, but only the newer branch passes the "CarImage" shared-element
                // bundle, which the detail screen must match by transition name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options =
                            ActivityOptions.makeSceneTransitionAnimation(activity, Pair.<View, String>create(holder.newsImageView, "CarImage"));
                    newsDetailIntent.putExtra("Car_details_extra", news);
                    activity.startActivity(newsDetailIntent, options.toBundle());
                } else {
                    newsDetailIntent.putExtra("Car_details_extra", news);
                    activity.startActivity(newsDetailIntent);
                }
            }
        });

    }

    private void configureImageViewHolder(final NewsViewHolder holder, int position) {
        holder.newsImageView.getLayoutParams().height = (int) (height / 7.5);
        holder.newsImageView.getLayoutParams().width = width / 4;
        final News news = newsList.get(position);
        holder.titleTextView.setText(news.getNewsTitle());
        holder.descTextView.setText(news.getNewsDesc());
        holder.timeTextView.setText(AppUtils.getRecievedTime(news.getModifiedDate()));
        if (news.getNewsImage() != null) {
            // The relative image name is appended directly to the base URL; no separator is added
            // here.
            String url = IMAGE_ENDPOINT_URL + news.getNewsImage();
            imageLoader.displayImage(url, holder.newsImageView);
        } else {
            final Drawable defaultDrawable = activity.getResources().getDrawable(R.drawable.noimage);
            holder.newsImageView.setImageDrawable(defaultDrawable);
        }

        holder.newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the video row, but it opens NewsDetailsActivity.
                Intent newsDetailIntent = new Intent(activity, NewsDetailsActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options =
                            ActivityOptions.makeSceneTransitionAnimation(activity, Pair.<View, String>create(holder.newsImageView, "CarImage"));
                    newsDetailIntent.putExtra("Car_details_extra", news);
                    activity.startActivity(newsDetailIntent, options.toBundle());
                } else {
                    newsDetailIntent.putExtra("Car_details_extra", news);
                    activity.startActivity(newsDetailIntent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * Only replaces the list reference and signals no change, so rows update only after the
     * adapter is notified elsewhere.
     */
    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }

    /**
     * Both holders look up the same view ids, so each of the two layouts must contain newsTitle,
     * newsdesc, newstime, newsImage and a CardView named newsLayout.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTextView, timeTextView, descTextView;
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

    public class NewsVideoViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTextView, descTextView, timeTextView;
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

}
