package com.android.theme.loadingindicators;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.nineoldandroids.animation.Animator;

import java.util.List;

/**
 * Draws a loading animation into a target View: size and invalidation come from that view.
 */
public abstract class BaseIndicatorController {

    private View target;
    private List<Animator> animators;

    public void setTarget(View target) {
        this.target = target;
    }

    public int getWidth() {
        return target.getWidth();
    }

    public int getHeight() {
        return target.getHeight();
    }

    public void postInvalidate() {
        target.postInvalidate();
    }

    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * Creates and starts the animators.
     */
    public abstract List<Animator> createAnimation();

    /**
     * The first call creates the animators (which start them); later calls restart them.
     */
    public void startAnimation() {
        if (animators == null) {
            animators = createAnimation();
            return;
        }
        for (Animator animator : animators) {
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    public void stopAnimation() {
        if (animators != null) {
            for (Animator animator : animators) {
                animator.cancel();
            }
        }
    }
}
