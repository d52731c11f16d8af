// Part of the AndroidPicker stand-in (com.github.gzuliyujiang.wheelpicker), which no registry here
// serves: three number wheels side by side, each followed by its label, where the range of a wheel
// depends on what the wheels before it show.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

abstract class ThreeWheelLayout extends LinearLayout {
    final WheelView[] wheels = new WheelView[3];
    final TextView[] labels = new TextView[3];
    /** The number each wheel shows. */
    final int[] selected = new int[3];
    /** The number at position 0 of each wheel. */
    private final int[] first = new int[3];

    ThreeWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onWheelSelected(WheelView view, int position) {
                for (int i = 0; i < 3; i++) {
                    if (wheels[i] == view) {
                        selected[i] = first[i] + position;
                    }
                }
                show();
                onSelected();
            }

            @Override
            public void onWheelScrolled(WheelView view, int offset) {
            }

            @Override
            public void onWheelScrollStateChanged(WheelView view, int state) {
            }

            @Override
            public void onWheelLoopFinished(WheelView view) {
            }
        };
        for (int i = 0; i < 3; i++) {
            wheels[i] = new WheelView(context);
            wheels[i].setOnWheelChangedListener(listener);
            addView(wheels[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            labels[i] = new TextView(context);
            addView(labels[i]);
        }
    }

    /** Puts min..max on wheel i as text and shows selected[i], moved into that range. */
    void fill(int i, int min, int max, IntFunction<String> format) {
        selected[i] = Math.max(min, Math.min(max, selected[i]));
        first[i] = min;
        List<String> items = new ArrayList<>();
        for (int n = min; n <= max; n++) {
            items.add(format.apply(n));
        }
        wheels[i].setData(items);
        wheels[i].setDefaultValue(items.get(selected[i] - min));
    }

    /** Fills the three wheels for the current range and selection. */
    abstract void show();

    /** Tells the listener what the user selected. */
    abstract void onSelected();
}
