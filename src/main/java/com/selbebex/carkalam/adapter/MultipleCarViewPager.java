/*
 * Pages through a car's image list in a ViewPager. Each image is loaded from the base image URL
 * plus its file name, and the no-image drawable is shown when the entry or its name is null.
 * Tapping an image opens CarImageActivity with the whole Car and the page index, using a
 * shared-element transition on Lollipop and later. The list is taken from the Car once in the
 * constructor, so if the Car later gets a different list object the pager keeps the old one. Page
 * roots must be LinearLayouts for the casts in isViewFromObject and destroyItem.
 */
package com.selbebex.carkalam.adapter;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.framework.utils.Utils;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.activity.CarImageActivity;
import com.selbebex.carkalam.manager.ImageLoader;
import com.selbebex.carkalam.modal.Car;
import com.selbebex.carkalam.modal.CarImageList;

import java.util.List;

public class MultipleCarViewPager extends PagerAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<CarImageList> imageurls;
    private Car cardetails;
    private String IMAGE_ENDPOINT_URL;
    private ImageLoader imageLoader;

    public MultipleCarViewPager(Activity activity,Car cardetails) {

        this.activity = activity;
        // The image list must be non-null, because getCount calls size() on it.
        imageurls = cardetails.getCar_image_list();
        this.cardetails =cardetails;

        IMAGE_ENDPOINT_URL = Utils.getBaseImageUrl(activity);
        imageLoader = new ImageLoader(activity,R.drawable.loading_image,R.drawable.noimage);
    }


    @Override
    public int getCount() {
        return imageurls.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((LinearLayout)o);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.layout_car_viewpager, container,
                false);
        final ImageView imageView = (ImageView)itemView.findViewById(R.id.carimageView);
        if(imageurls.get(position)!=null && imageurls.get(position).getImage_name() != null){
            // The URL is the base prefix concatenated directly with the stored file name, with no
            // separator added.
            String image_url = IMAGE_ENDPOINT_URL + imageurls.get(position).getImage_name();
            imageLoader.displayImage(image_url,imageView);
        }
        else {
            Drawable errorDrawable = activity.getResources().getDrawable(R.drawable.noimage);
            imageView.setImageDrawable(errorDrawable);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent= new Intent(activity, CarImageActivity.class);
                // Scene transitions need API 21. Both branches put the same two extras, so the
                // receiving activity gets identical data either way.
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

                    // For the shared-element animation to link the views, this name must match the
                    // transition name of the target view in the opened activity.
                    String transitionName = "CarImage";
                    ActivityOptions ops = ActivityOptions.makeSceneTransitionAnimation(activity,Pair.create((View)imageView,transitionName));
                    // The Car is passed whole under a string key, so it must be Parcelable or
                    // Serializable for putExtra to accept it.
                    intent.putExtra("Fullsize Image extra",cardetails);
                    intent.putExtra("Fullsize Image Position",position);
                    activity.startActivity(intent,ops.toBundle());

                }else {
                    intent.putExtra("Fullsize Image extra",cardetails);
                    intent.putExtra("Fullsize Image Position",position);
                    activity.startActivity(intent);
                }

            }
        });
        ((ViewPager)container).addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((LinearLayout) object);
    }
}
