/*
 * Draws three filled circles in a row and pulses each one by scaling it. createAnimation starts
 * three endless animators with staggered delays. Each animator writes one slot of scaleFloats and
 * asks for a redraw, and draw reads those slots to scale each circle about its own center.
 */
package com.android.theme.loadingindicators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class BallPulseIndicator extends BaseIndicatorController {

    public static final float SCALE = 1.0f;

    //scale x ,y
    private float[] scaleFloats = new float[]{SCALE, SCALE, SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 4;
        // Three diameters plus two gaps fit the smaller side. For a width of 100 and a height of
        // 60, the radius is (60 − 8) / 6 ≈ 8.67, so the first center is 50 − (17.33 + 4) ≈ 28.67.
        // The centers fall at about 28.67, 50 and 71.33, which puts the middle circle at the
        // center of the view.
        float radius = (Math.min(getWidth(), getHeight()) - circleSpacing * 2) / 6;
        float x = getWidth() / 2 - (radius * 2 + circleSpacing);
        float y = getHeight() / 2;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float translateX = x + radius * 2 * i + circleSpacing * i;
            // Translating before scaling makes each circle shrink about its own center rather than
            // the canvas origin.
            canvas.translate(translateX, y);
            canvas.scale(scaleFloats[i], scaleFloats[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators = new ArrayList<Animator>();
        // Each animator starts 120 ms after the previous one, so the circles pulse one after
        // another from left to right.
        long[] delays = new long[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;

            // Each cycle runs from full size down to 30% and back to full size, over 750 ms, and
            // repeats forever.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(750);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scaleFloats[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            scaleAnim.start();
            animators.add(scaleAnim);
        }
        return animators;
    }
}
