/*
 * Shows an enlarged head picture in a top-anchored dialog, where a tap picks a body part and the
 * edit icon opens an entry dialog for it. onCreate works out today's and yesterday's dates, sizes
 * the picture and wires the listeners. A touch listener stores the tap position, and the click
 * listener turns it into fractions of the picture size and matches them against the current
 * BodyItem list. setFrontBack swaps that list and the background, and setSelectDate supplies the
 * date that showAddDialog compares with today and yesterday. setFrontBack uses binding, so it
 * works only after onCreate has run.
 */
package cn.ralvovex.bodyknows.dialogs

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.configs.BodyConfig
import cn.ralvovex.bodyknows.databinding.DialogHeadBinding
import cn.ralvovex.bodyknows.entitys.BodyItem
import cn.ralvovex.bodyknows.entitys.BodyPoint
import cn.ralvovex.bodyknows.enums.BodyEnum
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.utils.DateUtil
import cn.ralvovex.bodyknows.utils.DensityUtil
import java.util.Calendar

class BigHeadDialog(context: Context):BaseDialog(context, null, 0.5f, Gravity.TOP) {
    private lateinit var binding: DialogHeadBinding
    private val TAG = "BigHeadDialog"
    private lateinit var bodyList: List<BodyItem>
    /**
     * Set while a tap is being resolved; the click handler ignores taps while it is true.
     */
    private var bodyChecking = false
    private var selectBodyEnum = BodyEnum.NONE //选择哪个部位
    /**
     * bodyX and bodyY are never changed from 0, so view-relative tap coordinates are used directly
     * as offsets.
     */
    private var bodyX = 0f
    private var bodyY = 0f
    private var bodyWidth = 0
    private var bodyHeight = 0
    private var isMan = true
    private lateinit var nowDay: String //当天时间
    private lateinit var lastDay: String //前一天时间
    private var selectDate = "" //当前选择的时间，非会员只能录入当前日和前一天
    lateinit var userInfoStepDialog: UserInfoStepDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogHeadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val calendar = Calendar.getInstance()
        // Both dates use the unpadded "yyyy.M.d" pattern, so selectDate matches them only if
        // callers pass the same format.
        nowDay = DateUtil.getFormatStr(calendar.time, "yyyy.M.d")
        // Calendar.add rolls back across month and year boundaries.
        calendar.add(Calendar.DATE, -1)
        lastDay = DateUtil.getFormatStr(calendar.time, "yyyy.M.d")
        userInfoStepDialog = UserInfoStepDialog(context)
        userInfoStepDialog.setCallBack { type, code-> }
        binding.cancel.setOnClickListener {
            callback?.invoke(0, null)
            dismiss()
        }

        bodyList = BodyConfig.manFrontHead
        bodyWidth = DensityUtil.dip2px(context, 358f)
        bodyHeight = DensityUtil.dip2px(context, 288f)

        binding.bigHead.post {
            val params = binding.bigHead.layoutParams
            params.width = binding.bigHead.width
            // Keeps a width-to-height ratio of 1.243; for example, a width of 1080 px gives a
            // height of 868 px after truncation.
            params.height = (binding.bigHead.width/1.243f).toInt()
            binding.bigHead.layoutParams = params
            // Replaces the dp estimates with the new size in pixels (the view's own height changes
            // only at the next layout); getBodyType divides by these, so taps before this post runs
            // are scaled by the estimates.
            bodyWidth = binding.bigHead.width
            bodyHeight = params.height
        }

        var downX = 0f
        var downY = 0f
        val bodyPointHalfSize = DensityUtil.dip2px(context, 33f)/2
        val bodyPointMarginLeft = DensityUtil.dip2px(context, 6f)
        // Returning false lets the event reach the click listener, which then reads the stored
        // downX and downY.
        binding.bigHead.setOnTouchListener { _, ev ->
            downX = ev.x
            downY = ev.y
            false
        }

        binding.bigHead.setOnClickListener {
            if (!bodyChecking) {//正在验证
                bodyChecking = true
                // Example: with bodyWidth 358 and bodyHeight 288, a tap at (179, 144) becomes the
                // point (0.5, 0.5).
                val enum = getBodyType(downX, downY)
                when (enum) {
                    // A tap on no region or on OTHER keeps the previous selection and marker as
                    // they were.
                    BodyEnum.NONE, BodyEnum.OTHER-> {}

                    else -> {
                        selectBodyEnum = enum
                        binding.bodyPoint.visibility = View.VISIBLE
                        val layoutParams = binding.bodyPoint.layoutParams as ViewGroup.MarginLayoutParams
                        // Places the marker's start edge 6dp left of the tap and its top edge half
                        // of 33dp above it.
                        layoutParams.setMarginStart(downX.toInt() - bodyPointMarginLeft)
                        layoutParams.topMargin = downY.toInt() - bodyPointHalfSize
                        binding.bodyPoint.layoutParams = layoutParams
                        binding.textTip.text = context.getString(enum.title)
                    }
                }
                bodyChecking = false
            }
        }
        // One BodyAddDialog is created per onCreate and reused for every edit click.
        val dialog = BodyAddDialog(context)
        binding.iconEdit.setOnClickListener {
            showAddDialog(dialog)
        }
    }

    /**
     * Hides the marker but leaves selectBodyEnum unchanged, so the edit icon still uses the last
     * part picked.
     */
    fun setFrontBack(isFront: Boolean, isMan: Boolean){
        this.isMan = isMan
        binding.bodyPoint.visibility = View.GONE
        if (isFront) {
            if (isMan) {
                bodyList = BodyConfig.manFrontHead
                binding.bigHead.setBackgroundResource(R.mipmap.man_front_head)
            } else {
                bodyList = BodyConfig.womanFrontHead
                binding.bigHead.setBackgroundResource(R.mipmap.woman_front_head)
            }
        } else {
            if (isMan) {
                bodyList = BodyConfig.manBackHead
                binding.bigHead.setBackgroundResource(R.mipmap.man_back_head)
            } else {
                bodyList = BodyConfig.womanBackHead
                binding.bigHead.setBackgroundResource(R.mipmap.woman_back_head)
            }
        }
    }

    /**
     * 处于点击了哪个部位
     * * @param x(点击X坐标)
     * * @param y(点击Y坐标)
     * @returns
     */
    private fun getBodyType(x: Float, y: Float): BodyEnum {
        val scaleX = (x - bodyX)/bodyWidth
        val scaleY = (y - bodyY)/bodyHeight
        Log.d(TAG, "getBodyType: $scaleX -- $scaleY")
        // The first matching item wins, so the list order decides overlapping regions.
        for (item in bodyList) {
            if (item.check(BodyPoint(scaleX, scaleY))) {
                Log.d(TAG, "getBodyType: ${item.bodyEnum}")
                return item.bodyEnum
            }
        }
        return BodyEnum.NONE
    }

    private fun showAddDialog(dialog: BodyAddDialog){//显示添加dialog
        // Logged-in VIPs may add for any date, and other logged-in users only for today or
        // yesterday. Logged-out users get the login dialog instead.
        if (UserModel.getInstance().isLogined()) {
            if (UserModel.getInstance().isVip()
                || selectDate == nowDay || selectDate == lastDay){//当天和前一天可以免费添加
                //显示添加dialog
                dialog.apply {
                    show()
                    // Passes the selected part, sex and date to the add dialog after show().
                    setBodyEnum(selectBodyEnum, isMan, null, "", selectDate)
                }
            } else {
                BuyVipDialog(context).show()
            }
        } else {
            LoginStepDialog(context).apply {
                setCallBack { type, data ->
                    if (type == 1) {
                        // After a login result of type 1, refreshes the user info and shows the
                        // user-info steps once if no birthday is stored. The add dialog is not
                        // opened.
                        UserModel.getInstance().fetchUserInfo(false) { success, res, msg ->
                            if (!UserModel.getInstance().hasBirthday && !ValueStorageModel.getInstance().userInfoShowed) {//没有生日信息
                                userInfoStepDialog.show()
                            }
                        }
                    }
                }
                show()
            }
        }
    }

    /**
     * Expected in "yyyy.M.d" form to be comparable with nowDay and lastDay.
     */
    fun setSelectDate(date: String) {
        selectDate = date
    }
}
