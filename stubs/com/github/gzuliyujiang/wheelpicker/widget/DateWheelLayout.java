// Stand-in for AndroidPicker's DateWheelLayout (com.github.gzuliyujiang.wheelpicker), which no
// registry here serves: year, month and day wheels kept inside a date range (today until set).
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.contract.OnDateSelectedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.Calendar;

public class DateWheelLayout extends ThreeWheelLayout {
    private DateEntity start;
    private DateEntity end;
    private DateFormatter dateFormatter;
    private OnDateSelectedListener onDateSelectedListener;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        DateEntity today = DateEntity.target(Calendar.getInstance());
        setRange(today, today, today);
    }

    public void setRange(DateEntity start, DateEntity end, DateEntity defaultValue) {
        this.start = start;
        this.end = end;
        setDefaultValue(defaultValue);
    }

    /** A date outside the range shows the nearest one inside it. */
    public void setDefaultValue(DateEntity value) {
        selected[0] = value.getYear();
        selected[1] = value.getMonth();
        selected[2] = value.getDay();
        show();
    }

    public void setDateFormatter(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
        show();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        onDateSelectedListener = listener;
    }

    public WheelView getYearWheelView() {
        return wheels[0];
    }

    public WheelView getMonthWheelView() {
        return wheels[1];
    }

    public WheelView getDayWheelView() {
        return wheels[2];
    }

    public TextView getYearLabelView() {
        return labels[0];
    }

    public TextView getMonthLabelView() {
        return labels[1];
    }

    public TextView getDayLabelView() {
        return labels[2];
    }

    @Override
    void show() {
        fill(0, start.getYear(), end.getYear(),
                year -> dateFormatter == null ? String.valueOf(year) : dateFormatter.formatYear(year));
        boolean atStart = selected[0] == start.getYear();
        boolean atEnd = selected[0] == end.getYear();
        fill(1, atStart ? start.getMonth() : 1, atEnd ? end.getMonth() : 12,
                month -> dateFormatter == null ? String.valueOf(month) : dateFormatter.formatMonth(month));
        atStart &= selected[1] == start.getMonth();
        atEnd &= selected[1] == end.getMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selected[0], selected[1] - 1, 1);
        fill(2, atStart ? start.getDay() : 1, atEnd ? end.getDay() : calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                day -> dateFormatter == null ? String.valueOf(day) : dateFormatter.formatDay(day));
    }

    @Override
    void onSelected() {
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(selected[0], selected[1], selected[2]);
        }
    }
}
