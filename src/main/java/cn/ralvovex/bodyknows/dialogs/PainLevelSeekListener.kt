/*
 * Handles the pain-level seek bar. While the thumb is dragged, a label shows the level and follows
 * the thumb, and each change also writes the level into the dialog's record map.
 */
package cn.ralvovex.bodyknows.dialogs

import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

/**
 * 疼痛等级拖拽
 *
 */
class PainLevelSeekListener(private val dialog: BodyAddDialog,
                            private val params: ViewGroup.MarginLayoutParams,
                            private val left: Int): SeekBar.OnSeekBarChangeListener {
    /**
     * 方法：
     * 疼痛等级进度变化
     *
     * @param seekBar
     * @param progress
     * @param fromUser
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Ceiling division into levels: progress 0 gives 0, 1 to 100 gives 1, and 250 gives 3.
        dialog.binding.painLevelText.text = ((progress + 99) / 100).toString()
        // The left offset plus the thumb's left bound places the label above the thumb.
        params.marginStart =
            left + seekBar?.getThumb()?.bounds!!.left
        // Assigning the params again makes the margin change take effect.
        dialog.binding.painLevelText.layoutParams = params
        // The level is stored under "plainLevel", matching the label.
        dialog.recordMap["plainLevel"] = (progress + 99) / 100
    }

    /**
     * 方法：
     * 开始触碰拖拽
     *
     * @param seekBar
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        dialog.binding.painLevelText.visibility = View.VISIBLE
    }

    /**
     * 方法：
     * 结束触碰拖拽
     *
     * @param seekBar
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        dialog.binding.painLevelText.visibility = View.GONE
    }
}
