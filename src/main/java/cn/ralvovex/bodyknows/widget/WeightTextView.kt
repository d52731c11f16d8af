/*
 * A TextView that runs every text through LanguageUtil.getStr before showing it. It fakes heavier
 * weights by drawing glyphs with fill-and-stroke at a configurable stroke width. From XML,
 * fontWidth sets that width directly, textWeight picks it from a table and overrides fontWidth
 * when in range, and fontName loads a typeface from the assets fonts folder.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.utils.LanguageUtil

class WeightTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    enum class Weight {
        thin,light,regular,medium,semibold,bold
    }

    /**
     * Text set from XML or code alike passes through here.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?){
        super.setText(LanguageUtil.getStr(text), type)
    }

    private var strokeWidth = 0.9f

    /**
     * Indexed by Weight ordinal: thin, light and regular add no stroke, medium adds 1, semibold
     * 1.5 and bold 2.
     */
    private val weightWidth = arrayOf<Float>(0f,0f,0f,1f,1.5f,2f)

    init {
        val attrTypeArray = context.obtainStyledAttributes(attrs, R.styleable.WeightTextView)
        strokeWidth = attrTypeArray.getFloat(R.styleable.WeightTextView_fontWidth,
            strokeWidth)
        // The default of -1 is out of range, so the fontWidth value, or 0.9, stays in effect.
        setTextWeight(attrTypeArray.getInteger(R.styleable.WeightTextView_textWeight, -1))
        setFontName(attrTypeArray.getString(R.styleable.WeightTextView_fontName))
        attrTypeArray.recycle()
    }

    fun setStrokeWidth(width:Float){
        strokeWidth = width
    }

    fun setTextWeight(weight:Weight){
        if (weight.ordinal>=0 && weight.ordinal<weightWidth.size){
            setStrokeWidth(weightWidth[weight.ordinal])
        }
    }

    fun setTextWeight(idx:Int){
        if (idx>=0 && idx<weightWidth.size){
            setStrokeWidth(weightWidth[idx])
        }
    }

    fun setFontName(name:String?){
        name?.let {
            // The name is a file path relative to assets/fonts/.
            val typeface = Typeface.createFromAsset(context.assets, "fonts/${it}")
            typeface?.let { typefaceIt ->
                setTypeface(typefaceIt)
            }
        }
    }

    // Simulates font weight by stroking the glyph outlines
    override fun onDraw(canvas: Canvas?) {
        // Set on every draw because the paint is shared; setStrokeWidth does not invalidate, so a
        // new width appears on the next redraw.
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.FILL_AND_STROKE
        super.onDraw(canvas)
    }
}
