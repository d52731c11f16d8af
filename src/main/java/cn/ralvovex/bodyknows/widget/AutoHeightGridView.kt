package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * GridView as tall as all its rows, for use inside a ScrollView.
 */
class AutoHeightGridView(context: Context, attrs: AttributeSet?) : GridView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // AT_MOST with a very large size lets every row be measured. shr 2 keeps the size clear of
        // the top two bits, which hold the MeasureSpec mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
