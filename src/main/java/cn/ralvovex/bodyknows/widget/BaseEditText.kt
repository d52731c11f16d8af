/*
 * An EditText that keeps its own vertical scrolling from being taken over by scrolling parents,
 * hides its scrollbar, and offers a lambda form of text-change listening.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * 自定义EditText
 */
class BaseEditText : AppCompatEditText {

    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        // While the text can still scroll either way, the parent is told not to intercept touches,
        // then released on ACTION_UP so later gestures reach it again; returning false lets the
        // EditText handle the event as usual.
        setOnTouchListener { v, event ->
            if (v.canScrollVertically(1) || v.canScrollVertically(-1)) {
                v.parent.requestDisallowInterceptTouchEvent(true);
                if (event.action == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
        setVerticalScrollBarEnabled(false)
    }

    /**
     * Each default is a no-op, so callers pass only the callbacks they need; each call adds
     * another TextWatcher rather than replacing one.
     */
    fun addTextChangedListener(
        after: (Editable) -> Unit = {},
        before: (CharSequence, Int, Int, Int) -> Unit = { _, _, _, _ -> },
        changed: (CharSequence, Int, Int, Int) -> Unit = { _, _, _, _ -> },
    ) {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) =
                after(s)

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) =
                before(s, start, count, after)

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) =
                changed(s, start, before, count)
        })
    }
}
