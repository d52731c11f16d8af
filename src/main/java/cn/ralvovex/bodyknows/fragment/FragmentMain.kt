package cn.ralvovex.bodyknows.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.configs.BodyConfig
import cn.ralvovex.bodyknows.databinding.FragmentMainBinding
import cn.ralvovex.bodyknows.databinding.WidgetMainBodyBinding
import cn.ralvovex.bodyknows.dialogs.BigHeadDialog
import cn.ralvovex.bodyknows.dialogs.BodyAddDialog
import cn.ralvovex.bodyknows.dialogs.BuyVipDialog
import cn.ralvovex.bodyknows.dialogs.LoginStepDialog
import cn.ralvovex.bodyknows.dialogs.MoreDialog
import cn.ralvovex.bodyknows.dialogs.UserInfoStepDialog
import cn.ralvovex.bodyknows.entitys.BodyItem
import cn.ralvovex.bodyknows.entitys.BodyPoint
import cn.ralvovex.bodyknows.entitys.DateChangeEvent
import cn.ralvovex.bodyknows.entitys.FragmentChangeEvent
import cn.ralvovex.bodyknows.entitys.LoginSuccessEvent
import cn.ralvovex.bodyknows.entitys.RecordAddEvent
import cn.ralvovex.bodyknows.entitys.RecordEditEvent
import cn.ralvovex.bodyknows.entitys.api.DiyType
import cn.ralvovex.bodyknows.enums.BodyEnum
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.utils.DateUtil
import cn.ralvovex.bodyknows.utils.DensityUtil
import com.luck.picture.lib.thread.PictureThreadUtils
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Home tab: the body figure for the user's gender, front or back. A tap marks the part under it;
 * the head opens the close-up, and the edit icon adds a record for the marked part on the day
 * chosen in the date bar.
 */
class FragmentMain : BaseFragment() {
    private val TAG = "FragmentMain"
    private lateinit var binding: FragmentMainBinding
    private lateinit var bodyBinding: WidgetMainBodyBinding
    private lateinit var bodyAddDialog: BodyAddDialog
    private lateinit var userInfoStepDialog: UserInfoStepDialog
    /**
     * Lazy, so requireContext runs only on first use, after the fragment is attached.
     */
    private val bigHeadDialog by lazy { BigHeadDialog(requireContext()) }
    /**
     * Starts as the male front list; refresh in onViewCreated swaps in the list for the user's
     * gender before any tap can read it.
     */
    private var bodyList: List<BodyItem> = BodyConfig.manFront
    private var selectBodyEnum = BodyEnum.NONE
    private var isFront = true
    private var isMan = true

    companion object {
        fun newInstance() =
            FragmentMain()
    }

    override fun layoutRes(): Int = R.layout.fragment_main

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentMainBinding.inflate(inflater, container, false)
        // The figure, date bar and side icons sit in view_box, below the title bar.
        bodyBinding = WidgetMainBodyBinding.inflate(inflater, binding.viewBox, true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view can be created again for the same fragment, and EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Swallows touches so they never reach the tabs hidden behind this one.
        binding.viewBox.setOnTouchListener { _, _ -> true }
        bodyAddDialog = BodyAddDialog(requireContext())
        userInfoStepDialog = UserInfoStepDialog(requireContext())
        userInfoStepDialog.setCallBack { _, _ -> }
        refresh()

        var downX = 0f
        var downY = 0f
        // Half the marker's size in px, so the marker sits centered on the tap vertically.
        // Example: 33 dp at density 2 is 66 px, giving 33.
        val size = DensityUtil.dip2px(context, 33f) / 2
        // Horizontal pull-back of the marker from the tap point, in px.
        val bodyPointMarginLeft = DensityUtil.dip2px(context, 6f)
        // Only records where the finger went down; the click listener reads it.
        bodyBinding.body.setOnTouchListener { _, ev ->
            downX = ev.x
            downY = ev.y
            // Returning false leaves the event unconsumed, so the click listener still fires and
            // reads downX and downY.
            false
        }
        bodyBinding.body.setOnClickListener {
            val enum = getBodyType(downX, downY)
            when (enum) {
                // NONE and OTHER leave the current mark and selection as they are.
                BodyEnum.NONE, BodyEnum.OTHER -> {}

                else -> {
                    selectBodyEnum = enum
                    bodyBinding.bodyPoint.visibility = View.VISIBLE
                    val layoutParams =
                        bodyBinding.bodyPoint.layoutParams as ViewGroup.MarginLayoutParams
                    // The marker's start margin is measured in the body view's coordinates, the
                    // same ones as the touch event.
                    layoutParams.setMarginStart(downX.toInt() - bodyPointMarginLeft)
                    layoutParams.topMargin = downY.toInt() - size
                    bodyBinding.bodyPoint.layoutParams = layoutParams
                    bodyBinding.textTip.text = getString(enum.title)
                    if (enum == BodyEnum.HEAD) {
                        showBigHead()
                    }
                }
            }
        }
        bodyBinding.iconTurnBack.setOnClickListener {
            // setFrontBack clears the mark, because the part belonged to the other side.
            isFront = !isFront
            setFrontBack()
        }
        // Acts only on a marked part; NONE has no icon for the add dialog.
        bodyBinding.iconEdit.setOnClickListener {
            if (selectBodyEnum != BodyEnum.NONE) showAddDialog(selectBodyEnum)
        }
        bodyBinding.iconSleep.setOnClickListener { showAddDialog(BodyEnum.SLEEP) }
        bodyBinding.iconMood.setOnClickListener { showAddDialog(BodyEnum.MOOD) }
        bodyBinding.iconExcrete.setOnClickListener { showAddDialog(BodyEnum.DEFECATION) }
        // MainActivity opens the daily reminder for the date at once (showNow).
        bodyBinding.iconRemind.setOnClickListener {
            val date = bodyBinding.dateBar.getSelectDate()
            EventBus.getDefault().post(FragmentChangeEvent("", date, null, true))
        }
        val moreDialog = MoreDialog(requireContext())
        // The codes are MoreDialog's: 1 to 4 fixed categories, 5 a new custom type, 6 an existing one.
        moreDialog.setCallBack { code, data ->
            Log.d(TAG, "更多点击: $code")
            when (code) {
                1 -> showAddDialog(BodyEnum.SPORTS)
                2 -> showAddDialog(BodyEnum.DIET)
                3 -> showAddDialog(BodyEnum.FATIGUE)
                4 -> showAddDialog(BodyEnum.ALLERGY)
                5 -> showAddDialog(BodyEnum.OTHER, DiyType())
                // Code 6 must come with a DiyType as data, or this cast throws ClassCastException.
                6 -> showAddDialog(BodyEnum.OTHER, data as DiyType)
            }
        }
        bodyBinding.iconMore.setOnClickListener { moreDialog.show() }
    }

    /**
     * Shows the figure for the user's gender on the current side; the marker and its part are
     * cleared because they belong to the previous figure.
     */
    private fun setFrontBack() {
        bodyBinding.bodyPoint.visibility = View.GONE
        selectBodyEnum = BodyEnum.NONE
        if (isFront) {
            bodyList = if (isMan) BodyConfig.manFront else BodyConfig.womanFront
            bodyBinding.bodyFront.setImageResource(if (isMan) R.mipmap.man_front else R.mipmap.woman_front)
            bodyBinding.bodyFront.visibility = View.VISIBLE
            bodyBinding.bodyBack.visibility = View.GONE
        } else {
            bodyList = if (isMan) BodyConfig.manBack else BodyConfig.womanBack
            bodyBinding.bodyBack.setImageResource(if (isMan) R.mipmap.man_back else R.mipmap.woman_back)
            bodyBinding.bodyBack.visibility = View.VISIBLE
            bodyBinding.bodyFront.visibility = View.GONE
        }
    }

    private fun refresh() {
        // Gender is read again on every refresh, so each event below redraws the figure and drops
        // any mark.
        isMan = UserModel.getInstance().isMan()
        setFrontBack()
    }

    /**
     * The part under a tap at (x, y) in the body view; the polygons are fractions of the shown
     * figure image.
     */
    internal fun getBodyType(x: Float, y: Float): BodyEnum {
        val image = if (isFront) bodyBinding.bodyFront else bodyBinding.bodyBack
        val scaleX = (x - image.left) / image.width
        val scaleY = (y - image.top) / image.height
        Log.d(TAG, "getBodyType: $scaleX -- $scaleY")
        // The first region that contains the point wins, so the list order settles overlaps.
        for (item in bodyList) {
            if (item.check(BodyPoint(scaleX, scaleY))) {
                return item.bodyEnum
            }
        }
        return BodyEnum.NONE
    }

    private fun showBigHead() {
        bigHeadDialog.show()
        // Both need the dialog's views, so they follow show().
        bigHeadDialog.setFrontBack(isFront, isMan)
        bigHeadDialog.setSelectDate(bodyBinding.dateBar.getSelectDate())
    }

    /**
     * Same rule as the head close-up: login first (then the profile step when there is no
     * birthday); non-members may add only for today and yesterday.
     */
    private fun showAddDialog(bodyEnum: BodyEnum, diyType: DiyType? = null) {
        if (UserModel.getInstance().isLogined()) {
            val selectDate = bodyBinding.dateBar.getSelectDate()
            // Calendar.getInstance uses the device's default zone, not Config.TIME_ZONE.
            val calendar = Calendar.getInstance()
            // Compared as strings with getSelectDate, so both sides must use the same unpadded
            // yyyy.M.d form.
            val nowDay = DateUtil.getFormatStr(calendar.time, "yyyy.M.d")
            // add rolls across month and year ends; on the 1st it gives the last day of the
            // previous month.
            calendar.add(Calendar.DATE, -1)
            val lastDay = DateUtil.getFormatStr(calendar.time, "yyyy.M.d")
            if (UserModel.getInstance().isVip() || selectDate == nowDay || selectDate == lastDay) {
                bodyAddDialog.show()
                // Called after show(), in the same order showBigHead uses.
                bodyAddDialog.setBodyEnum(bodyEnum, isMan, diyType, "", selectDate)
            } else {
                BuyVipDialog(requireContext()).show()
            }
        } else {
            LoginStepDialog(requireContext()).apply {
                setCallBack { type, _ ->
                    if (type == 1) {
                        UserModel.getInstance().fetchUserInfo(false) { _, _, _ ->
                            if (!UserModel.getInstance().hasBirthday && !ValueStorageModel.getInstance().userInfoShowed) {
                                userInfoStepDialog.show()
                            }
                        }
                    }
                }
                show()
            }
        }
    }

    @Subscribe
    fun onRecordAddEvent(ev: RecordAddEvent) {
        // EventBus calls a plain @Subscribe on the poster's thread, and refresh touches views, so
        // it is moved to the UI thread.
        PictureThreadUtils.runOnUiThread { refresh() }
    }

    @Subscribe
    fun onRecordEditEvent(ev: RecordEditEvent) {
        PictureThreadUtils.runOnUiThread { refresh() }
    }

    @Subscribe
    fun onDateChangeEvent(ev: DateChangeEvent) {
        PictureThreadUtils.runOnUiThread { refresh() }
    }

    @Subscribe
    fun onLoginSuccessEvent(ev: LoginSuccessEvent) {
        PictureThreadUtils.runOnUiThread { refresh() }
    }
}
