// Stand-in for AndroidPicker's OnTimeSelectedListener (com.github.gzuliyujiang.wheelpicker), which no
// registry here serves.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnTimeSelectedListener {
    void onTimeSelected(int hour, int minute, int second);
}
