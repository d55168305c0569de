/*
 * Checks that tapping an image on the details screen opens the image screen at that same image.
 * The details screen is opened through CarDetailsActivityTest's helpers with stock 1, fetched
 * directly from the stub server.
 */
package com.selbebex.carkalam.activity;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.selbebex.carkalam.R;
import com.selbebex.carkalam.StubServer;
import com.selbebex.carkalam.modal.Car;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarImageActivityTest {

    @ClassRule
    public static final StubServer server = new StubServer();

    @Test
    public void tappingADetailsImageOpensTheCarsImagesAtThatOne() throws Exception {
        Car car = new Gson().fromJson(StubServer.fromServer("GetStockDetails", "stock_id=1").getJSONObject("car").toString(), Car.class);
        CarDetailsActivity details = CarDetailsActivityTest.open(CarDetailsActivityTest.details().putExtra("Car_details_extra", car));
        ViewPager detailsPager = details.findViewById(R.id.CarDetailsViewpager);
        // Child 1 is the page for the second image, which the pager builds next to the first.
        detailsPager.getChildAt(1).findViewById(R.id.carimageView).performClick();

        // The start is only recorded, so the image screen is built from that intent to see its
        // extras take effect.
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(CarImageActivity.class.getName(), intent.getComponent().getClassName());
        ViewPager pager = Robolectric.buildActivity(CarImageActivity.class, intent).setup().get().findViewById(R.id.zoomViewPager);
        // Stock 1 has two images, and the screen opens at index 1, the tapped one.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // both pages are built, so paging back shows the first image
        assertEquals(2, pager.getChildCount());
    }
}
