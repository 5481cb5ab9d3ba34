// Stand-in for crystalrangeseekbar's BubbleThumbRangeSeekbar (com.crystal:crystalrangeseekbar, not
// served by Maven Central): a small working range seekbar. It keeps the range (min, max), the two
// thumbs' values (starting at the start values), the step and the data type the values are handed
// out as (0 long, 1 double, 2 integer, 3 float, 4 short, 5 byte). Dragging the thumb nearest the
// touch moves it in steps without passing the other one and tells valueChanged; letting go tells
// finalValue. The setters chain; apply() puts the thumbs at the start values clamped into the
// range and tells both listeners. Draws a plain bar, its highlighted part and two round thumbs.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class BubbleThumbRangeSeekbar extends View {
    private float minValue = 0, maxValue = 100, minStartValue = 0, maxStartValue = 100, steps = 0;
    private float left = 0, right = 100;
    private boolean started;
    private int dataType = 2;
    private int leftThumbColor = Color.GRAY, rightThumbColor = Color.GRAY, barHighlightColor = Color.RED;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean draggingLeft;

    public BubbleThumbRangeSeekbar(Context context) {
        this(context, null);
    }

    public BubbleThumbRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleThumbRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public BubbleThumbRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public BubbleThumbRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public BubbleThumbRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public BubbleThumbRangeSeekbar setSteps(float steps) {
        this.steps = steps;
        return this;
    }

    public BubbleThumbRangeSeekbar setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    public BubbleThumbRangeSeekbar setLeftThumbColor(int color) {
        leftThumbColor = color;
        invalidate();
        return this;
    }

    public BubbleThumbRangeSeekbar setRightThumbColor(int color) {
        rightThumbColor = color;
        invalidate();
        return this;
    }

    public BubbleThumbRangeSeekbar setBarHighlightColor(int color) {
        barHighlightColor = color;
        invalidate();
        return this;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    public void apply() {
        startThumbs();
        invalidate();
        notifyChanged();
        notifyFinal();
    }

    private void startThumbs() {
        left = snap(minStartValue);
        right = Math.max(left, snap(maxStartValue));
        started = true;
    }

    /** The value clamped into [min, max] and, with a step, moved to the nearest step from min. */
    private float snap(float value) {
        value = Math.max(minValue, Math.min(maxValue, value));
        if (steps > 0) value = Math.min(maxValue, minValue + Math.round((value - minValue) / steps) * steps);
        return value;
    }

    private Number asType(float value) {
        switch (dataType) {
            case 0: return (long) value;
            case 1: return (double) value;
            case 2: return (int) value;
            case 4: return (short) value;
            case 5: return (byte) value;
            default: return value;
        }
    }

    private void notifyChanged() {
        if (changeListener != null) changeListener.valueChanged(asType(left), asType(right));
    }

    private void notifyFinal() {
        if (finalValueListener != null) finalValueListener.finalValue(asType(left), asType(right));
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float xOf(float value) {
        float span = maxValue - minValue;
        float width = getWidth() - 2 * radius();
        return radius() + (span <= 0 ? 0 : (value - minValue) / span * width);
    }

    private float valueAt(float x) {
        float width = getWidth() - 2 * radius();
        return width <= 0 ? minValue : minValue + (x - radius()) / width * (maxValue - minValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (!started) startThumbs();
        float value = snap(valueAt(event.getX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(event.getX() - xOf(left)) <= Math.abs(event.getX() - xOf(right))
                        && !(left == right && value > right);
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the touched thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) left = Math.min(value, right);
                else right = Math.max(value, left);
                invalidate();
                notifyChanged();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                notifyFinal();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started) startThumbs();
        float y = getHeight() / 2f, r = radius();
        paint.setStrokeWidth(r / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(r, y, getWidth() - r, y, paint);
        paint.setColor(barHighlightColor);
        canvas.drawLine(xOf(left), y, xOf(right), y, paint);
        paint.setColor(leftThumbColor);
        canvas.drawCircle(xOf(left), y, r, paint);
        paint.setColor(rightThumbColor);
        canvas.drawCircle(xOf(right), y, r, paint);
    }
}
