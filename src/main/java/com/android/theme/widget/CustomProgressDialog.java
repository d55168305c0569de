/*
 * Builds a progress dialog whose content is a title, a message and a custom view drawing a
 * BallPulseIndicator. The view hands itself to the indicator controller as its drawing target and
 * ties the controller's animation to its own window attachment, so the animation runs only while
 * the dialog is on screen and is cancelled when it is dismissed. DialogActivity keeps one instance
 * and shows or dismisses it through its handler.
 */
package com.android.theme.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.theme.R;
import com.android.theme.loadingindicators.BallPulseIndicator;
import com.android.theme.loadingindicators.BaseIndicatorController;

/**
 * A modal "please wait" dialog with a pulsing-balls animation beside the title and message.
 */
public class CustomProgressDialog extends Dialog {

    /**
     * Arguments as in ProgressDialog.show; the animation shows no amount, so it is always
     * indeterminate.
     */
    public CustomProgressDialog(Context context, String title, String message, boolean indeterminate, boolean cancelable) {
        super(context);
        // Removes the platform title bar before setContentView, since the layout carries its own
        // title view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_progress_dialog);
        ((TextView) findViewById(R.id.theme_progress_title)).setText(title);
        ((TextView) findViewById(R.id.theme_progress_message)).setText(message);
        ((FrameLayout) findViewById(R.id.theme_progress_indicator)).addView(new IndicatorView(getContext(), new BallPulseIndicator()));
        // Decides whether Back or a touch outside can dismiss the dialog; DialogActivity passes
        // false.
        setCancelable(cancelable);
    }

    /**
     * Draws an indicator and runs its animation while attached to the window.
     */
    private static class IndicatorView extends View {
        private final BaseIndicatorController controller;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndicatorView(Context context, BaseIndicatorController controller) {
            super(context);
            this.controller = controller;
            // Makes the controller read its size from this view and post invalidations to it, so
            // it must happen before any draw or animation starts.
            controller.setTarget(this);
            paint.setStyle(Paint.Style.FILL);
            // The controller receives this same fill paint on every draw call.
            paint.setColor(ContextCompat.getColor(context, R.color.theme_progress_indicator));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            controller.draw(canvas, paint);
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The first attachment creates and starts the animators; a later attachment restarts
            // those the last detach cancelled.
            controller.startAnimation();
        }

        @Override
        protected void onDetachedFromWindow() {
            // Cancelled before the superclass detaches, so no animator keeps running for a view
            // that is no longer in the window.
            controller.stopAnimation();
            super.onDetachedFromWindow();
        }
    }
}
