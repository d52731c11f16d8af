// Stand-in for AndroidPicker's TimeFormatter (com.github.gzuliyujiang.wheelpicker), which no registry
// here serves. The app implements it; the TimeWheelLayout stand-in is given none and shows two digits.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface TimeFormatter {
    String formatHour(int hour);

    String formatMinute(int minute);

    String formatSecond(int second);
}
