// Stand-in for MPAndroidChart 3.1.0's ValueFormatter (com.github.mikephil.charting), which no registry
// here serves: turns an axis value into its label.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.components.AxisBase

abstract class ValueFormatter {
    open fun getFormattedValue(value: Float): String = value.toString()

    open fun getAxisLabel(value: Float, axis: AxisBase): String = getFormattedValue(value)
}
