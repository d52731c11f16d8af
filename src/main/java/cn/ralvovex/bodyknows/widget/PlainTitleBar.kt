/*
 * Plain title bar with a back button, a title and a text action on the right. Back finishes the
 * hosting Activity when the context is one. The right-hand text calls, by reflection, a public
 * no-argument method on the context, named by the onRightClick attribute.
 */
package cn.ralvovex.bodyknows.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.WidgetPlainTitleBarBinding

class PlainTitleBar(context: Context,attrs:AttributeSet?): BaseWidget(context, attrs){

    private val binding by lazy {
        WidgetPlainTitleBarBinding.inflate(
            LayoutInflater.from(
                context
            )
        )
    }

    /**
     * Read at click time, so reassigning it after inflation changes which method is called.
     */
    var onRightClick:String? = null


    init {
        addView(binding.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        binding.btnBack.setOnClickListener {
            onFinish()
        }
        // 初始化
        val a = context.obtainStyledAttributes(attrs, R.styleable.PlainTitleBar)
        setText(a.getString(R.styleable.PlainTitleBar_text))
        onRightClick =  a.getString(R.styleable.PlainTitleBar_onRightClick)
        setRightTitle(a.getString(R.styleable.PlainTitleBar_rightTitle))
        a.recycle()

        binding.rightText.setOnClickListener {
            invokeOnRightClick()
        }
    }

    private fun invokeOnRightClick() {
        if(onRightClick!=null){
            try {
                // getMethod finds only public methods with no parameters. A missing name, or an
                // exception thrown inside the method, is caught and printed, so the click then
                // does nothing.
                val method = context?.javaClass?.getMethod(onRightClick!!)
                method?.invoke(context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun onFinish() {
        val activity = context as? Activity
        activity?.finish()
    }

    fun setText(text: String?) {
        binding.textTitle.text = text ?: "title"
    }

    fun getText(): String {
        return binding.textTitle.text.toString()
    }

    fun setRightTitle(text: String?){
        binding.rightText.text = text ?: ""
    }
}
