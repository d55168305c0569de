package com.selbebex.carkalam.activity;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.modal.Car;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CarImageActivityTest {

    @Test
    public void opensTheCarsImagesAtTheTappedOne() {
        Car car = new Gson().fromJson("{\"car_image_list\": [{\"image_name\": \"cars/1_0.png\"}, {\"image_name\": \"cars/1_1.png\"}]}", Car.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarImageActivity.class)
                .putExtra("Fullsize Image extra", car).putExtra("Fullsize Image Position", 1);
        ViewPager pager = Robolectric.buildActivity(CarImageActivity.class, intent).setup().get().findViewById(R.id.zoomViewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
