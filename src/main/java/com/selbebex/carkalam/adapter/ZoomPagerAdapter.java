/*
 * Pages through a car's images in a ViewPager, with one zoomable TouchImageView page for each
 * CarImageList entry. instantiateItem inflates a page, loads its image from the base URL plus the
 * entry's file name (or shows the no-image drawable) and adds the page to the container, and
 * destroyItem removes it again. The inflated LinearLayout root doubles as the page key, which
 * isViewFromObject compares by identity.
 */
package com.selbebex.carkalam.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.framework.utils.Utils;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.modal.CarImageList;
import com.selbebex.carkalam.widget.TouchImageView;

import java.util.List;

public class ZoomPagerAdapter extends PagerAdapter{
    private Activity activity;
    private List<CarImageList> imageurls;
    private ImageLoader imageLoader;
    private String IMAGE_ENDPOINT_URL;
    private LayoutInflater inflater;
    private TextView textViewcaption;
    /**
     * Overwritten on every instantiateItem, so it refers to the most recently created page, not
     * the one on screen.
     */
    private TouchImageView customImageVIew;

    public ZoomPagerAdapter(Activity activity, List<CarImageList> imageurls){
        this.activity = activity;
        this.imageurls = imageurls;
        this.IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(activity);
        this.imageLoader = new ImageLoader(activity, R.drawable.loading_image, R.drawable.noimage);
    }
    @Override
    public int getCount() {
        // One page per image entry; an empty list gives a pager with no pages.
        return imageurls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the page layout's root to be a LinearLayout, since instantiateItem
        // returns that inflated root as the key.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_zoom_viewpager, container, false);

        customImageVIew = (TouchImageView) view.findViewById(R.id.carimageView);
        // A null file name shows the no-image drawable instead of building a URL.
        if (imageurls.get(position).getImage_name() != null) {
            String imageUrl = IMAGE_ENDPOINT_URL + imageurls.get(position).getImage_name();
            imageLoader.displayImage(imageUrl, customImageVIew);
        } else {
            customImageVIew.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimage));
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        if (options.outWidth > 3000 || options.outHeight > 2000) {
            options.inSampleSize = 4;
        } else if (options.outWidth > 2000 || options.outHeight > 1500) {
            options.inSampleSize = 3;
        } else if (options.outWidth > 1000 || options.outHeight > 1000) {
            options.inSampleSize = 2;
        }
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same root view that instantiateItem returned as this page's key.
        container.removeView((LinearLayout) object);
    }

}
