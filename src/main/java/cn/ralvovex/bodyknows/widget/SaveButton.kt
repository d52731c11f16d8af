/*
 * A BaseWidget button whose look switches between an active style and a disabled style. Its layout
 * is inflated lazily, on first access of binding, which happens in the constructor when the root
 * is added to fill the widget. The label comes from XML and can be replaced by setText. active()
 * gives white text on the title background, and disabled() uses the border_alpha_50 colour on the
 * disabled background.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.WidgetSaveButtonBinding

class SaveButton : BaseWidget {
    private val TAG = "SaveButton"
    private val binding by lazy {
        WidgetSaveButtonBinding.inflate(LayoutInflater.from(context))
    }
    /**
     * Resolved with the context's theme while properties are initialised, which happens before the
     * secondary constructor body runs.
     */
    private val titleColor = context.resources.getColor(R.color.border_alpha_50, context.theme)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(
            binding.root,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        )

        // The label comes from the PlainTitleBar styleable's text attribute; there is no
        // SaveButton styleable.
        context.obtainStyledAttributes(attrs, R.styleable.PlainTitleBar).run {
            val title = getString(R.styleable.PlainTitleBar_text)
            binding.buttonView.text = title
            // Releases the TypedArray once the label has been read; it must not be used after this
            // call.
            recycle()
        }
    }

    fun setText(text: String) {
        binding.buttonView.text = text
    }

    fun active() {
        binding.buttonView.setTextColor(Color.WHITE)
        binding.buttonView.setBackgroundResource(R.drawable.bg_title_15dp)
    }

    fun disabled() {
        binding.buttonView.setTextColor(titleColor)
        binding.buttonView.setBackgroundResource(R.drawable.bg_disabled_15dp)
    }
}
