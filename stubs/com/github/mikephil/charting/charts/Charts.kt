// Stand-in for MPAndroidChart 3.1.0's chart views (com.github.mikephil.charting), which no registry
// here serves: each view holds the data and settings it is given and draws them plainly; it has no
// touch gestures, highlights or animations. Sizes are in dp.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.PieData
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin

/**
 * Chart draws the legend along the foot of its padded area, raises that foot by two text heights
 * and hands the rest to drawData. BarLineChartBase maps values onto an inset plot through the tx
 * and ty scales and draws the axes before the sets; PieChart draws straight into the area. All
 * views share one Paint, so each drawing step first resets the style, shader, alignment and
 * typeface it relies on.
 */
abstract class Chart<T : ChartData<*>>(context: Context, attrs: AttributeSet?) :
    View(context, attrs) {
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var data: T? = null
    val legend = Legend()
    var description: Description? = Description()
    /** Kept as set; nothing is highlighted here. */
    var isHighlightPerTapEnabled = true
    private var extraBottomOffset = 0f

    /** The chart takes no touch gestures here, so there is nothing to turn on or off. */
    fun setTouchEnabled(enabled: Boolean) {}

    fun setExtraBottomOffset(offset: Float) {
        extraBottomOffset = offset
    }

    protected fun dp(value: Float) = value * resources.displayMetrics.density

    override fun onDraw(canvas: Canvas) {
        // With no data the view stays blank, where MPAndroidChart draws its no-data text instead.
        val data = data ?: return
        val area = RectF(paddingLeft.toFloat(), paddingTop.toFloat(), (width - paddingRight).toFloat(),
            height - paddingBottom - dp(extraBottomOffset))
        if (legend.isEnabled) {
            paint.style = Paint.Style.FILL
            paint.textAlign = Paint.Align.LEFT
            paint.textSize = dp(10f)
            paint.typeface = null
            val size = paint.textSize
            var x = area.left
            // Each data set gets one key in its first color, pie charts included, whereas
            // MPAndroidChart lists a pie's entries one by one.
            for (set in data.dataSets.filter { it.label.isNotEmpty() }) {
                paint.color = set.color
                canvas.drawRect(x, area.bottom - size, x + size, area.bottom, paint)
                x += size * 1.5f
                paint.color = Color.BLACK
                canvas.drawText(set.label, x, area.bottom, paint)
                x += paint.measureText(set.label) + size
            }
            area.bottom -= size * 2
        }
        drawData(canvas, data, area)
    }

    protected abstract fun drawData(canvas: Canvas, data: T, area: RectF)

    protected fun drawValue(canvas: Canvas, set: DataSet<*>, value: Float, x: Float, y: Float) {
        paint.style = Paint.Style.FILL
        paint.shader = null
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = dp(9f)
        paint.typeface = null
        paint.color = set.valueTextColor
        canvas.drawText(value.toString(), x, y, paint)
    }
}

/** Line and bar charts: data between an x axis and a left and a right y axis. */
abstract class BarLineChartBase<T : ChartData<*>>(context: Context, attrs: AttributeSet?) :
    Chart<T>(context, attrs) {
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    private var drawBorders = false
    private var drawGridBackground = false

    /** There is no dragging, scaling or pinching here to turn on or off. */
    fun setDragEnabled(enabled: Boolean) {}

    fun setScaleEnabled(enabled: Boolean) {}

    fun setPinchZoom(enabled: Boolean) {}

    fun setDrawBorders(enabled: Boolean) {
        drawBorders = enabled
    }

    fun setDrawGridBackground(enabled: Boolean) {
        drawGridBackground = enabled
    }

    /** Room kept left and right of the outermost x values, in x units. */
    protected open fun xMargin(data: T) = 0f

    protected abstract fun drawSets(canvas: Canvas, data: T, plot: RectF, tx: (Float) -> Float, ty: (Float) -> Float)

    override fun drawData(canvas: Canvas, data: T, area: RectF) {
        val entries = data.dataSets.flatMap { it.values }
        if (entries.isEmpty()) return
        val xMin = entries.minOf { it.x } - xMargin(data)
        var xMax = entries.maxOf { it.x } + xMargin(data)
        if (xMax <= xMin) xMax = xMin + 1f
        // The right axis is drawn against these left-axis bounds too, so its own axisMinimum and
        // axisMaximum are never read, unlike MPAndroidChart, which scales each y axis by its own
        // settings.
        val yMin = axisLeft.axisMinimum.takeUnless { it.isNaN() } ?: minOf(0f, entries.minOf { it.y })
        var yMax = axisLeft.axisMaximum.takeUnless { it.isNaN() } ?: entries.maxOf { it.y }
        if (yMax <= yMin) yMax = yMin + 1f

        val plot = RectF(area)
        plot.inset(dp(6f), dp(6f))
        axisPaint(xAxis)
        if (xAxis.isEnabled) {
            if (xAxis.position == XAxis.XAxisPosition.BOTTOM) plot.bottom -= paint.fontSpacing else plot.top += paint.fontSpacing
        }
        val tx = { x: Float -> plot.left + (x - xMin) / (xMax - xMin) * plot.width() }
        val ty = { y: Float -> plot.bottom - (y - yMin) / (yMax - yMin) * plot.height() }
        val grid = Paint().apply { color = Color.LTGRAY }

        if (drawGridBackground) {
            paint.color = Color.rgb(240, 240, 240)
            canvas.drawRect(plot, paint)
        }
        if (xAxis.isEnabled) {
            val bottom = xAxis.position == XAxis.XAxisPosition.BOTTOM
            val lineY = if (bottom) plot.bottom else plot.top
            paint.color = xAxis.axisLineColor
            canvas.drawLine(plot.left, lineY, plot.right, lineY, paint)
            val first = ceil(xMin).toInt()
            val last = floor(xMax).toInt()
            val step = maxOf(1, ceil((last - first + 1f) / xAxis.maxLabels).toInt())
            paint.color = xAxis.textColor
            for (v in first..last step step) {
                val x = tx(v.toFloat())
                if (xAxis.gridLines) canvas.drawLine(x, plot.top, x, plot.bottom, grid)
                val y = if (bottom) plot.bottom + paint.fontSpacing else plot.top - paint.descent()
                canvas.drawText(xAxis.valueFormatter.getAxisLabel(v.toFloat(), xAxis), x + dp(xAxis.xOffset), y, paint)
            }
        }
        for (axis in listOf(axisLeft, axisRight)) {
            if (!axis.isEnabled) continue
            axisPaint(axis)
            paint.textAlign = if (axis === axisLeft) Paint.Align.LEFT else Paint.Align.RIGHT
            val x = if (axis === axisLeft) plot.left else plot.right
            paint.color = axis.axisLineColor
            canvas.drawLine(x, plot.top, x, plot.bottom, paint)
            paint.color = axis.textColor
            // Only the lowest and highest value get a label and grid line, so setLabelCount has no
            // effect on a y axis here, unlike MPAndroidChart, which spreads about that many labels
            // over the range.
            for (v in floatArrayOf(yMin, yMax)) {
                if (axis.gridLines) canvas.drawLine(plot.left, ty(v), plot.right, ty(v), grid)
                canvas.drawText(axis.valueFormatter.getAxisLabel(v, axis), x + dp(axis.xOffset), ty(v), paint)
            }
        }
        drawSets(canvas, data, plot, tx, ty)
        if (drawBorders) {
            paint.style = Paint.Style.STROKE
            paint.color = Color.BLACK
            canvas.drawRect(plot, paint)
        }
    }

    private fun axisPaint(axis: AxisBase) {
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 0f
        paint.shader = null
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = dp(axis.textSize)
        paint.typeface = axis.typeface
    }
}

/** Each data set is drawn as a line through its entries, with circles on them. */
open class LineChart(context: Context, attrs: AttributeSet?) :
    BarLineChartBase<LineData>(context, attrs) {
    override fun drawSets(canvas: Canvas, data: LineData, plot: RectF, tx: (Float) -> Float, ty: (Float) -> Float) {
        for (set in data.dataSets) {
            val path = Path()
            set.values.forEachIndexed { i, e -> if (i == 0) path.moveTo(tx(e.x), ty(e.y)) else path.lineTo(tx(e.x), ty(e.y)) }
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = dp(set.lineWidth)
            paint.color = set.color
            canvas.drawPath(path, paint)
            for (e in set.values) {
                paint.style = Paint.Style.FILL
                if (set.circles) {
                    paint.color = set.circleColor
                    canvas.drawCircle(tx(e.x), ty(e.y), dp(set.circleRadius), paint)
                    if (set.circleHole) {
                        paint.color = set.holeColor
                        canvas.drawCircle(tx(e.x), ty(e.y), dp(set.circleHoleRadius), paint)
                    }
                }
                drawValue(canvas, set, e.y, tx(e.x), ty(e.y) - dp(set.circleRadius + 2f))
            }
        }
    }
}

/** Each entry is drawn as a bar of barWidth centred on its x value. */
open class BarChart(context: Context, attrs: AttributeSet?) :
    BarLineChartBase<BarData>(context, attrs) {
    private var drawBarShadow = false
    private var drawValueAboveBar = true

    /** The shadow fills the bar's whole height range in grey. */
    fun setDrawBarShadow(enabled: Boolean) {
        drawBarShadow = enabled
    }

    /** Otherwise the value is drawn inside the bar's top. */
    fun setDrawValueAboveBar(enabled: Boolean) {
        drawValueAboveBar = enabled
    }

    override fun xMargin(data: BarData) = data.barWidth / 2

    override fun drawSets(canvas: Canvas, data: BarData, plot: RectF, tx: (Float) -> Float, ty: (Float) -> Float) {
        for (set in data.dataSets) {
            set.values.forEachIndexed { i, e ->
                val bar = RectF(tx(e.x - data.barWidth / 2), ty(maxOf(e.y, 0f)), tx(e.x + data.barWidth / 2), ty(minOf(e.y, 0f)))
                paint.style = Paint.Style.FILL
                paint.shader = null
                if (drawBarShadow) {
                    paint.color = Color.rgb(215, 215, 215)
                    canvas.drawRect(bar.left, plot.top, bar.right, plot.bottom, paint)
                }
                paint.color = set.colorAt(i)
                if (set.gradients.isNotEmpty()) {
                    val gradient = set.gradients[i % set.gradients.size]
                    paint.shader = LinearGradient(bar.left, bar.top, bar.left, bar.bottom,
                        gradient.startColor, gradient.endColor, Shader.TileMode.CLAMP)
                }
                canvas.drawRect(bar, paint)
                drawValue(canvas, set, e.y, bar.centerX(), if (drawValueAboveBar) bar.top - dp(2f) else bar.top + dp(11f))
            }
        }
    }
}

/** The first data set as slices in its colors, clockwise from the top, as a ring when the hole is on. */
open class PieChart(context: Context, attrs: AttributeSet?) :
    Chart<PieData>(context, attrs) {
    var isDrawHoleEnabled = true
    /** Percent of the pie's radius. */
    var holeRadius = 50f
    /** Percent of the pie's radius; a half-transparent white ring reaches from the hole to it. */
    var transparentCircleRadius = 55f
    /** Kept as set; the pie is not turned by touch here. */
    var isRotationEnabled = true
    private var holeColor = Color.WHITE

    fun setHoleColor(color: Int) {
        holeColor = color
    }

    /** Entries carry no labels here, so there are none to draw. */
    fun setDrawEntryLabels(enabled: Boolean) {}

    /** No center text is given here, so there is none to draw. */
    fun setDrawCenterText(enabled: Boolean) {}

    override fun drawData(canvas: Canvas, data: PieData, area: RectF) {
        val set = data.dataSets[0]
        val total = set.values.sumOf { it.y.toDouble() }.toFloat()
        if (total <= 0f) return
        val radius = minOf(area.width(), area.height()) / 2
        val inner = if (isDrawHoleEnabled) radius * holeRadius / 100 else 0f
        val middle = (radius + inner) / 2
        val cx = area.centerX()
        val cy = area.centerY()
        val oval = RectF(cx - middle, cy - middle, cx + middle, cy + middle)
        var angle = 270f
        set.values.forEachIndexed { i, e ->
            val sweep = e.y / total * 360f
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = radius - inner
            paint.color = set.colorAt(i)
            canvas.drawArc(oval, angle, sweep, false, paint)
            val mid = Math.toRadians((angle + sweep / 2).toDouble())
            drawValue(canvas, set, e.y, cx + middle * cos(mid).toFloat(), cy + middle * sin(mid).toFloat())
            angle += sweep
        }
        if (!isDrawHoleEnabled) return
        val transparent = radius * transparentCircleRadius / 100
        if (transparent > inner) {
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = transparent - inner
            paint.color = Color.argb(100, 255, 255, 255)
            canvas.drawCircle(cx, cy, (transparent + inner) / 2, paint)
        }
        paint.style = Paint.Style.FILL
        paint.color = holeColor
        canvas.drawCircle(cx, cy, inner, paint)
    }
}
