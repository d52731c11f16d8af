/*
 * Shows an integer label only for x values found in xLabels or equal to total. For example, 3.0 in
 * xLabels shows "3", and any other value shows an empty label.
 */
package cn.ralvovex.bodyknows.fragment

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class FragmentReportLineChartValueFormatter(
    var xLabels: List<Float>,
    var total: Int,
) :
    ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase): String {
        return if (xLabels.contains(value) || value == total.toFloat()) {
            value.toInt().toString()
        } else {
            ""
        }
    }
}
