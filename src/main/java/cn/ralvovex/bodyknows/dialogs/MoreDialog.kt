/*
 * A bottom sheet of record types that turns each tap into a numeric code passed through
 * `callback`. Codes 1 to 5 belong to the fixed buttons and carry no data. Code 6 belongs to the
 * user's custom types and carries the tapped `DiyType`. Every `show` reloads those custom types
 * from `DiyModel` for a logged-in user and rebuilds their views inside `diyBox`.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.DialogMoreBinding
import cn.ralvovex.bodyknows.entitys.api.DiyType
import cn.ralvovex.bodyknows.models.DiyModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.utils.DensityUtil
import cn.ralvovex.bodyknows.widget.BaseWidget
import cn.ralvovex.bodyknows.widget.DiyTypeItem

class MoreDialog(context: Context) :
    BaseDialog(context, null, 0.5f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, R.style.ActionSheetDialogStyle) {
    private lateinit var binding: DialogMoreBinding
    private val TAG: String = MoreDialog::class.java.simpleName
    private val diyModel = DiyModel()
    /**
     * Tracks the custom-type views added to `diyBox`, so a refresh can remove them without
     * touching the layout's own children.
     */
    private var diyViews: ArrayList<View> = ArrayList(16)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogMoreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        setListener()
    }

    private fun setListener() {
        binding.moreSports.setOnClickListener {
            Log.d(TAG, "运动 ")
            callback?.invoke(1, null)
        }
        binding.moreDiet.setOnClickListener {
            Log.d(TAG, "饮食 ")
            callback?.invoke(2, null)
        }
        binding.moreFatigue.setOnClickListener {
            Log.d(TAG, "疲劳 ")
            callback?.invoke(3, null)
        }
        binding.moreAllergy.setOnClickListener {
            Log.d(TAG, "过敏 ")
            callback?.invoke(4, null)
        }
        binding.moreAdd.setOnClickListener {
            Log.d(TAG, "自定义 ")
            callback?.invoke(5, null)
        }
    }

    private fun addDiyViews(diyTypeList: ArrayList<DiyType>) {
        // The same params object is shared by every custom item, each 81dp wide.
        val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        lp.width = DensityUtil.dip2px(context, 81f)
        // Custom items are inserted from child position 4 onward, in list order, so they come
        // after the first four children already in `diyBox`.
        var index = 4
        for (diyType in diyTypeList) {
            val diyTypeItem = DiyTypeItem(context, null)
            diyTypeItem.initDiyType(diyType)
            binding.diyBox.addView(diyTypeItem, index, lp)
            diyViews.add(diyTypeItem)
            diyTypeItem.setOnClickListener { callback?.invoke(6, diyType) }
            // A filter query from an item reloads the whole custom list.
            diyTypeItem.setOnFilterQueryListener(object : BaseWidget.IFilterQueryListener {
                override fun onFilterQueryListener(obj: Any?) {
                    refreshDiyType()
                }

                override fun onFilterShareListener(obj: Any?) {}
            })
            index += 1
        }
        // Integer division means 20 or more children (20 / 5 = 4) fix the scroll area at 430dp,
        // while 19 children (19 / 5 = 3) let it wrap its content.
        if (binding.diyBox.childCount / 5 >= 4) {
            binding.dialogMoreScrollView.layoutParams.height = DensityUtil.dip2px(context, 430f)
        } else {
            binding.dialogMoreScrollView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    fun refreshDiyType() {
        val userModel = UserModel.getInstance()
        // Nothing is loaded when the user is not logged in, so the dialog keeps whatever custom
        // views it already has.
        if (userModel.isLogined()) {
            diyModel.select(true) { success: Boolean, diyTypeList: ArrayList<DiyType>?, e: Error? ->
                if (success) {
                    // Old views are removed only after a successful load, so a failed load leaves
                    // the previous items in place.
                    if (!diyViews.isEmpty()) {
                        for (view in diyViews) {
                            binding.diyBox.removeView(view)
                        }
                    }
                    if (!diyTypeList.isNullOrEmpty()) {
                        addDiyViews(diyTypeList)
                    }
                } else showToast(e?.message ?: "获取失败")
            }
        }
    }

    override fun show() {
        super.show()
        // Runs after `super.show()`, so `onCreate` has already created `binding` by the time the
        // callback touches `diyBox`.
        refreshDiyType()
    }
}
