/*
 * Builds a LinearLayout whose background is a RoundViewDrawable read from the same XML attributes.
 * Each setter changes that one drawable in place, so colour, stroke, corners and gradient can be
 * changed at run time without replacing the background.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

open class RoundView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs){

    private lateinit var roundButtonDrawable: RoundViewDrawable

    init {
        this.roundButtonDrawable = RoundViewDrawable(context, attrs, 0)
        this.setBackgroundKeepingPadding(this, this.roundButtonDrawable)
    }

    /**
     * This override recolours the rounded drawable rather than replacing the background with a
     * plain colour.
     */
    override fun setBackgroundColor(color: Int) {
        this.roundButtonDrawable.setColor(color)
    }

    fun setStrokeData(width: Int, color: Int) {
        this.roundButtonDrawable.setStrokeData(width, color)
    }

    fun setStrokeColor(color: Int) {
        this.roundButtonDrawable.setStrokeColor(color)
    }

    fun setRadius(radius: Int) {
        this.roundButtonDrawable.cornerRadius = radius.toFloat()
    }

    fun setEachCornerRadius(topLeftRadius: Int, topRightRadius: Int, bottomLeftRadius: Int, bottomRightRadius: Int) {
        // GradientDrawable expects x/y pairs in the order top-left, top-right, bottom-right,
        // bottom-left, so the arguments (4, 8, 12, 16) become [4,4,8,8,16,16,12,12].
        this.roundButtonDrawable.cornerRadii = floatArrayOf(topLeftRadius.toFloat(), topLeftRadius.toFloat(), topRightRadius.toFloat(), topRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomRightRadius.toFloat(), bottomLeftRadius.toFloat(), bottomLeftRadius.toFloat())
    }

    fun setGradient(gradientType: Int, orientation: GradientDrawable.Orientation?, colors: IntArray?) {
        this.roundButtonDrawable.gradientType = gradientType
        this.roundButtonDrawable.orientation = orientation
        this.roundButtonDrawable.colors = colors
    }

    fun setBackgroundKeepingPadding(view: View, drawable: Drawable?) {
        // Setting a background can replace the view's padding with the drawable's padding, so the
        // old values are saved here and put back afterwards.
        val padding = arrayOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
        view.background = drawable
        view.setPadding(padding[0], padding[1], padding[2], padding[3])
    }

    fun setBgColor(color: Int) {
        roundButtonDrawable.setColor(color)
    }
}
