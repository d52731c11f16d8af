/*
 * Hosts the app's four bottom-navigation tabs, each a fragment held in a map keyed by menu item
 * id, and switches between them with hide/show transactions or by adding them to the back stack.
 * onCreate registers on EventBus, builds the tab map and wires the navigation and back-stack
 * listeners. It then gates start-up on the privacy policy before running auto-login, the launch
 * goto extra, a notification-permission request and an unread-message fetch. pendingGoto and
 * remindDate are shared state: launch extras or FragmentChangeEvent set them, and onResume reads
 * them to pick a tab, open a report or show the remind dialog. EventBus subscribers react to
 * login, payment, record and unread-count events, and two result launchers forward camera and crop
 * results as events.
 */
package cn.ralvovex.bodyknows.pages.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageContract
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.umeng.message.PushAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Calendar
import java.util.TimeZone
import kotlin.system.exitProcess
import cn.ralvovex.bodyknows.App
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.configs.Config
import cn.ralvovex.bodyknows.databinding.ActivityMainBinding
import cn.ralvovex.bodyknows.dialogs.BuyVipDialog
import cn.ralvovex.bodyknows.dialogs.ConfirmDialog
import cn.ralvovex.bodyknows.dialogs.LoginStepDialog
import cn.ralvovex.bodyknows.dialogs.PrivacyPolicyDialog
import cn.ralvovex.bodyknows.dialogs.RemindDialog
import cn.ralvovex.bodyknows.dialogs.UserInfoStepDialog
import cn.ralvovex.bodyknows.entitys.AgreeAgreementEvent
import cn.ralvovex.bodyknows.entitys.CropImageEvent
import cn.ralvovex.bodyknows.entitys.FragmentChangeEvent
import cn.ralvovex.bodyknows.entitys.LoginSuccessEvent
import cn.ralvovex.bodyknows.entitys.MainShowEvent
import cn.ralvovex.bodyknows.entitys.MessageNotReadEvent
import cn.ralvovex.bodyknows.entitys.PaySuccessEvent
import cn.ralvovex.bodyknows.entitys.RecordAddEvent
import cn.ralvovex.bodyknows.entitys.TakeCameraEvent
import cn.ralvovex.bodyknows.entitys.TokenInvalidEvent
import cn.ralvovex.bodyknows.fragment.FragmentMain
import cn.ralvovex.bodyknows.fragment.FragmentMine
import cn.ralvovex.bodyknows.fragment.FragmentRecord
import cn.ralvovex.bodyknows.fragment.FragmentReport
import cn.ralvovex.bodyknows.models.MessageModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.pages.base.FullScreenActivity
import cn.ralvovex.bodyknows.utils.DateUtil
import cn.ralvovex.bodyknows.utils.DensityUtil

class MainActivity : FullScreenActivity() {
    private val TAG = "MainActivity"
    private val messageModel = MessageModel()
    /**
     * Filled once in onCreate. The keys are the navigation menu ids, which also serve as
     * back-stack entry names, so showFragment can only show a tab whose id is a key here.
     */
    private lateinit var fragments: Map<Int, Fragment>
    /**
     * 记录上一次选中的导航项, 登录取消时恢复选中
     */
    var lastSelectItemId = 0
    /**
     * Tab target taken from a launch extra or a FragmentChangeEvent. onResume acts on "MAIN",
     * "MONTH_REPORT" or "RECORD" and then clears it; while it is non-blank, onResume skips the
     * time-based reminder.
     */
    private var pendingGoto = ""
    /**
     * Date string in yyyy.M.d form, read by the MONTH_REPORT goto and by showRemind.
     */
    private var remindDate = ""
    private val binding by lazy { ActivityMainBinding.inflate(layoutInflater) }
    private val context by lazy { this }
    /**
     * Non-null means a reminder has been built. showFragment shows it again when the main tab is
     * selected, and the dialog's callback clears it together with the isRemind flag.
     */
    private var remindDialog: RemindDialog? = null

    /**
     * Kept so that a second login request cannot open another dialog while this one is still
     * showing.
     */
    private var pendingLoginDialog: LoginStepDialog? = null
    /**
     * On status 1 (logged in), user info is fetched first. If no birthday is stored and the info
     * step was never shown, the shared userInfoStepDialog runs before onLoginSuccess. Any other
     * status counts as a cancel.
     */
    private fun showLoginDialog(onLoginSuccess: (() -> Unit)? = null, onLoginCancelled: (() -> Unit)?=null) {
        if (pendingLoginDialog?.isShowing == true) return
        val loginStepDialog = LoginStepDialog(context)
        loginStepDialog.setCallBack { status, _ ->
            if (status == 1) {
                UserModel.getInstance().fetchUserInfo(false) { _, _, _ ->
                    if (!UserModel.getInstance().hasBirthday && !ValueStorageModel.getInstance().userInfoShowed) {
                        userInfoStepDialog.setCallBack { _, _ ->
                            onLoginSuccess?.invoke()
                        }.show()
                    } else {
                        onLoginSuccess?.invoke()
                    }
                }
            } else {
                onLoginCancelled?.invoke()
            }
        }
        pendingLoginDialog = loginStepDialog
        loginStepDialog.show()
    }

    /**
     * Created in onCreate, so showLoginDialog must not be reached before onCreate has run.
     */
    lateinit var userInfoStepDialog: UserInfoStepDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        EventBus.getDefault().register(this)
        userInfoStepDialog = UserInfoStepDialog(context)
        // Sets the process-wide default, so every later Calendar and date-format call in this
        // class uses Config.TIME_ZONE.
        TimeZone.setDefault(Config.TIME_ZONE)

        // createFragment first reuses a fragment the FragmentManager already holds, for example
        // one restored after recreation, so a tab never gets a second instance.
        fragments = mapOf(R.id.fragment_main to createFragment(FragmentMain::class.java), R.id.fragment_record to createFragment(
            FragmentRecord::class.java), R.id.fragment_report to createFragment(FragmentReport::class.java), R.id.fragment_mine to createFragment(
            FragmentMine::class.java))
        // A null tint list keeps the icons' own colours instead of tinting them by selection
        // state.
        binding.bottomNavigationView.itemIconTintList = null
        binding.bottomNavigationView.setOnItemSelectedListener {
            Log.d(TAG, "OnItemSelected: ${it.itemId}")
            // Record and report tabs need login. Returning true still selects the item, so a
            // cancelled login restores lastSelectItemId and a successful one shows the item's tab.
            if ((it.itemId == R.id.fragment_record || it.itemId == R.id.fragment_report) && !UserModel.getInstance().isLogined()) {
                // Returning true below selects the item at once. A cancelled login therefore has
                // to push the selection back to lastSelectItemId, which again triggers this
                // listener for the earlier tab.
                showLoginDialog(onLoginSuccess = {
                    showFragment(it.itemId)
                }, onLoginCancelled = {
                    binding.bottomNavigationView.selectedItemId = lastSelectItemId
                })
            } else {
                showFragment(it.itemId)
            }
            true
        }
        binding.bottomNavigationView.setOnItemReselectedListener {
            Log.d(TAG, "OnItemReselected: ${it.itemId}")
        }
        // Starts at 1 so that the first tab's add, which makes the count 1, is not mistaken for a
        // pop.
        var lastBackStackCount = 1
        supportFragmentManager.addOnBackStackChangedListener {
            // An empty stack means back was pressed past the first tab added, so the activity
            // closes instead of showing a blank container.
            if (supportFragmentManager.backStackEntryCount == 0) {
                finish()
            } else if (supportFragmentManager.backStackEntryCount < lastBackStackCount) {
                val entry = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1)
                // The entry name is the menu id that showFragment passed to addToBackStack.
                // Example: with the stack holding main then record, back leaves count 1, the top
                // entry parses to the main id, and the navigation is reselected to main. Setting
                // selectedItemId also runs the item-selected listener and so showFragment.
                binding.bottomNavigationView.selectedItemId = entry.name!!.toInt()
            }
            lastBackStackCount = supportFragmentManager.backStackEntryCount
        }

        if (!UserModel.getInstance().isLogined()) {
            // After recreation the FragmentManager restores the fragments itself, so only a fresh
            // start shows the first tab here.
            if (savedInstanceState == null) {
                binding.bottomNavigationView.selectedItemId = R.id.fragment_main
                showFragment(R.id.fragment_main)
            }
        } else {
            // A logged-in user's info is refreshed before the first tab is shown, unless a push's
            // goto already showed its tab.
            UserModel.getInstance().fetchUserInfo(true) { _, _, _ ->
                if (savedInstanceState == null && lastSelectItemId == 0) {
                    binding.bottomNavigationView.selectedItemId = R.id.fragment_main
                    showFragment(R.id.fragment_main)
                }
            }
        }

        // The callback runs on every start once the privacy policy stands: at once when it was
        // accepted on an earlier start, else after the dialog is accepted.
        checkAgreement(cb = {
            if (!UserModel.getInstance().isLogined()) {
                // The device token is sent only after a successful auto-login.
                autoLogin(cb = {
                    updateDeviceToken()
                })
            }
            if (UserModel.getInstance().isLogined()) {
                handleLaunchGoto()
            }
            checkNotify()
            messageModel.notRead()
        })
    }

    private fun checkNotify() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). It is
        // treated as needed when either the device or the app's target SDK is at that level.
        val hasNoti = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
        if (!ValueStorageModel.getInstance().notifyStatus && hasNoti && !XXPermissions.isGranted(context, Permission.POST_NOTIFICATIONS)) {
            // Set before the request, whatever its outcome, so the prompt is made at most once per
            // stored flag.
            ValueStorageModel.getInstance().notifyStatus = true
            XXPermissions.with(context).permission(Permission.POST_NOTIFICATIONS).request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // never is true for a permanent denial, when the system dialog can no longer
                    // appear, so the app's permission settings page is opened instead.
                    if (never) {
                        XXPermissions.startPermissionActivity(context, Permission.POST_NOTIFICATIONS)
                    }
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onResume() {
        super.onResume()
        // A pending goto is consumed here, on a real resume or on the direct call from
        // handleLaunchGoto.
        if (pendingGoto.isNotBlank()) {
            when (pendingGoto) {
                "MAIN" -> {
                    binding.bottomNavigationView.selectedItemId = R.id.fragment_main
                    showRemind()
                }

                "MONTH_REPORT" -> {
                    binding.bottomNavigationView.selectedItemId = R.id.fragment_report
                    val c = Calendar.getInstance()
                    // The report opened is the month before remindDate. Calendar clamps a day that
                    // the shorter month lacks, so the 31st of a month becomes the last day of the
                    // month before it.
                    c.time = DateUtil.getDate(remindDate, "yyyy.M.d")!!
                    c.add(Calendar.MONTH, -1)
                    (fragments[R.id.fragment_report] as FragmentReport).showReport(DateUtil.getFormatStr(
                        c.time, "yyyy.M.d"))
                }

                "RECORD" -> {
                    binding.bottomNavigationView.selectedItemId = R.id.fragment_record
                }
            }
            pendingGoto = ""
        }else{
            // Cleared before the time check, so a reminder left from an earlier resume is not
            // shown again by showFragment.
            remindDialog = null
            showRemindByTime()
        }
    }

    private fun showRemindByTime() {
        if (UserModel.getInstance().isLogined()) {
            // remindTime is "H:mm" text with "20:00" as the default, and only the hour is
            // compared. Example: with "20:30", at 20:05 the current hour is 20 and 20 >= 20, so
            // the dialog opens before 20:30.
            val remindTimes = (UserModel.getInstance().remindTime.ifBlank { "20:00" }).split(":")
            val times = Calendar.getInstance()
            val current = times[Calendar.HOUR_OF_DAY]
            // isRemind stays true from show until the dialog's callback resets it, which blocks a
            // second reminder meanwhile.
            if (current >= Integer.parseInt(remindTimes[0]) && !ValueStorageModel.getInstance().isRemind) {
                // The tab switch runs before remindDialog is assigned, so showFragment for it does
                // not reopen this dialog.
                binding.bottomNavigationView.selectedItemId = R.id.fragment_main
                remindDialog = RemindDialog(context)
                remindDialog?.setCallBack { _, _ ->
                    remindDialog = null
                    ValueStorageModel.getInstance().isRemind = false
                }
                remindDialog?.let {
                    it.show()
                    ValueStorageModel.getInstance().isRemind = true
                    App.showLoading()
                }
            }
        }
    }

    private fun checkAgreement(cb: () -> Unit) {
        if (!ValueStorageModel.getInstance().agreementStatus) {
            // Status 0 is a refusal and ends the process. Acceptance is persisted and announced on
            // EventBus before cb runs, so later starts skip the dialog.
            PrivacyPolicyDialog(context).setCallBack { status, _ ->
                if (status == 0) {
                    exitProcess(0)
                } else {
                    ValueStorageModel.getInstance().agreementStatus = true
                    EventBus.getDefault().post(AgreeAgreementEvent())
                    cb()
                }
            }.show()
        } else {
            cb()
        }
    }

    private fun autoLogin(cb: () -> Unit) {
        // cb and the goto handling run only on success. A failed auto-login ends silently.
        UserModel.getInstance().autoLogin { status, _ ->
            if (status) {
                handleLaunchGoto()
                cb()
            }
        }

    }

    /**
     * Takes the launch intent's goto with its date. onResume is called directly so the goto
     * target from the launch extras is handled now, not at the next resume.
     */
    private fun handleLaunchGoto() {
        context.intent.extras?.let { bundle ->
            Log.d(TAG, "launch goto: ${bundle.getString("goto")}")
            // A blank or absent goto keeps any pendingGoto already set, for example by a
            // FragmentChangeEvent.
            if (!bundle.getString("goto").isNullOrBlank()) {
                pendingGoto = bundle.getString("goto", "")
            }
            if (pendingGoto.isNotBlank()) {
                // The date is read only when a goto is pending, since only the goto cases use
                // remindDate.
                remindDate = bundle.getString("date", "")
            }
            onResume()
        }
    }

    fun updateDeviceToken() {
        // A blank registration id from the push SDK means there is nothing to upload yet.
        val deviceToken = PushAgent.getInstance(this).registrationId
        if (!deviceToken.isNullOrBlank()) {
            UserModel.getInstance().updateDeviceToken(false, deviceToken) { _, _ ->
                Log.d(TAG, "updateDeviceToken $deviceToken")
            }
        }
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // A null data Uri turns into the text "null", which matches neither link, so such intents
        // do nothing.
        when (intent?.data.toString()) {
            "neck://widget/record" -> {
                // The record widget link lands on the main tab.
                binding.bottomNavigationView.selectedItemId = R.id.fragment_main
            }

            "neck://widget/login" -> {
                if(!UserModel.getInstance().isLogined()){
                    showLoginDialog()
                }
            }
        }
    }

    /**
     * 在用户有更改，主页需要刷新的时候调用
     * 当前会调用自动登录
     */

    private fun onUserChangeAndNeedRefresh() {
        autoLogin { }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so no events reach this instance after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    private fun createFragment(clazz: Class<out Fragment>): Fragment {
        val f = supportFragmentManager.fragments.firstOrNull() { it.javaClass == clazz }
        return (f ?: when (clazz) {
            FragmentMain::class.java -> {
                FragmentMain.newInstance()
            }

            FragmentRecord::class.java -> {
                FragmentRecord.newInstance()
            }

            FragmentReport::class.java -> {
                FragmentReport.newInstance()
            }

            FragmentMine::class.java -> {
                FragmentMine.newInstance()
            }

            else -> {
                // Only the four tab classes are accepted; any other class fails immediately.
                throw IllegalArgumentException("argument ${clazz.simpleName} is illegal")
            }
        })
    }


    fun showFragment(menuItemId: Int) {
        // The current tab is whichever visible fragment belongs to the tab map. It is null before
        // the first tab is shown, and that case goes to the single-transaction branch below.
        val currentFragment = supportFragmentManager.fragments.firstOrNull() { it.isVisible && fragments.values.contains(it) }
        val toFragment = fragments.entries.firstOrNull { it.key == menuItemId }?.value
        if (currentFragment != null && toFragment != null) {
            Log.d(TAG, "showFragment: ${toFragment.isAdded}")
            // Hiding and showing are committed as separate transactions, both with slide
            // animations.
            supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).hide(currentFragment).commit()
            if (toFragment.isAdded) {
                supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).show(toFragment).commit()
                when (menuItemId) {
                    // Hide/show does not move a fragment through its lifecycle, so onResume is
                    // called directly to let the record and report tabs refresh when they
                    // reappear.
                    R.id.fragment_record -> (fragments[R.id.fragment_record] as FragmentRecord).onResume()
                    R.id.fragment_report -> (fragments[R.id.fragment_report] as FragmentReport).onResume()
                }
            } else {
                // The first visit to a tab adds it under its menu id as the back-stack name, which
                // the back-stack listener later parses.
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).add(R.id.fl, toFragment)
                    .addToBackStack(menuItemId.toString())
                    .commit()
            }
        } else {
            // First display: one transaction without animations. An unknown id leaves toFragment
            // null and commits an empty transaction.
            supportFragmentManager.beginTransaction().apply {
                toFragment?.let {
                    if (it.isAdded) {
                        show(toFragment)
                    } else {
                        add(R.id.fl, toFragment).addToBackStack(menuItemId.toString())
                    }
                }
            }.commit()
        }
        // Read by the cancel path of the navigation listener and by the logged-in fetch in
        // onCreate.
        lastSelectItemId = menuItemId
        if(menuItemId == R.id.fragment_main) {
            EventBus.getDefault().post(MainShowEvent())
        }
        // A reminder prepared while another tab was showing is shown once the main tab is
        // selected. Otherwise the rating prompt is checked.
        if(menuItemId == R.id.fragment_main && remindDialog != null) {
            remindDialog?.show()
            ValueStorageModel.getInstance().isRemind = true
            App.showLoading()
        }else{
            showRate()
        }
    }

    /**
     * Public so that fragments can launch the camera. Only RESULT_OK posts TakeCameraEvent, and
     * the event carries no data.
     */
    val takePhotoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        Log.d(TAG, "result.resultCode != Activity.RESULT_OK: ${result.resultCode}---1")
        if (result.resultCode != Activity.RESULT_OK) {
            return@registerForActivityResult
        }
        EventBus.getDefault().post(TakeCameraEvent())
    }

    val cropImage = registerForActivityResult(CropImageContract()) { result ->
        if (result.isSuccessful) {
            // use the returned uri
            Log.d(TAG, "${result.uriContent}")
            // Subscribers receive the cropped image's Uri as text. Cancel and failure are only
            // logged.
            EventBus.getDefault().post(CropImageEvent("${result.uriContent}"))
        } else if (result is CropImage.CancelledResult) {
            // cropping was cancelled
            Log.d(TAG, "cropping image was cancelled by the user")
        } else {
            // an error occurred
            Log.d(TAG, "cropping image failed")
        }
    }

    private fun showBadgeView(viewIndex: Int, showNumber: Int) {
        val notificationsBadge = binding.bottomNavigationView.getOrCreateBadge(viewIndex)
        notificationsBadge.badgeTextColor = ContextCompat.getColor(context, R.color.app_bg)
        notificationsBadge.backgroundColor = ContextCompat.getColor(context, R.color.title)
        notificationsBadge.number = showNumber
        // Three-digit counts get a wider offset. Example: 120 gives 10dp and 42 gives 5dp.
        if (showNumber >= 100) {
            notificationsBadge.horizontalOffset = DensityUtil.dip2px(context, 10f)
        } else {
            notificationsBadge.horizontalOffset = DensityUtil.dip2px(context, 5f)
        }
        notificationsBadge.verticalOffsetWithText = DensityUtil.dip2px(context, 2f)
    }

    @Subscribe
    fun onLoginSuccess(ev: LoginSuccessEvent) {
        Log.d(TAG, "登录成功, 刷新数据")
        messageModel.notRead()
        updateDeviceToken()
        // A fresh login may now be past the reminder hour, so the time-based reminder is checked
        // again.
        showRemindByTime()
    }

    @Subscribe
    fun onPaySuccess(ev: PaySuccessEvent) {
        Log.d(TAG, "购买成功, 刷新数据")
        // Refreshes the user info after purchase. The result is ignored here.
        UserModel.getInstance().fetchUserInfo(true){ _, _, _ ->
        }
    }

    @Subscribe
    fun onRecordAddEvent(ev: RecordAddEvent) {
        Log.d(TAG, "添加健康信号")
        // The count is persisted, and showRate acts when it reaches exactly 2.
        ValueStorageModel.getInstance().addRecordTimes = ValueStorageModel.getInstance().addRecordTimes + 1
        showRate()
    }

    private fun showRate(){
        // Prompts once: the count is moved to 3 before the dialog shows, so later records never
        // match 2 again. Status 1 opens the store page through a market link, with a web link as
        // fallback when no app handles the market link.
        if (binding.bottomNavigationView.selectedItemId == R.id.fragment_main && ValueStorageModel.getInstance().addRecordTimes == 2) {
            ValueStorageModel.getInstance().addRecordTimes = 3
            ConfirmDialog(context).setCallBack { status, _ ->
                if(status != 1){
                    return@setCallBack
                }
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=${packageName}")
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent);
                } else {
                    intent.data = Uri.parse("https://play.google.com/store/apps/details?id=${packageName}");
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent);
                    }
                }
            }.let {
                it.show()
                it.setText(context.getString(R.string.tip), context.getString(R.string.rate_us))
            }
        }
    }

    @Subscribe
    fun onNotReadMessageUpdate(ev: MessageNotReadEvent) {
        Log.d(TAG, "更新未读消息数")
        // The unread count is shown as a badge on the mine tab, and the badge is removed when the
        // count is zero.
        if (UserModel.getInstance().notReadNum > 0) {
            showBadgeView(R.id.fragment_mine, UserModel.getInstance().notReadNum)
        } else {
            binding.bottomNavigationView.removeBadge(R.id.fragment_mine)
        }
    }

    @Subscribe
    fun onFragmentChange(ev: FragmentChangeEvent) {
        Log.d(TAG, "切换页面${ev.goto}")
        // The goto is stored for the next onResume. A date with a body part instead jumps to the
        // record tab at once with that filter and clears the goto.
        pendingGoto = ev.goto
        if (ev.date != "" && ev.bodyEnum != null) {
            pendingGoto = ""
            binding.bottomNavigationView.selectedItemId = R.id.fragment_record
            val recordFragment = (fragments.entries.firstOrNull { it.key == R.id.fragment_record }?.value as FragmentRecord)
            recordFragment.setFilter(ev.date!!, ev.bodyEnum!!)
            return
        }
        // A date alone becomes remindDate. showNow opens the reminder now; otherwise the MAIN goto
        // opens it at onResume.
        if (ev.date != "") {
            remindDate = ev.date!!
            if (ev.showNow) {
                showRemind()
            }
        }
    }

    private fun showRemind() {
        val c = Calendar.getInstance()
        val todayDate = DateUtil.getFormatStr(c.time, "yyyy.M.d")
        c.add(Calendar.DATE, -1)
        val yesterdayDate = DateUtil.getFormatStr(c.time, "yyyy.M.d")

        if (UserModel.getInstance().isLogined()) {
            // Accounts that are not VIP get the reminder only for today's or yesterday's date.
            // Example: a remindDate two days back opens BuyVipDialog instead.
            if (!UserModel.getInstance().isVip() && (remindDate != todayDate) && (remindDate != yesterdayDate)) {
                BuyVipDialog(context).show()
            } else {
                remindDialog = RemindDialog(context)
                remindDialog?.setRemindDate(remindDate)
                remindDialog?.setCallBack { _, _ ->
                    remindDialog = null
                    ValueStorageModel.getInstance().isRemind = false
                }
                remindDialog?.let {
                    it.show()
                    ValueStorageModel.getInstance().isRemind = true
                    App.showLoading()
                }
            }
        }else{
            // Logged-out users get the login dialog, and the reminder is not retried after the
            // login.
            showLoginDialog()
        }
    }

    @Subscribe
    fun onTokenInvalidEvent(ev: TokenInvalidEvent) {
        Log.d(TAG, "登录失效")
    }
}
