/*
 * Sets up process-wide state when the app starts and keeps a weak reference to the most recent
 * activity, which the loading-dialog helpers use. onCreate stores the application context,
 * registers the activity tracker, initializes MMKV, subscribes itself to EventBus, adds a
 * foreground/background listener, applies a language and registers a per-minute time receiver.
 * Third-party SDKs start only after the stored agreement flag is true, either at once in onCreate
 * or later when an AgreeAgreementEvent arrives. Both an activity being destroyed and the app
 * moving to the background send refresh broadcasts to the two widget providers.
 */
package cn.ralvovex.bodyknows

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import cn.ralvovex.bodyknows.app_widget.MiddleWidgetProvider
import cn.ralvovex.bodyknows.app_widget.SmallWidgetProvider
import cn.ralvovex.bodyknows.dialogs.LoadingDialog
import cn.ralvovex.bodyknows.entitys.AgreeAgreementEvent
import cn.ralvovex.bodyknows.models.PushHelper
import cn.ralvovex.bodyknows.models.ValueStorageModel
import cn.ralvovex.bodyknows.models.WechatModel
import cn.ralvovex.bodyknows.service.DateChangeReceiver
import cn.ralvovex.bodyknows.utils.ForegroundCallbacks
import cn.ralvovex.bodyknows.utils.LanguageUtil
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.umeng.commonsdk.UMConfigure
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class App : Application() {
    private var TAG: String = "App"
    /**
     * Created, started and resumed all point sCurActivity at that activity, while pause, stop and
     * save are ignored, so the reference still holds the last such activity after it stops.
     */
    private var lifecycleCallBack = object : ActivityLifecycleCallbacks {
        private fun updateActivity(activity: Activity) {
            // Compares against the referent, so a new WeakReference is allocated only when the
            // activity changes; a cleared reference yields null, which differs from any activity
            // and is replaced.
            if (sCurActivity?.get() != activity) {
                sCurActivity = WeakReference(activity)
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            updateActivity(activity)
        }

        override fun onActivityStarted(activity: Activity) {
            updateActivity(activity)
        }

        override fun onActivityResumed(activity: Activity) {
            updateActivity(activity)
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        // Each destroyed activity triggers a widget refresh, so closing a screen pushes current
        // data to the home-screen widgets.
        override fun onActivityDestroyed(activity: Activity) {
            Log.d(TAG, "onActivityDestroyed: ")
            updateWidget()
        }
    }

    override fun onCreate() {
        super.onCreate()
        sContext = applicationContext
        Log.d(TAG, "App onCreate111: $sContext")
        // Registered in onCreate, before any activity exists, so the first activity is captured.
        registerActivityLifecycleCallbacks(lifecycleCallBack)

        MMKV.initialize(this);
        // Needed for onAgreeAgreement to receive AgreeAgreementEvent; the subscription lasts as
        // long as the process.
        EventBus.getDefault().register(this)
        addListener()
        initLanguage()

        // 日期变更通知
        val intentFilter = IntentFilter()
        // ACTION_TIME_TICK arrives once a minute and reaches only receivers registered in code, so
        // DateChangeReceiver is registered here and not in the manifest.
        intentFilter.addAction(Intent.ACTION_TIME_TICK)
        registerReceiver(DateChangeReceiver(), intentFilter)

        // If the user agreed in an earlier session, the SDKs start at launch; otherwise they wait
        // for the event below.
        if (ValueStorageModel.getInstance().agreementStatus) {
            initSDK()
        }
        Log.d(TAG, "App onCreate222: $sContext")
    }

    // 接受通知，通过用户同意后，再调用组件接口初始化
    @Subscribe
    fun onAgreeAgreement(ev: AgreeAgreementEvent) {
        // Runs the same setup as onCreate does for returning users; initSDK has no flag of its
        // own, so each posted event runs the whole setup again.
        initSDK()
    }

    /**
     * Order: device identifier, WeChat registration, Umeng pre-init then init, then Bugly with a
     * strategy carrying app version, package name and channel; the false argument leaves the
     * CrashReport debug switch off.
     */
    private fun initSDK() {
        // 设备
        DeviceIdentifier.register(this);

        // 初始化微信sdk
        WechatModel.getInstance().register(applicationContext)

        // 友盟sdk
        UMConfigure.setLogEnabled(true)
        // 友盟预初始化
        PushHelper.preInit(this);
        // 友盟初始化
        PushHelper.init(applicationContext);

        // Bugly
        val buglyStrategy = CrashReport.UserStrategy(applicationContext)
        buglyStrategy.appVersion = "1.0.4"
        buglyStrategy.setAppPackageName(packageName)
        buglyStrategy.setAppChannel("Umeng")
        // 设置该CrashReport.CrashHandler的debug开关，开发时开启CrashHandler可在console看到错误提示
        CrashReport.initCrashReport(
            applicationContext,
            "YOUR_BUGLY_APP_ID",
            false,
            buglyStrategy
        )
    }


    /**
     * Uses the stored language if there is one; otherwise maps the first system locale's country
     * to a code. For example, "TW" gives "zh_Hans", and an unlisted country such as "US" falls
     * back to "zh".
     */
    private fun initLanguage() {
        var language = ValueStorageModel.getInstance().language

        if (language == null) {
            val local = resources.configuration.locales[0]
            language = when (local.country) {
                "CN" -> "zh"
                "HK", "MO" -> "zh_Hans"
                "TW" -> "zh_Hans"
                else -> "zh"
            }
        }

        LanguageUtil.initAppLanguage(applicationContext, language)
    }

    /**
     * If ForegroundCallbacks.init returns null, no listener is attached; going to the background
     * refreshes the widgets.
     */
    private fun addListener() {
        ForegroundCallbacks.init(this)
            ?.addListener(object : ForegroundCallbacks.Listener {
                override fun onBecameForeground() {
                    Log.d("App", "前台")
                }

                override fun onBecameBackground() {
                    Log.d("App", "后台")
                    updateWidget()
                }
            })
    }

    /**
     * Explicit intents target each provider class with its own custom action, so each provider
     * receives only its own update request.
     */
    private fun updateWidget() {
        //发出一个广播来更新widget
        val bigIntent = Intent(applicationContext, MiddleWidgetProvider::class.java)
        val smallIntent = Intent(applicationContext, SmallWidgetProvider::class.java)
        bigIntent.setAction("BIG_AUTO_UPDATE")
        smallIntent.setAction("SMALL_AUTO_UPDATE")
        sendBroadcast(bigIntent)
        sendBroadcast(smallIntent)
    }

    companion object {
        var sContext: Context? = null
        var sCurActivity: WeakReference<Activity>? = null
        var loading: LoadingDialog? = null
        /**
         * Returns at once if a dialog is already showing; otherwise it drops any stale dialog and
         * shows a new one on the tracked activity. If no activity is tracked or it has been
         * collected, loading stays null.
         */
        fun showLoading() {
            if (loading?.isShowing == true) {
                return
            }

            dismissLoading()

            sCurActivity?.get()?.let {
                loading = LoadingDialog(it)
                loading?.show()
            }
        }

        /**
         * Exceptions from dismiss are swallowed; in that case loading is not cleared, because the
         * assignment is skipped.
         */
        fun dismissLoading() {
            try {
                loading?.dismiss()
                loading = null
            } catch (e: Exception) {
            }
        }
    }
}
