/*
 * Builds a GradientDrawable from the RoundView styleable attributes: a fill colour (white by
 * default), either per-corner or uniform radii, a stroke, and an optional two-colour gradient. The
 * stroke width is kept in a field so that a later colour-only change can reapply the same width.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import cn.ralvovex.bodyknows.R

class RoundViewDrawable(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    GradientDrawable() {

    private var mStrokeWidth: Int = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundView, defStyleAttr, 0)
        val color = a.getColor(R.styleable.RoundView_bgColor, Color.WHITE)
        val cornerRadius = a.getDimensionPixelSize(R.styleable.RoundView_radius, 0)
        val leftTopCornerRadius =
            a.getDimensionPixelSize(R.styleable.RoundView_topLeftRadius, 0)
        val rightTopCornerRadius =
            a.getDimensionPixelSize(R.styleable.RoundView_topRightRadius, 0)
        val leftBottomCornerRadius =
            a.getDimensionPixelSize(R.styleable.RoundView_bottomLeftRadius, 0)
        val rightBottomCornerRadius =
            a.getDimensionPixelSize(R.styleable.RoundView_bottomRightRadius, 0)
        val strokeColor = a.getColor(R.styleable.RoundView_strokeColor, Color.WHITE)
        val strokeWidth = a.getDimensionPixelSize(R.styleable.RoundView_strokeWidth, 0)
        val gradientStartColor = a.getColor(R.styleable.RoundView_startColor, Color.WHITE)
        val gradientEndColor = a.getColor(R.styleable.RoundView_endColor, Color.BLACK)
        val angle = a.getInteger(R.styleable.RoundView_gradualOrientation, -1)
        val gradientType = a.getInteger(R.styleable.RoundView_gradualType, -1)

        // Every attribute is read before recycle, since the TypedArray must not be used
        // afterwards.
        a.recycle()
        this.setColor(color)
        // Any per-corner radius above zero wins over the uniform radius, and unset corners stay
        // square: with topLeftRadius 8 and radius 20, only the top-left corner is rounded, by 8.
        if (leftTopCornerRadius > 0 || rightTopCornerRadius > 0 || leftBottomCornerRadius > 0 || rightBottomCornerRadius > 0) {
            this.cornerRadii = floatArrayOf(leftTopCornerRadius.toFloat(), leftTopCornerRadius.toFloat(), rightTopCornerRadius.toFloat(), rightTopCornerRadius.toFloat(), rightBottomCornerRadius.toFloat(), rightBottomCornerRadius.toFloat(), leftBottomCornerRadius.toFloat(), leftBottomCornerRadius.toFloat())
        } else {
            this.cornerRadius = cornerRadius.toFloat()
        }
        // With no stroke attributes this calls setStroke(0, white).
        this.setStrokeData(strokeWidth, strokeColor)
        // Both attributes must be present to turn the gradient on, but their values are not used
        // further: the gradient is always linear, top to bottom, from the start colour to the end
        // colour.
        if (gradientType != -1 && angle != -1) {
            val colors = intArrayOf(gradientStartColor, gradientEndColor)
            this.gradientType = GradientDrawable.LINEAR_GRADIENT
            this.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            this.colors = colors
        }
    }

    fun setStrokeData(width: Int, color: Int) {
        // The width is remembered here because setStrokeColor reapplies it when only the colour
        // changes.
        this.mStrokeWidth = width
        this.setStroke(width, color)
    }

    fun setStrokeColor(color: Int) {
        this.setStrokeData(this.mStrokeWidth, color)
    }
}
