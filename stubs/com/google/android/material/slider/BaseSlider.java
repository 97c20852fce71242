// Stand-in for Material Components' BaseSlider (com.google.android.material.slider.BaseSlider): a value on a track, dragged with a thumb.
package com.google.android.material.slider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Draws a track from valueFrom to valueTo (android:valueFrom, android:valueTo, android:stepSize,
 * android:value in XML) and a thumb at the value. Touching and dragging moves the value, snapped to
 * the step; the change listeners ({@code D}) hear every change and the touch listeners
 * ({@code C}) the start and end of each drag.
 */
public abstract class BaseSlider<S extends BaseSlider<S, L, T>, L extends BaseOnChangeListener<S>, T extends BaseOnSliderTouchListener<S>>
        extends View {
    /** The touch listeners (touchListeners). */
    public final ArrayList<T> C = new ArrayList<>();
    /** The change listeners (changeListeners). */
    public final ArrayList<L> D = new ArrayList<>();
    private final Paint inactiveTrack = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activeTrack = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float valueFrom;
    private float valueTo = 1f;
    private float stepSize;
    private float value;
    private Drawable thumbDrawable;
    private boolean dragging;

    protected BaseSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        int[] ids = {android.R.attr.value, android.R.attr.valueFrom, android.R.attr.valueTo, android.R.attr.stepSize};
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        TypedArray array = context.obtainStyledAttributes(attrs, sorted);
        valueFrom = array.getFloat(Arrays.binarySearch(sorted, android.R.attr.valueFrom), 0f);
        valueTo = array.getFloat(Arrays.binarySearch(sorted, android.R.attr.valueTo), 1f);
        stepSize = array.getFloat(Arrays.binarySearch(sorted, android.R.attr.stepSize), 0f);
        value = array.getFloat(Arrays.binarySearch(sorted, android.R.attr.value), valueFrom);
        array.recycle();
        inactiveTrack.setStrokeWidth(4 * density);
        inactiveTrack.setStrokeCap(Paint.Cap.ROUND);
        inactiveTrack.setColor(Color.LTGRAY);
        activeTrack.setStrokeWidth(4 * density);
        activeTrack.setStrokeCap(Paint.Cap.ROUND);
        activeTrack.setColor(0xff6200ee);
        thumbPaint.setColor(0xff6200ee);
        // The slider takes focus, but this stub handles no keys, whereas the real slider moves its
        // value with the arrow keys when focused.
        setFocusable(true);
        setClickable(true);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        if (this.value != value) {
            this.value = value;
            dispatchValueChanged(false);
            invalidate();
        }
    }

    public float getValueFrom() {
        return valueFrom;
    }

    public void setValueFrom(float valueFrom) {
        this.valueFrom = valueFrom;
        invalidate();
    }

    public float getValueTo() {
        return valueTo;
    }

    public void setValueTo(float valueTo) {
        this.valueTo = valueTo;
        invalidate();
    }

    public float getStepSize() {
        return stepSize;
    }

    public void setStepSize(float stepSize) {
        if (stepSize < 0) {
            throw new IllegalArgumentException("The stepSize(" + stepSize + ") must be 0, or a factor of the valueFrom(" + valueFrom + ")-valueTo(" + valueTo + ") range");
        }
        this.stepSize = stepSize;
        invalidate();
    }

    /** Draws the thumb with the drawable of resource {@code drawableResId}. */
    public void setCustomThumbDrawable(int drawableResId) {
        setCustomThumbDrawable(getContext().getDrawable(drawableResId));
    }

    public void setCustomThumbDrawable(Drawable drawable) {
        thumbDrawable = drawable == null ? null : drawable.mutate();
        invalidate();
    }

    public void addOnChangeListener(L listener) {
        D.add(listener);
    }

    public void removeOnChangeListener(L listener) {
        D.remove(listener);
    }

    public void addOnSliderTouchListener(T listener) {
        C.add(listener);
    }

    public void removeOnSliderTouchListener(T listener) {
        C.remove(listener);
    }

    @SuppressWarnings("unchecked")
    private void dispatchValueChanged(boolean fromUser) {
        for (L listener : new ArrayList<>(D)) {
            listener.onValueChange((S) this, value, fromUser);
        }
    }

    /**
     * Only the range and the bounds are checked here. The real slider also rejects a stepSize that
     * is not a factor of the range, and a value that is not on a step.
     */
    private void validateValues() {
        if (valueFrom >= valueTo) {
            throw new IllegalStateException("valueFrom(" + valueFrom + ") must be smaller than valueTo(" + valueTo + ")");
        }
        if (value < valueFrom || value > valueTo) {
            throw new IllegalStateException("Slider value(" + value + ") must be greater or equal to valueFrom(" + valueFrom + "), and lower or equal to valueTo(" + valueTo + ")");
        }
    }

    /**
     * The track always runs left to right in this stub; the real slider mirrors it in
     * right-to-left layouts.
     */
    private float trackStart() {
        return getPaddingLeft() + 12 * density;
    }

    private float trackWidth() {
        return Math.max(0, getWidth() - getPaddingRight() - 12 * density - trackStart());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(48 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the two tracks and a thumb are drawn, in fixed colors. The real slider takes its
        // colors from the theme and also draws tick marks, a halo while pressed and, by default, a
        // floating value label while dragged.
        validateValues();
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float start = trackStart();
        float end = start + trackWidth();
        float x = start + (value - valueFrom) / (valueTo - valueFrom) * trackWidth();
        canvas.drawLine(start, y, end, y, inactiveTrack);
        canvas.drawLine(start, y, x, y, activeTrack);
        if (thumbDrawable != null) {
            int w = thumbDrawable.getIntrinsicWidth() > 0 ? thumbDrawable.getIntrinsicWidth() : Math.round(20 * density);
            int h = thumbDrawable.getIntrinsicHeight() > 0 ? thumbDrawable.getIntrinsicHeight() : Math.round(20 * density);
            thumbDrawable.setBounds(Math.round(x - w / 2f), Math.round(y - h / 2f), Math.round(x + w / 2f), Math.round(y + h / 2f));
            thumbDrawable.draw(canvas);
        } else {
            canvas.drawCircle(x, y, 10 * density, thumbPaint);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                for (T listener : new ArrayList<>(C)) {
                    listener.onStartTrackingTouch((S) this);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        moveTo(event.getX());
                        performClick();
                    }
                    dragging = false;
                    for (T listener : new ArrayList<>(C)) {
                        listener.onStopTrackingTouch((S) this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Sets the value under {@code x}, snapped to the step, and tells the change listeners. */
    private void moveTo(float x) {
        float width = trackWidth();
        float fraction = width <= 0 ? 0 : Math.max(0, Math.min(1, (x - trackStart()) / width));
        float newValue = valueFrom + fraction * (valueTo - valueFrom);
        if (stepSize > 0) {
            newValue = valueFrom + Math.round((newValue - valueFrom) / stepSize) * stepSize;
            newValue = Math.min(valueTo, newValue);
        }
        if (newValue != value) {
            value = newValue;
            dispatchValueChanged(true);
            invalidate();
        }
    }
}
