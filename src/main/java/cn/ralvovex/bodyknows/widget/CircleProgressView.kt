/*
 * init reads the colours, widths, optional gradient pair and starting progress from attributes.
 * onSizeChanged then fits the drawing rectangle and the rotated gradient to the view size. onDraw
 * paints the full background ring and the progress arc from those. setProgress only animates the
 * progress field and invalidates, so every frame redraws through onDraw.
 */
package cn.ralvovex.bodyknows.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import cn.ralvovex.bodyknows.R

/**
 * Ring progress (0..100) drawn clockwise from the top over a background ring; the progress ring
 * uses progColor, or a sweep from progStartColor to progFirstColor when both are set.
 */
class CircleProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val progPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // Round caps give both ends of the progress arc rounded tips.
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * Null unless both gradient colours are set; progColor is then the only colour.
     */
    private val gradient: IntArray?
    private var progress = 0f
    private val rect = RectF()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView)
        backPaint.color = a.getColor(R.styleable.CircularProgressView_backColor, context.getColor(R.color.progress_bg))
        // getDimension returns pixels, so the 10f default is 10 px, not 10 dp.
        backPaint.strokeWidth = a.getDimension(R.styleable.CircularProgressView_backWidth, 10f)
        progPaint.color = a.getColor(R.styleable.CircularProgressView_progColor, context.getColor(R.color.progress_prog))
        progPaint.strokeWidth = a.getDimension(R.styleable.CircularProgressView_progWidth, 10f)
        gradient = if (a.hasValue(R.styleable.CircularProgressView_progStartColor) && a.hasValue(R.styleable.CircularProgressView_progFirstColor))
            intArrayOf(a.getColor(R.styleable.CircularProgressView_progStartColor, 0), a.getColor(R.styleable.CircularProgressView_progFirstColor, 0))
        else null
        // Used as given on the 0..100 scale; 50 draws half the ring.
        progress = a.getInteger(R.styleable.CircularProgressView_progress, 0).toFloat()
        a.recycle()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Strokes are centred on the path, so insetting by half the wider stroke keeps both rings
        // inside the view; widths 10 and 12 give inset 6, rect 6..w-6.
        val inset = maxOf(backPaint.strokeWidth, progPaint.strokeWidth) / 2
        rect.set(inset, inset, w - inset, h - inset)
        gradient?.let {
            // A SweepGradient starts at 3 o'clock; rotating it -90° about the centre makes its
            // start meet the arc's start at the top. It is rebuilt on every size change because it
            // depends on the centre.
            progPaint.shader = SweepGradient(w / 2f, h / 2f, it[0], it[1]).apply {
                setLocalMatrix(Matrix().apply { setRotate(-90f, w / 2f, h / 2f) })
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The full circle is drawn first, so the progress arc paints over it.
        canvas.drawArc(rect, 0f, 360f, false, backPaint)
        // -90° is 12 o'clock; progress 25 gives a 90° sweep, ending at 3 o'clock.
        canvas.drawArc(rect, -90f, 360f * progress / 100f, false, progPaint)
    }

    /**
     * Animates from the current progress to progress over duration ms.
     */
    fun setProgress(progress: Int, duration: Int) {
        // Starts from the current value, so a new call continues from wherever the ring is drawn.
        ValueAnimator.ofFloat(this.progress, progress.toFloat()).apply {
            this.duration = duration.toLong()
            addUpdateListener {
                this@CircleProgressView.progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }
}
