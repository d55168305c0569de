package com.selbebex.carkalam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider with two thumbs that selects a range of whole numbers between an absolute minimum and
 * maximum. Values are delivered as Integer, the type every caller gives to setRangeValues.
 */
public class RangeSeekBar<T extends Number> extends View {

    /**
     * Called while a thumb is dragged, with the selected minimum and maximum.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }

    private static final int COLOR_TRACK = Color.LTGRAY;
    private static final int COLOR_RANGE = 0xFF3F51B5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private T absoluteMinValue;
    private T absoluteMaxValue;
    // Selected positions as fractions of the track, 0 to 1.
    private double normalizedMin = 0d;
    private double normalizedMax = 1d;
    // The thumb being dragged: -1 none, 0 min, 1 max.
    private int pressedThumb = -1;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
    }

    /**
     * Sets the absolute range and selects all of it.
     */
    public void setRangeValues(T minValue, T maxValue) {
        absoluteMinValue = minValue;
        absoluteMaxValue = maxValue;
        normalizedMin = 0d;
        normalizedMax = 1d;
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (thumbRadius * 16), widthMeasureSpec);
        int height = resolveSize((int) (thumbRadius * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float minX = toScreen(normalizedMin);
        float maxX = toScreen(normalizedMax);
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(COLOR_TRACK);
        canvas.drawLine(toScreen(0d), centerY, toScreen(1d), centerY, paint);
        paint.setColor(COLOR_RANGE);
        canvas.drawLine(minX, centerY, maxX, centerY, paint);
        canvas.drawCircle(minX, centerY, thumbRadius, paint);
        canvas.drawCircle(maxX, centerY, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || absoluteMinValue == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken; at equal distance the max thumb is taken unless both
                // sit at the right end, so overlapping thumbs can always be pulled apart.
                float distanceToMin = Math.abs(event.getX() - toScreen(normalizedMin));
                float distanceToMax = Math.abs(event.getX() - toScreen(normalizedMax));
                pressedThumb = distanceToMin < distanceToMax || (distanceToMin == distanceToMax && normalizedMax == 1d) ? 0 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackTouch(event);
                pressedThumb = -1;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    private void trackTouch(MotionEvent event) {
        if (pressedThumb < 0) {
            return;
        }
        double value = toNormalized(event.getX());
        if (pressedThumb == 0) {
            normalizedMin = Math.min(value, normalizedMax);
        } else {
            normalizedMax = Math.max(value, normalizedMin);
        }
        invalidate();
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, toValue(normalizedMin), toValue(normalizedMax));
        }
    }

    private float toScreen(double normalized) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        return (float) (left + normalized * (right - left));
    }

    private double toNormalized(float screenX) {
        float left = getPaddingLeft() + thumbRadius;
        float right = getWidth() - getPaddingRight() - thumbRadius;
        if (right <= left) {
            return 0d;
        }
        return Math.min(1d, Math.max(0d, (screenX - left) / (right - left)));
    }

    /**
     * Converts a track fraction to the nearest whole value of the range.
     */
    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        double min = absoluteMinValue.doubleValue();
        return (T) Integer.valueOf((int) Math.round(min + normalized * (absoluteMaxValue.doubleValue() - min)));
    }
}
