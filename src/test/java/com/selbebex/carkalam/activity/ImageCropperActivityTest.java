/*
 * Feeds ImageCropperActivity a generated PNG through the gallery path and checks the crop it
 * produces. The PNG is registered with Robolectric's content resolver under a content URI. The
 * gallery button's GET_CONTENT request is answered with that URI, and the crop button is expected
 * to finish with RESULT_OK, leaving the result in the activity's static bitmap field. Native
 * graphics mode gives real pixel drawing and PNG encoding.
 */
package com.selbebex.carkalam.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.selbebex.carkalam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropperActivityTest {

    @Test
    public void galleryImageIsCutToItsCentred4by3RectangleAndScaledDown() {
        // 1600x900: red left margin of 200, green elsewhere; the centred 4:3 cut is 1200x900 from x=200
        Bitmap source = Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        canvas.drawColor(Color.GREEN);
        Paint red = new Paint();
        red.setColor(Color.RED);
        canvas.drawRect(0, 0, 200, 900, red);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URI only needs to match the one registered below. The resolver serves the PNG bytes
        // for it.
        Uri uri = Uri.parse("content://media/external/images/media/7");

        ImageCropperActivity activity = Robolectric.buildActivity(ImageCropperActivity.class).setup().get();
        // The stream is registered before the pick result arrives, so the activity can open the
        // URI when it handles that result.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        activity.findViewById(R.id.galleryButton).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // This answers the pick request as if the user had chosen the registered image.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        activity.findViewById(R.id.cropButton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // From the 1200x900 cut, scaling to width 1024 gives height 900 × 1024 / 1200 = 768, which
        // keeps the 4:3 ratio.
        assertEquals(1024, ImageCropperActivity.bitmap.getWidth());
        assertEquals(768, ImageCropperActivity.bitmap.getHeight());
        // Pixel (5,5) lies near the left edge. Green there shows that the red strip at x 0 to 199
        // was cut away rather than scaled in.
        assertEquals(Color.GREEN, ImageCropperActivity.bitmap.getPixel(5, 5));
    }
}
