// Stand-in for AndroidPicker's TimeWheelLayout (com.github.gzuliyujiang.wheelpicker), which no
// registry here serves: 24-hour hour and minute wheels kept inside a time range; the second wheel
// exists but is hidden, so the second stays as set.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.contract.OnTimeSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.Calendar;
import java.util.Locale;
import java.util.function.IntFunction;

public class TimeWheelLayout extends ThreeWheelLayout {
    private static final IntFunction<String> TWO_DIGITS = n -> String.format(Locale.ROOT, "%02d", n);
    private TimeEntity start = TimeEntity.target(0, 0, 0);
    private TimeEntity end = TimeEntity.target(23, 59, 59);
    private OnTimeSelectedListener onTimeSelectedListener;

    public TimeWheelLayout(Context context) {
        this(context, null);
    }

    public TimeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        wheels[2].setVisibility(View.GONE);
        labels[2].setVisibility(View.GONE);
        setDefaultValue(TimeEntity.target(Calendar.getInstance()));
    }

    /** Null start or end: the start or end of the day. The shown time moves inside the range. */
    public void setRange(TimeEntity start, TimeEntity end) {
        this.start = start == null ? TimeEntity.target(0, 0, 0) : start;
        this.end = end == null ? TimeEntity.target(23, 59, 59) : end;
        show();
    }

    public void setDefaultValue(TimeEntity value) {
        selected[0] = value.getHour();
        selected[1] = value.getMinute();
        selected[2] = value.getSecond();
        show();
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        onTimeSelectedListener = listener;
    }

    /** This stand-in has the 24-hour mode only. */
    public boolean isHour12Mode() {
        return false;
    }

    public WheelView getHourWheelView() {
        return wheels[0];
    }

    public WheelView getMinuteWheelView() {
        return wheels[1];
    }

    public WheelView getSecondWheelView() {
        return wheels[2];
    }

    public TextView getHourLabelView() {
        return labels[0];
    }

    public TextView getMinuteLabelView() {
        return labels[1];
    }

    public TextView getSecondLabelView() {
        return labels[2];
    }

    @Override
    void show() {
        fill(0, start.getHour(), end.getHour(), TWO_DIGITS);
        boolean atStart = selected[0] == start.getHour();
        boolean atEnd = selected[0] == end.getHour();
        fill(1, atStart ? start.getMinute() : 0, atEnd ? end.getMinute() : 59, TWO_DIGITS);
        atStart &= selected[1] == start.getMinute();
        atEnd &= selected[1] == end.getMinute();
        fill(2, atStart ? start.getSecond() : 0, atEnd ? end.getSecond() : 59, TWO_DIGITS);
    }

    @Override
    void onSelected() {
        if (onTimeSelectedListener != null) {
            onTimeSelectedListener.onTimeSelected(selected[0], selected[1], selected[2]);
        }
    }
}
