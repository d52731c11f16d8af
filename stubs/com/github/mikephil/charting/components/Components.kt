// Stand-in for MPAndroidChart 3.1.0's chart components (com.github.mikephil.charting), which no
// registry here serves: they hold what the chart draws around its data. Sizes are in dp.
package com.github.mikephil.charting.components

import android.graphics.Color
import android.graphics.Typeface
import com.github.mikephil.charting.formatter.ValueFormatter

abstract class ComponentBase {
    var isEnabled = true
}

/** Holds no text here, so the chart draws nothing for it. */
class Description : ComponentBase()

/** Drawn as each data set's label beside its first color. */
class Legend : ComponentBase()

abstract class AxisBase : ComponentBase() {
    var textColor = Color.BLACK
    var textSize = 10f
    var typeface: Typeface? = null
    /** Horizontal shift of the labels. */
    var xOffset = 0f
    var axisLineColor = Color.GRAY
    var valueFormatter: ValueFormatter = object : ValueFormatter() {}
    internal var maxLabels = 6
    internal var gridLines = true

    /** At most this many labels are drawn. */
    fun setLabelCount(count: Int) {
        // The count is not clamped to 2..25 here, unlike MPAndroidChart.
        maxLabels = count
    }

    fun setDrawGridLines(enabled: Boolean) {
        gridLines = enabled
    }
}

/** Labels whole x values under or above the data. */
class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position = XAxisPosition.TOP
}

/** Labels the lowest and highest y value; NaN bounds follow the data. */
class YAxis : AxisBase() {
    var axisMinimum = Float.NaN
    var axisMaximum = Float.NaN
}
