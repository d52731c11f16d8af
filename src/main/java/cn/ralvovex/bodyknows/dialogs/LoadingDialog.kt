/*
 * Shows a modal loading dialog whose icon spins without end: show() starts an endless rotation on
 * the view with id loading, and onStop() ends it and drops the animator, so each showing builds a
 * fresh animator.
 */
package cn.ralvovex.bodyknows.dialogs

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView

import cn.ralvovex.bodyknows.R

/**
 * loading 对话框
 */
class LoadingDialog(
    context: Context
) : BaseDialog(context, R.layout.dialog_loading, 0.5f, height = ViewGroup.LayoutParams.WRAP_CONTENT) {

    /**
     * One full 0 to 360 degree turn takes 2000 ms, so the icon turns 180 degrees per second.
     */
    private val duration = 2000L

    private var animator: ObjectAnimator? = null

    private var loadingIcon: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }


    override fun show() {
        super.show()
        startAnimation()
    }
    private fun startAnimation() {
        setCanceledOnTouchOutside(true)
        // The icon is looked up only after super.show() has created the content view.
        loadingIcon = findViewById(R.id.loading)
        animator = ObjectAnimator.ofFloat(loadingIcon!!, "rotation", 0f, 360f)
        animator?.apply {
            duration = this@LoadingDialog.duration
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            start()
        }
    }

    private fun endAnimation() {
        // end() stops the endless repeat, and clearing the field lets the next show() create a new
        // animator.
        animator?.end()
        animator = null
    }

    override fun onStop() {
        super.onStop()
        endAnimation()
    }
}
