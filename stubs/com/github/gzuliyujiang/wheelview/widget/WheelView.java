// Stand-in for AndroidPicker's WheelView (com.github.gzuliyujiang.wheelview), which no registry here
// serves: a plain view that draws its items around the selected one; a tap on an item or a drag
// selects another and tells onWheelSelected. Setting data or defaultValue selects without telling.
package com.github.gzuliyujiang.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    /** Items shown above and below the selected one. */
    private static final int HALF_VISIBLE = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private List<?> data = new ArrayList<>();
    private int currentPosition;
    private OnWheelChangedListener onWheelChangedListener;
    private float downY;
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        itemHeight = paint.getTextSize() * 2.5f;
    }

    public List<?> getData() {
        return data;
    }

    /** Null shows nothing; the first item is selected. */
    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        currentPosition = 0;
        invalidate();
    }

    public Object getDefaultValue() {
        return getCurrentItem();
    }

    /** Selects the first item equal to value; a value not in data changes nothing. */
    public void setDefaultValue(Object value) {
        int position = data.indexOf(value);
        if (position >= 0) {
            currentPosition = position;
            invalidate();
        }
    }

    public Object getCurrentItem() {
        return data.isEmpty() ? null : data.get(currentPosition);
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public OnWheelChangedListener getOnWheelChangedListener() {
        return onWheelChangedListener;
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        onWheelChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * (2 * HALF_VISIBLE + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float textOffset = -(paint.ascent() + paint.descent()) / 2f;
        int shift = Math.round(dragged / itemHeight);
        for (int i = -HALF_VISIBLE - 1; i <= HALF_VISIBLE + 1; i++) {
            int position = currentPosition + shift + i;
            if (position < 0 || position >= data.size()) {
                continue;
            }
            float y = centerY + (position - currentPosition) * itemHeight - dragged;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(String.valueOf(data.get(position)), centerX, y + textOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                if (onWheelChangedListener != null) {
                    onWheelChangedListener.onWheelScrollStateChanged(this, SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged = downY - event.getY();
                if (onWheelChangedListener != null) {
                    onWheelChangedListener.onWheelScrolled(this, (int) dragged);
                }
                invalidate();
                return true;
            // A release settles at once with no fling, unlike AndroidPicker's wheel, which keeps
            // rolling after a fast swipe.
            case MotionEvent.ACTION_UP:
                // A drag moves by the rows dragged over; a tap picks the row under the finger.
                float rows = Math.abs(dragged) >= itemHeight / 2 ? dragged : event.getY() - getHeight() / 2f;
                int position = Math.max(0, Math.min(data.size() - 1, currentPosition + Math.round(rows / itemHeight)));
                dragged = 0;
                invalidate();
                if (onWheelChangedListener != null) {
                    onWheelChangedListener.onWheelScrollStateChanged(this, SCROLL_STATE_IDLE);
                }
                if (position != currentPosition) {
                    currentPosition = position;
                    if (onWheelChangedListener != null) {
                        onWheelChangedListener.onWheelSelected(this, position);
                    }
                }
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragged = 0;
                invalidate();
                if (onWheelChangedListener != null) {
                    onWheelChangedListener.onWheelScrollStateChanged(this, SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }
}
