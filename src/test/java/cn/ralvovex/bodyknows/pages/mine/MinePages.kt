package cn.ralvovex.bodyknows.pages.mine

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.fragment.FragmentMine
import cn.ralvovex.bodyknows.widget.SettingItem
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** For the profile-tab page tests: the tab in a host Activity, its rows, the page a row opens, the dialog on top. */
internal object MinePages {
    /** FragmentMine in a plain host Activity. */
    fun mine(): AppCompatActivity {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow so the fragment's views exist before the host is returned.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FragmentMine.newInstance()).commitNow()
        return host
    }

    /** Taps the row labelled [label] on [from] and sets up the Activity it starts. */
    fun <T : Activity> open(from: Activity, label: Int): T = start<T>(from) { row(from, label).performClick() }.get()

    /** Runs [tap] on [from] and sets up the Activity it starts (after a request, for some rows). */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> start(from: Activity, tap: () -> Unit): ActivityController<T> {
        tap()
        // Some rows start their page only after a request answers, so the start is awaited.
        TestSupport.waitUntil("started page") { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        // The class comes from the intent. T is not checked here, so a wrong T fails only where
        // the result is used.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
    }

    /**
     * Depth-first; the first SettingItem whose label matches wins. If none matches, the cast
     * throws.
     */
    fun row(from: Activity, label: Int): SettingItem = find(from.window.decorView) {
        it is SettingItem && it.findViewById<TextView>(R.id.label).text == from.getString(label)
    } as SettingItem

    fun value(item: SettingItem) = item.findViewById<TextView>(R.id.value).text.toString()

    /** The last dialog of type [T] that was shown. */
    inline fun <reified T : Dialog> dialog(): T = ShadowDialog.getShownDialogs().last { it is T } as T

    /**
     * Null when no toast was shown.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    private fun find(v: View, test: (View) -> Boolean): View? {
        if (test(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), test)?.let { return it }
        return null
    }
}
