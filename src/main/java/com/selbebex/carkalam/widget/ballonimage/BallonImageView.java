package com.selbebex.carkalam.widget.ballonimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture is cut to an oval (a circle when the view is square).
 */
public class BallonImageView extends AppCompatImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BallonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps only the parts of the picture the oval covers.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        canvas.drawOval(0, 0, getWidth(), getHeight(), maskPaint);
        canvas.restoreToCount(layer);
    }
}
