/*
 * Checks that each agreement activity shows its expected title and loads HTML into its WebView.
 * That HTML must begin with the matching field of the notcheck/about reply. The about data is
 * fetched directly over HTTP on first use, after start has set the server address. assertShows
 * waits for the WebView's first loadDataWithBaseURL, then compares the title and the content
 * prefix. Three pages are reached through rows of the profile tab and three are built directly.
 */
package cn.ralvovex.bodyknows.pages.agreement

import android.app.Activity
import android.webkit.WebView
import android.widget.TextView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.pages.mine.MinePages
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** Each agreement page shows its own text from notcheck/about under its own title. */
@RunWith(RobolectricTestRunner::class)
class AgreementPagesTest {
    @Before fun start() = TestSupport.startServer()
    @After fun stop() = TestSupport.stopServer()

    private val about by lazy {
        // Only the envelope's data object is kept; each page's field name picks its text from it.
        JsonParser.parseString(URL(System.getProperty("bodyknows.server") + "notcheck/about").readText()).asJsonObject.getAsJsonObject("data")
    }

    private fun assertShows(page: Activity, title: Int, field: String) {
        val web = shadowOf(page.findViewById<WebView>(R.id.webview))
        // The page receives its text asynchronously, so the looper runs until the WebView has been
        // handed data.
        TestSupport.waitUntil("$field loaded") { web.lastLoadDataWithBaseURL != null }
        assertEquals(page.getString(title), page.findViewById<TextView>(R.id.text_title).text.toString())
        // startsWith rather than equality leaves room for anything the page appends after the
        // server's text.
        assertTrue(web.lastLoadDataWithBaseURL.data.startsWith(about.get(field).asString))
    }

    @Test
    fun profileTabRowsOpenTheirPages() {
        // No login needed for these rows.
        assertShows(MinePages.open<PrivacyAgreementActivity>(MinePages.mine(), R.string.setting_label_privacy_policy), R.string.privacy_policy, "privacyAgreementContent")
        assertShows(MinePages.open<UserAgreementActivity>(MinePages.mine(), R.string.setting_label_user_agreement), R.string.user_agreement, "userAgreementContent")
        assertShows(MinePages.open<WidgetHelpActivity>(MinePages.mine(), R.string.setting_label_widget), R.string.widget_add, "widgetContent")
    }

    @Test
    fun vipRenewalAndPainLevelPages() {
        // Opened from the VIP dialog's and the record dialog's links.
        assertShows(Robolectric.buildActivity(VipAgreementActivity::class.java).setup().get(), R.string.agree_membership, "vipAgreementContent")
        assertShows(Robolectric.buildActivity(RenewAgreementActivity::class.java).setup().get(), R.string.agree_renewal, "autoRenewAgreementContent")
        assertShows(Robolectric.buildActivity(PainLevelActivity::class.java).setup().get(), R.string.pain_level, "plainLevelInfoContent")
    }
}
