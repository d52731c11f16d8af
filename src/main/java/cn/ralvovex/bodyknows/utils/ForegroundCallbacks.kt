package cn.ralvovex.bodyknows.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.WeakHashMap

/**
 * Tells listeners when the app as a whole comes to the foreground (its first started activity) or
 * goes to the background (its last started activity stopped).
 */
class ForegroundCallbacks private constructor() : Application.ActivityLifecycleCallbacks {

    interface Listener {
        fun onBecameForeground()
        fun onBecameBackground()
    }

    private val listeners = ArrayList<Listener>()
    /**
     * Started minus stopped activities. A switch starts the new activity before the old one stops,
     * so the count stays above zero.
     */
    private var started = 0

    /** True while one of the app's activities is started, i.e. on screen. */
    val isForeground: Boolean
        get() = started > 0

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    override fun onActivityStarted(activity: Activity) {
        // Post-increment: listeners fire only on the 0 to 1 step.
        if (started++ == 0) {
            listeners.forEach { it.onBecameForeground() }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Pre-decrement: listeners fire only on the 1 to 0 step.
        if (--started == 0) {
            listeners.forEach { it.onBecameBackground() }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        /**
         * Weak keys keep the map from holding the Application alive; there is one tracker per
         * application.
         */
        private val instances = WeakHashMap<Application, ForegroundCallbacks>()

        /**
         * Registers the tracker on the application once and returns it.
         */
        fun init(application: Application): ForegroundCallbacks {
            return instances.getOrPut(application) {
                ForegroundCallbacks().also { application.registerActivityLifecycleCallbacks(it) }
            }
        }
    }
}
