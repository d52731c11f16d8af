// Stand-in for AndroidPicker's DateFormatter (com.github.gzuliyujiang.wheelpicker), which no registry
// here serves: the text DateWheelLayout shows for each number.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface DateFormatter {
    String formatYear(int year);

    String formatMonth(int month);

    String formatDay(int day);
}
