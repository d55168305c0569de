/*
 * Reads the Car passed in the intent and shows its image list in a ViewPager through
 * ZoomPagerAdapter, opening at the position passed alongside it.
 */
package com.selbebex.carkalam.activity;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.android.theme.activity.BaseActivity;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.adapter.ZoomPagerAdapter;
import com.selbebex.carkalam.modal.Car;

/**
 * Full-screen, zoomable pager of a car's images, opened by MultipleCarViewPager at the tapped one.
 */
public class CarImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_image);
        // Hides the base toolbar so the pager is not placed below it.
        hideToolbar();
        // The extra keys must match the ones the opening screen puts; without the Car extra, car
        // is null.
        Car car = (Car) getIntent().getSerializableExtra("Fullsize Image extra");
        ViewPager viewPager = findViewById(R.id.zoomViewPager);
        viewPager.setAdapter(new ZoomPagerAdapter(this, car.getCar_image_list()));
        // Without a position extra the pager opens at 0, the first image.
        viewPager.setCurrentItem(getIntent().getIntExtra("Fullsize Image Position", 0));
    }
}
