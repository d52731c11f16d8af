/*
 * Enables the given SaveButton while the watched text is non-blank and disables it when the text
 * is blank or null. The before and after callbacks do nothing.
 */
package cn.ralvovex.bodyknows.fragment

import android.text.Editable
import android.text.TextWatcher
import cn.ralvovex.bodyknows.widget.SaveButton

class FragmentReportInitTextWatcher : TextWatcher {
    private var buttonView: SaveButton

    constructor(buttonView: SaveButton) {
        this.buttonView = buttonView
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s.isNullOrBlank()) {
            buttonView.disabled()
        } else {
            buttonView.active()
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
