/*
 * Maps each bar chart x value to its text label by using the value, truncated to an integer, as an
 * index into xLabels.
 */
package cn.ralvovex.bodyknows.fragment

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class FragmentReportBarChartValueFormatter(
    var xLabels: ArrayList<String>,
) :
    ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase): String {
        return xLabels[value.toInt()]
    }
}
