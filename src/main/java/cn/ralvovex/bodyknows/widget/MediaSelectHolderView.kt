/*
 * Grid cell for picking media. It shows either the chosen cover image or an add placeholder,
 * center-cropped with rounded corners, and it shows a delete button only when a cover is set.
 * Assigning cover, from code or from the cover XML attribute, redraws the cell through
 * updateState.
 */
package cn.ralvovex.bodyknows.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.WidgetMediaGridItemBinding
import cn.ralvovex.bodyknows.utils.DensityUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class MediaSelectHolderView :LinearLayout {
    val binding by lazy {
        WidgetMediaGridItemBinding.inflate(LayoutInflater.from(context))
    }

    var onDeleteEvent:((position: Int)->Unit)? = null

    var cover:String? = null
        set(value) {
            field = value
            // Every assignment reloads the image, even when the value has not changed.
            updateState()
        }

    constructor(context: Context, attrs: AttributeSet?):super(context,attrs){
        addView(
            binding.root,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
        if(attrs!=null){
            //属性设置
            val a = context.obtainStyledAttributes(attrs, R.styleable.MediaSelectHolderView, 0, 0)
            cover =  a.getString(R.styleable.MediaSelectHolderView_cover)
            a.recycle()
        }

    }

    /**
     * Makes the cell square, width by width pixels, replacing the root's earlier layout params.
     */
    fun setItemSize(width:Int){
        binding.root.layoutParams = LayoutParams(width, width)
    }

    private fun updateState() {
        Glide.with(this)
            .load(cover ?: R.mipmap.image_add)
            .transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(DensityUtil.dip2px(context, 20f))
                )
            )
            .into(binding.imageView)
        // cover?.isEmpty() == false is true only for a non-null, non-empty string. INVISIBLE keeps
        // the button's space, so the cell does not shift.
        binding.btnDel.visibility = if(cover?.isEmpty() == false) View.VISIBLE else View.INVISIBLE
    }

    private fun updateButtonState() {
        binding.viewMask.visibility = View.VISIBLE
    }
}
