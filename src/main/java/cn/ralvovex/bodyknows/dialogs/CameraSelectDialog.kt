/*
 * Shows a dialog built from the user-info layout that closes on back or on a touch outside it;
 * onCreate inflates and sets the view first, then calls init and setListener in that order.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.DialogUserInfoBinding

/**
 * Bottom sheet with a half-dim backdrop, full width and as tall as its content.
 */
class CameraSelectDialog(context: Context) : BaseDialog(
    context, null, 0.5f, Gravity.BOTTOM,
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
    0, 0, R.style.ActionSheetDialogStyle
) {
    private lateinit var binding: DialogUserInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before init and setListener run, since both come after
        // setContentView.
        binding = DialogUserInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        init()
        setListener()
    }

    private val TAG = "CameraSelectDialog"

    private fun init() {

    }

    private fun setListener() {

    }
}
