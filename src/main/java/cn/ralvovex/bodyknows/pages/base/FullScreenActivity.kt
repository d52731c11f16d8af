/*
 * Lays content behind the status bar and hides the soft keyboard when a touch starts outside the
 * focused text field. dispatchTouchEvent checks each press with isShouldHideKeyboard before
 * passing it on.
 */
package cn.ralvovex.bodyknows.pages.base

import android.os.Bundle
import android.os.IBinder
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import cn.ralvovex.bodyknows.utils.ToastUtil

open class FullScreenActivity : AppCompatActivity() {
    private val TAG = "FullScreenActivity"

    /**
     * A null token does nothing, and with HIDE_NOT_ALWAYS a keyboard shown with the forced flag
     * stays open.
     */
    open fun hideKeyboard(token: IBinder?) {
        token?.apply {
            val inputMethodManager = this@FullScreenActivity.getSystemService(
                INPUT_METHOD_SERVICE
            ) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                token,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    open fun showToast(msg: String) {
        ToastUtil.show(this, msg)
    }

    private var lastClickTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreen(true)
    }

    /**
     * Replaces all existing system UI flags; true adds the light status bar flag for dark icons.
     */
    fun setFullScreen(isBarLight: Boolean) {
        val value = if (isBarLight) {
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        window.decorView.systemUiVisibility = value
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v: View? = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v!!.windowToken)
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returns true only for a focused EditText and a touch outside its window bounds, compared
     * strictly: for a field at (40,100) sized 200x50, a touch at (40,120) lies on the edge and
     * counts as outside.
     */
    open fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()

            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }

        return false
    }

}
