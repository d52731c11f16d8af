// Stand-in for MPAndroidChart 3.1.0's chart data (com.github.mikephil.charting), which no registry
// here serves: entries grouped in data sets with the colors and sizes (dp) they are drawn in.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.model.GradientColor

open class Entry(val x: Float, var y: Float)

class BarEntry(x: Float, y: Float) : Entry(x, y)

/** data is not shown by this stand-in. */
class PieEntry(value: Float, @Suppress("UNUSED_PARAMETER") data: Any?) : Entry(0f, value)

abstract class DataSet<T : Entry>(internal val values: List<T>, internal val label: String) {
    private var colors: List<Int?> = listOf(Color.DKGRAY)
    var valueTextColor = Color.BLACK
    var color: Int
        get() = colorAt(0)
        set(value) {
            colors = listOf(value)
        }

    /** Entry i is drawn in colors[i % size]. */
    fun setColors(colors: List<Int?>) {
        this.colors = colors
    }

    internal fun colorAt(index: Int) = colors[index % colors.size]!!
}

class LineDataSet(values: List<Entry>, label: String) : DataSet<Entry>(values, label) {
    /**
     * The defaults here are line width 1 and radii 4 and 2. MPAndroidChart starts at 2.5, 8 and 4.
     */
    var lineWidth = 1f
    var circleRadius = 4f
    var circleHoleRadius = 2f
    internal var circles = true
    internal var circleHole = true
    internal var circleColor = Color.DKGRAY
    internal var holeColor = Color.WHITE

    fun setDrawCircles(enabled: Boolean) {
        circles = enabled
    }

    fun setDrawCircleHole(enabled: Boolean) {
        circleHole = enabled
    }

    fun setCircleColor(color: Int) {
        circleColor = color
    }

    fun setCircleHoleColor(color: Int) {
        holeColor = color
    }
}

class BarDataSet(values: List<BarEntry>, label: String) : DataSet<BarEntry>(values, label) {
    internal var gradients: List<GradientColor> = emptyList()

    /** Bar i is filled with gradients[i % size] instead of its color. */
    fun setGradientColors(colors: List<GradientColor>) {
        gradients = colors
    }
}

class PieDataSet(values: List<PieEntry>, label: String) : DataSet<PieEntry>(values, label)

abstract class ChartData<T : DataSet<*>>(internal val dataSets: List<T>) {
    fun setValueTextColor(color: Int) {
        dataSets.forEach { it.valueTextColor = color }
    }
}

class LineData(vararg dataSets: LineDataSet) : ChartData<LineDataSet>(dataSets.toList())

class BarData(vararg dataSets: BarDataSet) : ChartData<BarDataSet>(dataSets.toList()) {
    /** In x units. */
    var barWidth = 0.85f
}

class PieData(dataSet: PieDataSet) : ChartData<PieDataSet>(listOf(dataSet))
