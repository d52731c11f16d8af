package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import cn.ralvovex.bodyknows.R

class RoundViewDrawable(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    GradientDrawable() {

    private var mStrokeWidth: Int = 0

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RoundView, defStyleAttr, 0)
        // Attributes are read by index into R.styleable.RoundView, so the indices must follow that
        // styleable's order.
        val color = a.getColor(0, -1)
        // The single radius is used only when all four per-corner radii are 0.
        val cornerRadius = a.getDimensionPixelSize(6, 0)
        val leftTopCornerRadius =
            a.getDimensionPixelSize(10, 0)
        val rightTopCornerRadius =
            a.getDimensionPixelSize(11, 0)
        val leftBottomCornerRadius =
            a.getDimensionPixelSize(1, 0)
        val rightBottomCornerRadius =
            a.getDimensionPixelSize(2, 0)
        val strokeColor = a.getColor(8, -1)
        val strokeWidth = a.getDimensionPixelSize(9, 0)
        val gradientStartColor = a.getColor(7, -1)
        // -16777216 is opaque black as an ARGB int; -1 defaults are opaque white.
        val gradientEndColor = a.getColor(3, -16777216)
        val angle = a.getInteger(4, -1)
        val gradientType = a.getInteger(5, -1)

        a.recycle()
        this.setColor(color)
        if (leftTopCornerRadius > 0 || rightTopCornerRadius > 0 || leftBottomCornerRadius > 0 || rightBottomCornerRadius > 0) {
            this.cornerRadii = floatArrayOf(leftTopCornerRadius.toFloat(), leftTopCornerRadius.toFloat(), rightTopCornerRadius.toFloat(), rightTopCornerRadius.toFloat(), rightBottomCornerRadius.toFloat(), rightBottomCornerRadius.toFloat(), leftBottomCornerRadius.toFloat(), leftBottomCornerRadius.toFloat())
        } else {
            this.cornerRadius = cornerRadius.toFloat()
        }
        this.setStrokeData(strokeWidth, strokeColor)
        // Both attributes must be set, but their values are not used: the gradient is always
        // linear and top to bottom.
        if (gradientType != -1 && angle != -1) {
            val colors = intArrayOf(gradientStartColor, gradientEndColor)
            this.gradientType = GradientDrawable.LINEAR_GRADIENT
            this.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            this.colors = colors
        }
    }

    fun setStrokeData(width: Int, color: Int) {
        // The width is kept because GradientDrawable has no getter for it, and setStrokeColor
        // needs it to reapply the stroke.
        this.mStrokeWidth = width
        this.setStroke(width, color)
    }

    fun setStrokeColor(color: Int) {
        this.setStrokeData(this.mStrokeWidth, color)
    }
}
