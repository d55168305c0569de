/*
 * Feeds a ViewPager one banner page per entry in the homebanner array resource. Each page is an
 * inflated layout_homebanner whose image is the drawable at that index. Pages are added to and
 * removed from the container directly. Each page's root must be a LinearLayout, because
 * isViewFromObject and destroyItem cast the page object to one.
 */
package com.selbebex.carkalam.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selbebex.carkalam.R;

public class HomePager extends PagerAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private TypedArray images;
    private ImageView customImageVIew;

    public HomePager (Activity activity){

        this.activity = activity;
        // The TypedArray is obtained once here and read for every page. This class never recycles
        // it.
        images = activity.getResources().obtainTypedArray(R.array.homebanner);
    }

    @Override
    public int getCount() {
        return images.length();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((LinearLayout)o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.layout_homebanner, container,
                false);
        customImageVIew = (ImageView)itemView.findViewById(R.id.bannerImage);
        // Each homebanner entry must reference a drawable resource; -1 is only the default
        // returned when an entry holds no resource id.
        customImageVIew.setImageResource(images.getResourceId(position,-1));
        ((ViewPager)container).addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((LinearLayout) object);
    }
}
