package cn.ralvovex.bodyknows.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.utils.ToastUtil
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's dialogs: optional layout, window dim, gravity, size, offset and theme; results
 * go back through callback(code, data). heightPercent, when given, sets the height as a share of
 * the screen height.
 */
open class BaseDialog(
    context: Context,
    private val layoutId: Int? = null,
    private val dimAmount: Float = 0.5f,
    private val gravity: Int = Gravity.CENTER,
    private val width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    private val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    private val x: Int = 0,
    private val y: Int = 0,
    theme: Int = R.style.AlertDialogStyle,
    private val heightPercent: Float? = null
) : Dialog(context, theme), DialogInterface.OnDismissListener {

    var callback: ((Int, Any?) -> Unit)? = null

    /** True for a dialog that hears the event bus only while shown: registered on show, let go on dismiss. */
    protected open val eventsWhileShown = false

    init {
        // The dialog is its own dismiss listener; a subclass overrides onDismiss, since setting
        // another listener would replace this one.
        setOnDismissListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutId?.let { setContentView(it) }
        window?.let {
            it.setDimAmount(dimAmount)
            it.setGravity(gravity)
            // heightPercent wins over height. Example: 0.6 on a screen 2000 px tall gives a height
            // of 1200 px.
            val h = heightPercent?.let { p -> (context.resources.displayMetrics.heightPixels * p).toInt() } ?: height
            it.setLayout(width, h)
            // x and y shift the window from the place gravity puts it, not from the screen corner.
            it.attributes = it.attributes.apply { x = this@BaseDialog.x; y = this@BaseDialog.y }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart and onStop pair with show and dismiss, so each register is matched by one
        // unregister.
        if (eventsWhileShown) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (eventsWhileShown) EventBus.getDefault().unregister(this)
    }

    /**
     * Returns the dialog so the call can be chained after construction.
     */
    open fun setCallBack(callback: (Int, Any?) -> Unit): BaseDialog {
        this.callback = callback
        return this
    }

    fun showToast(msg: String) {
        ToastUtil.show(context, msg)
    }

    /**
     * The Activity behind a context, unwrapping ContextWrappers; null when there is none.
     */
    fun scanForActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> scanForActivity(context.baseContext)
        else -> null
    }

    open fun setTitleText(title: String) {}

    open fun setSelect(select: String) {}

    open fun getSelect(): Any = ""

    open fun reset() {}

    override fun onDismiss(dialogInterface: DialogInterface) {}
}
