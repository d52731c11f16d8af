/*
 * Row widget showing a custom type's title, an optional icon and a menu button. initDiyType fills
 * the inflated binding and builds a DiyMenuDialog for that type; when the dialog reports status 1,
 * the widget calls its filter/query listener with null data.
 */
package cn.ralvovex.bodyknows.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import cn.ralvovex.bodyknows.configs.Config
import cn.ralvovex.bodyknows.databinding.WidgetDiyTypeItemBinding
import cn.ralvovex.bodyknows.dialogs.BaseDialog
import cn.ralvovex.bodyknows.dialogs.DiyMenuDialog
import cn.ralvovex.bodyknows.entitys.api.DiyType
import cn.ralvovex.bodyknows.utils.DensityUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * 自定义类型条目
 */
@SuppressLint("SetTextI18n")
class DiyTypeItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?,
) : BaseWidget(context, attrs) {

    private val TAG = "DiyTypeItem"

    /**
     * Inflated without a parent, then attached once in init at full width and height.
     */
    private val binding by lazy {
        WidgetDiyTypeItemBinding.inflate(LayoutInflater.from(context))
    }

    lateinit var dialog: BaseDialog

    init {
        addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Each call builds a new dialog and replaces the menu click handler, so rebinding does not
     * stack handlers.
     */
    fun initDiyType(diyType: DiyType) {
        binding.title.text = diyType.title
        // Null or blank icons skip loading, leaving whatever the image view already shows;
        // otherwise the path is appended to Config.mediaUrl and the image is centre-cropped with
        // 15dp corners converted to pixels.
        if (!diyType.icon.isNullOrBlank()) {
            Glide.with(context).load(Config.mediaUrl + diyType.icon).transform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCorners(DensityUtil.dip2px(context, 15f)),
                )
            ).into(binding.icon)
        }
        val menuDialog = DiyMenuDialog(context).apply {
            // Only status 1 is forwarded; the data argument is ignored, and nothing happens if no
            // listener has been set.
            setCallBack { status, data ->
                if (status == 1) {
                    filterQueryListener?.onFilterQueryListener(null)
                }
            }
            setDiyType(diyType)
        }
        binding.menu.setOnClickListener { menuDialog.show() }
    }

}
