/*
 * Drives the report tab of MainActivity against the test server for a logged-in user whose VIP
 * flag is set through StubServer. Records are written through RecordModel in the form the add
 * dialog sends them. The user's state is refreshed by clearing UserModel and logging in again
 * automatically, and the tab's month filter is stepped back with a tap on its wheel. Figures are
 * checked on screen and also straight from RecordModel.monthReport. Within a test the order
 * matters: records first, then the VIP flag, then the cold start, and only then the tab, so the
 * tab loads the intended state.
 */
package cn.ralvovex.bodyknows.fragment

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.adapters.PainSumItemAdapter
import cn.ralvovex.bodyknows.configs.BodyConfig
import cn.ralvovex.bodyknows.configs.Config as AppConfig
import cn.ralvovex.bodyknows.dialogs.BuyVipDialog
import cn.ralvovex.bodyknows.dialogs.MonthFilterDialog
import cn.ralvovex.bodyknows.entitys.api.Report
import cn.ralvovex.bodyknows.enums.BodyEnum
import cn.ralvovex.bodyknows.models.PasswordModel
import cn.ralvovex.bodyknows.models.RecordModel
import cn.ralvovex.bodyknows.models.UserModel
import cn.ralvovex.bodyknows.models.VipModel
import cn.ralvovex.bodyknows.pages.main.MainActivity
import com.github.gzuliyujiang.wheelview.widget.WheelView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.ByteArrayOutputStream
import java.net.URI
import java.time.YearMonth
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The report tab, opened from the main screen by a logged-in user: the sample and the buy dialog without VIP, the
 * month's report computed from the user's own records with VIP, sharing, and the second-password gate.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class FragmentReportTest {
    /**
     * The account every test logs in as and whose VIP flag StubServer.setVip changes.
     */
    private val phone = "13800000001"
    /**
     * Last month in the app's time zone; with the month before it and the current month, the
     * filter offers three months once the earliest record is two months back.
     */
    private val month = YearMonth.now(AppConfig.TIME_ZONE.toZoneId()).minusMonths(1)

    @Before
    fun setUp() {
        // The app's time zone, as MainActivity sets it; the stand-in server shares the JVM's.
        TimeZone.setDefault(AppConfig.TIME_ZONE)
        // The server starts after the default zone is set.
        TestSupport.startServer()
        TestSupport.login(phone)
        TestSupport.pastFirstStart()
    }

    @After
    fun tearDown() = TestSupport.stopServer()

    /** A record as the add dialog sends it: the part's parent as bodyPart, the part as category. */
    private fun record(part: BodyEnum, ym: YearMonth, day: Int, level: Int = 0, type: String = "", doing: String = "") {
        var done = false
        // The month and day are unpadded (day 3 of month 9 becomes year.9.3), the time is fixed at
        // 09:00, and others is an empty list.
        RecordModel().record(false, hashMapOf(
            "bodyPart" to BodyConfig.getPBodyEnum(part).name, "category" to part.name, "isDiy" to 0,
            "plainLevel" to level, "plainType" to type, "doingWhat" to doing,
            "occurrenceDate" to "${ym.year}.${ym.monthValue}.$day", "occurrenceTime" to "09:00", "others" to listOf<Any>()
        )) { ok, _ -> done = ok }
        // The wait ends only on an accepted record.
        TestSupport.waitUntil("record") { done }
    }

    /** Last month: the left knee twice, the cervical vertebra once, sleep once; the month before: the left knee once. */
    private fun knownRecords() {
        // The month before: one knee record at level 3, with pain type c and activity 1, which the
        // summary compares with last month.
        record(BodyEnum.LEFT_KNEE, month.minusMonths(1), 5, 3, "c", "1")
        // Last month holds four records on the 3rd and 10th: knee at levels 4 and 2 (maximum 4,
        // average 3.0), cervical at level 1, and sleep. Activity 2 appears twice and activity 1
        // once.
        record(BodyEnum.LEFT_KNEE, month, 3, 4, "c", "1")
        record(BodyEnum.LEFT_KNEE, month, 10, 2, "c", "2")
        record(BodyEnum.CERVICAL_VERTEBRA, month, 10, 1, "a", "2")
        // The sleep record carries no pain type or activity.
        record(BodyEnum.SLEEP, month, 3)
    }

    /** The app learns the user's state (VIP too) from the device's auto-login at a cold start, as SplashActivity does. */
    private fun coldStart() {
        // Clearing the user first means autoLogin has to refill everything, the VIP flag included,
        // from the server.
        UserModel.getInstance().cleanUserInfo()
        var done = false
        UserModel.getInstance().autoLogin { ok, _ -> done = ok }
        TestSupport.waitUntil("autoLogin") { done }
    }

    private fun report(ym: YearMonth): Report? {
        var done = false
        var report: Report? = null
        // The month is sent as year.month without padding.
        RecordModel().monthReport(false, "${ym.year}.${ym.monthValue}") { ok, r, _ -> done = ok; report = r }
        // The wait ends only when ok comes back true; a withheld report arrives as ok with a null
        // report, and the gate tests rely on that.
        TestSupport.waitUntil("month report") { done }
        return report
    }

    /** Starts the main screen and taps the report tab. */
    private fun openReport(): View {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home tab must be attached before the report tab is clicked.
        TestSupport.waitUntil("main tab") { activity.supportFragmentManager.fragments.any { it is FragmentMain } }
        activity.findViewById<View>(R.id.fragment_report).performClick()
        TestSupport.waitUntil("report tab") {
            // The fragment can be attached before its view exists, so the wait is for both.
            activity.supportFragmentManager.fragments.any { it is FragmentReport && it.view != null }
        }
        return activity.supportFragmentManager.fragments.first { it is FragmentReport }.requireView()
    }

    /** Opens the month filter, taps the month above the selected one on the wheel and queries it. */
    private fun pickEarlierMonth(view: View, months: Int) {
        view.findViewById<View>(R.id.filter_date).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MonthFilterDialog
        val wheel = dialog.findViewById<WheelView>(R.id.picker_wheel)
        // The wait lasts until the wheel holds the expected number of months, so the tap lands on
        // loaded rows.
        TestSupport.waitUntil("months") { wheel.data.size == months }
        // The wheel's rows are 40dp high around the selected one in the middle.
        val y = wheel.height / 2f - 40 * wheel.resources.displayMetrics.density
        val t = SystemClock.uptimeMillis()
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10f, y, 0))
        // Each call moves one month earlier from the current selection, so two calls reach the
        // month before last.
        dialog.findViewById<View>(R.id.query).performClick()
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * Only the RecyclerView's attached children, in display order.
     */
    private fun rows(v: View, id: Int): List<View> = v.findViewById<RecyclerView>(id).let { l -> (0 until l.childCount).map { l.getChildAt(it) } }

    /** A VIP user with known records, the report tab showing last month's report. */
    private fun lastMonthsReport(): View {
        knownRecords()
        StubServer.setVip(phone, true)
        coldStart()
        val view = openReport()
        pickEarlierMonth(view, 3)
        // The share button shows once a report is on screen.
        TestSupport.waitUntil("report") { view.findViewById<View>(R.id.filter_share).visibility == View.VISIBLE }
        return view
    }

    @Test
    fun withoutVipTheSampleAndTheBuyDialog() {
        val view = openReport()
        // Without VIP the tab shows the sample, marked by vip_gone.
        TestSupport.waitUntil("sample") { view.findViewById<View>(R.id.vip_gone).visibility == View.VISIBLE }
        assertEquals("31", text(view, R.id.record_num))
        assertEquals("80%", text(view, R.id.circle_progress_title))
        // The legend sits where the ScrollView's height would cut it short on this screen: every row shows.
        assertEquals(listOf("下肢", "头颈部", "其他类别"), rows(view, R.id.sign_list).map { text(it, R.id.item_sign_desc) })
        // The month filter is hidden in the sample.
        assertEquals(View.GONE, view.findViewById<View>(R.id.report_filter).visibility)

        view.findViewById<View>(R.id.report_learn_more).performClick()
        // The learn-more link opens the buy dialog.
        assertTrue(ShadowDialog.getShownDialogs().any { it is BuyVipDialog && it.isShowing })
    }

    @Test
    fun withVipTheChosenMonthFromTheUsersRecords() {
        knownRecords()
        StubServer.setVip(phone, true)
        coldStart()
        val view = openReport()
        // The tab opens on the current month, whose report comes when the month is over.
        TestSupport.waitUntil("current month") { view.findViewById<View>(R.id.report_none).visibility == View.VISIBLE }
        // The current month shows the report_time_error text.
        assertEquals(view.context.getString(R.string.report_time_error), text(view, R.id.report_none_text))

        pickEarlierMonth(view, 3)
        // Last month has a report, so report_none hides.
        TestSupport.waitUntil("last month") { view.findViewById<View>(R.id.report_none).visibility == View.GONE }
        assertEquals("${month.year}年${month.monthValue}月", text(view, R.id.text_date))
        // Four records: the knee twice, the cervical vertebra and sleep.
        assertEquals("4", text(view, R.id.record_num))
        // Two recorded days against the month's length, with integer division: 200 / 31 = 6, 200 /
        // 30 = 6, 200 / 28 = 7.
        assertEquals("${200 / month.lengthOfMonth()}%", text(view, R.id.circle_progress_title))
        // Two days were recorded and both have signs.
        assertEquals("本月记录了2天，其中2天有体征。身体发出的信号较多，请多加留意。", text(view, R.id.record_desc))
        assertEquals("本月左膝出现疼痛，最高等级为4级。如持续不适，请及时就医。", text(view, R.id.pain_desc))
        // The report is dated on the first of the following month.
        assertEquals("报告日期：${month.plusMonths(1).monthValue}月1日", text(view, R.id.report_date))
        // Sign legend: the two largest, then the rest together.
        assertEquals(listOf("下肢", "头颈部", "其他类别"), rows(view, R.id.sign_list).map { text(it, R.id.item_sign_desc) })
        // Each row shows part, maximum and average: the knee at 4 and (4 + 2) / 2 = 3.0, the
        // cervical vertebra at 1 and 1.0.
        assertEquals(listOf("左膝 4 3.0", "颈椎 1 1.0"),
            rows(view, R.id.pain_list).map { "${text(it, R.id.item_title)} ${text(it, R.id.item_max)} ${text(it, R.id.item_avg)}" })
        val bar = view.findViewById<com.github.mikephil.charting.charts.BarChart>(R.id.chart_bar)
        // The bar chart's first label is the activity logged twice.
        assertEquals("伏案工作中", bar.xAxis.valueFormatter.getFormattedValue(0f))
        // The pie chart has data.
        assertNotNull(view.findViewById<com.github.mikephil.charting.charts.PieChart>(R.id.chart_pie).data)
        // Summary: the days against last month, each body part with its figure and point, then the other signs.
        val sum = rows(view, R.id.pain_sum_list)
        assertEquals(listOf("总结", "左膝", "颈椎", "睡眠"), sum.map { text(it, R.id.item_title) })
        // Two recorded days this month against one the month before makes one more.
        assertEquals("本月记录天数比上月多1天。", text(sum[0], R.id.item_num_desc))
        assertEquals("本月左膝记录最多，上月也有记录，请持续关注。", text(sum[1], R.id.item_num_desc))
        // The knee's most common pain type, on both of its records.
        assertEquals("刺痛感x2", text(sum[1], R.id.item_pain_num))
        // The figure shows only on body-part rows, not on the summary or sleep rows.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE, View.GONE), sum.map { it.findViewById<View>(R.id.body_position).visibility })
        assertEquals(View.VISIBLE, sum[1].findViewById<View>(R.id.body_point).visibility)

        // Rows bound again on a refresh, of the same rows or with the sleep row moved up, look as when first bound.
        fun widths(list: Int, id: Int) = rows(view, list).map { it.findViewById<View>(id).width }
        // Moves the main looper's clock on by one second, running the work posted in that time.
        fun settle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        settle()
        // Widths are taken after the first bind, for comparison after rebinding.
        val bars = widths(R.id.pain_list, R.id.item_process)
        val nums = widths(R.id.pain_sum_list, R.id.item_num)
        val sumList = view.findViewById<RecyclerView>(R.id.pain_sum_list)
        view.findViewById<RecyclerView>(R.id.pain_list).adapter!!.notifyDataSetChanged()
        sumList.adapter!!.notifyDataSetChanged()
        settle()
        // Rebinding the same data leaves every width as it was.
        assertEquals(listOf(bars, nums), listOf(widths(R.id.pain_list, R.id.item_process), widths(R.id.pain_sum_list, R.id.item_num)))
        ((sumList.adapter as PainSumItemAdapter).list as MutableList).run { add(1, removeAt(3)) }
        sumList.adapter!!.notifyDataSetChanged()
        settle()
        val again = rows(view, R.id.pain_sum_list)
        assertEquals(listOf("总结", "睡眠", "左膝", "颈椎"), again.map { text(it, R.id.item_title) })
        // The figure's visibility follows each row's content, not the holder it reuses.
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE), again.map { it.findViewById<View>(R.id.body_position).visibility })
        // The figure and the text columns side by side.
        for (row in again) {
            val (body, pain) = listOf(R.id.body, R.id.pain).map { row.findViewById<View>(it) }
            // The two columns do not overlap horizontally in any row.
            assertTrue(body.right <= pain.left || pain.right <= body.left)
        }
    }

    @Test
    fun savesTheReportPictureToTheAlbum() {
        val view = lastMonthsReport()
        val app = RuntimeEnvironment.getApplication()
        // The shadow resolver numbers inserts from 1; the picture's bytes land here.
        val album = ByteArrayOutputStream()
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), album)

        view.findViewById<View>(R.id.filter_share).performClick()
        // The share dialog's download button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.share_download).performClick()
        // The system asks for the album permissions; the user allows them.
        val activity = view.context as MainActivity
        val asked = shadowOf(activity).lastRequestedPermission
        // Both album permissions are asked for together.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        // Nothing is inserted before the grant.
        assertEquals(0, shadowOf(app.contentResolver).insertStatements.size)
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // The grant is delivered by calling onRequestPermissionsResult directly with
        // PERMISSION_GRANTED for each permission asked.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        ShadowLooper.idleMainLooper()

        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast())
        // single() requires exactly one insert.
        val saved = shadowOf(app.contentResolver).insertStatements.single().contentValues
        assertEquals("image/png", saved.getAsString(MediaStore.Images.Media.MIME_TYPE))
        // The display name ends with share.png.
        assertTrue(saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith("share.png"))
        assertTrue(album.size() > 0)
    }

    @Test
    fun sharesThroughTheSystemChooserAndNotToAMissingWechat() {
        val view = lastMonthsReport()
        val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        // Registered so that the share can write its picture; the bytes themselves are not
        // checked.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), ByteArrayOutputStream())

        view.findViewById<View>(R.id.filter_share).performClick()
        val share = ShadowDialog.getLatestDialog()
        share.findViewById<View>(R.id.share_more).performClick()
        // Idling lets the share work start the chooser.
        ShadowLooper.idleMainLooper()
        val chooser = shadowOf(view.context as MainActivity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the SEND intent under EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        // The shared stream is the first inserted album image, the same URI the album test writes
        // to.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1),
            send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))

        // No WeChat on this device: the app says so.
        share.findViewById<View>(R.id.share_wechat).performClick()
        assertEquals(view.context.getString(R.string.share_wechat_not_install), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun secondPasswordGateOpensOnlyForTheRightPassword() {
        var done = false
        // A second password is created with its confirmation before the gate is turned on.
        PasswordModel().new(false, mapOf("secondPassword" to "1234", "reSecondPassword" to "1234")) { ok, _ -> done = ok }
        TestSupport.waitUntil("new password") { done }
        done = false
        // The gate is switched on by passing the string "true" together with the password.
        PasswordModel().open("true", "1234") { ok, _ -> done = ok }
        TestSupport.waitUntil("password on") { done }

        val view = openReport()
        val gate = view.findViewById<View>(R.id.password_box)
        // The gate covers the tab before any input.
        assertEquals(View.VISIBLE, gate.visibility)
        val input = view.findViewById<EditText>(R.id.password_text)
        input.setText("9999")
        view.findViewById<View>(R.id.button_view).performClick()
        // A wrong password shows toast_password_error and keeps the gate.
        TestSupport.waitUntil("refused") { ShadowToast.getTextOfLatestToast() == view.context.getString(R.string.toast_password_error) }
        assertEquals(View.VISIBLE, gate.visibility)

        input.setText("1234")
        view.findViewById<View>(R.id.button_view).performClick()
        // The right password hides the gate; without VIP the sample then shows behind it.
        TestSupport.waitUntil("report behind the gate") { view.findViewById<View>(R.id.vip_gone).visibility == View.VISIBLE }
        assertEquals(View.GONE, gate.visibility)
    }

    @Test
    fun monthsShowTheirOwnSectionsAndALoggedOutUserTheSample() {
        record(BodyEnum.LEFT_KNEE, month.minusMonths(1), 5, 3, "c", "1")
        // Last month gets only a sleep record, so it has no pain section.
        record(BodyEnum.SLEEP, month, 3)
        StubServer.setVip(phone, true)
        coldStart()
        val view = openReport()
        // Last month has no pain and no state; the month before has both.
        pickEarlierMonth(view, 3)
        TestSupport.waitUntil("last month") { view.findViewById<View>(R.id.filter_share).visibility == View.VISIBLE }
        // With only a sleep record, last month has no pain box.
        assertEquals(View.GONE, view.findViewById<View>(R.id.pain_box).visibility)
        pickEarlierMonth(view, 3)
        // The second pick reaches the month before, whose knee record fills the pain text.
        TestSupport.waitUntil("the month before") { text(view, R.id.pain_desc).contains("左膝") }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.pain_box).visibility)
        // That knee record carries an activity, so the activity box shows.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.doing_what_box).visibility)

        // The server restarts and forgets the token: the next request logs the device out.
        StubServer.start(URI(System.getProperty("bodyknows.server")).port)
        // Any call needing the login now runs into the forgotten token.
        UserModel.getInstance().fetchUserInfo(false) { _, _, _ -> }
        TestSupport.waitUntil("logged out") { !UserModel.getInstance().isLogined() }
        // After the logout the tab falls back to the sample without its month filter.
        TestSupport.waitUntil("sample") { view.findViewById<View>(R.id.vip_gone).visibility == View.VISIBLE }
        assertEquals(View.GONE, view.findViewById<View>(R.id.report_filter).visibility)
    }

    @Test
    fun vipGateStaysShut() {
        knownRecords()
        // Without VIP last month's report is withheld, and a redeem code does not open it.
        assertNull(report(month))
        var refused = false
        // An unknown code is refused; refused turns true only on a false ok.
        VipModel().fetchRedeemCode(false, "ANYCODE") { ok, _, _ -> refused = !ok }
        TestSupport.waitUntil("redeem") { refused }
        // The cold start makes UserModel reflect the server, which still has no VIP.
        coldStart()
        assertFalse(UserModel.getInstance().isVip())
        assertNull(report(month))

        StubServer.setVip(phone, true)
        // Once VIP is set on the server, the report comes back without another cold start.
        assertNotNull(report(month))
        // The current month has no report before it is over.
        assertNull(report(month.plusMonths(1)))
    }

    @Test
    fun figuresFromKnownRecords() {
        knownRecords()
        // A day confirmed without a record counts as a record day, not as a day with signs.
        var done = false
        // Confirms the 20th of last month without a record on it.
        RecordModel().datePost(false, "${month.year}.${month.monthValue}.20") { ok, _ -> done = ok }
        TestSupport.waitUntil("confirm") { done }
        StubServer.setVip(phone, true)
        val r = report(month)!!

        with(r.baseInfo!!) {
            // Month length, three recorded days (3rd, 10th and the confirmed 20th), four records,
            // two days with signs, and one day with one record the month before.
            assertEquals(listOf(month.lengthOfMonth(), 3, 4, 2, 1, 1),
                listOf(monthDays, recordDays, recordNums, haveSignDays, lastRecordDays, lastRecordNums))
        }
        // recordTimes starts at day 1 with index 0, so indices 2, 9, 19 and 0 are days 3, 10, 20
        // and 1, each read as day:records:isRecord.
        assertEquals(listOf("3:2:1", "10:2:1", "20:0:1", "1:0:0"),
            listOf(2, 9, 19, 0).map { r.recordTimes!![it] }.map { "${it.dayNo}:${it.recordNum}:${it.isRecord}" })
        // Signs are counted by the part's parent (the knee's twice, the cervical vertebra's once)
        // and by sleep.
        assertEquals(listOf("LOWER_LIMB 2", "NECK 1", "SLEEP 1"), r.signDistribution!!.map { "${it.bodyPartOrCategory} ${it.num}" })
        assertEquals(listOf("伏案工作中 2", "运动中 1"), r.doingWhatRank!!.map { "${it.doingWhatName} ${it.times}" })
        assertEquals(listOf("LEFT_KNEE 4 3.0 2", "CERVICAL_VERTEBRA 1 1.0 1"),
            r.plainLevelRank!!.map { "${it.category} ${it.maxLevel} ${it.avgLevel} ${it.times}" })
        // For each of the top two parts: times, most common pain type and how often it occurred.
        assertEquals(listOf("LEFT_KNEE 2 刺痛感 2", "CERVICAL_VERTEBRA 1 酸痛感 1"),
            r.max2BodyDetail!!.month!!.map { "${it.category} ${it.times} ${it.maxPlainTypeName} ${it.maxPlainTypeTimes}" })
        // The month before holds only the knee's single record.
        assertEquals(listOf("LEFT_KNEE 1"), r.max2BodyDetail!!.lastMonth!!.map { "${it.category} ${it.times}" })
        // Sleep is counted outside the body parts.
        assertEquals(listOf("SLEEP 1"), r.maxNoneBodyDetail!!.map { "${it.category} ${it.times}" })
    }

    @Test
    fun monthFilterOffersMonthsFromTheFirstRecordAndShowsAnEmptyMonthAsNone() {
        // The only record is two months back.
        record(BodyEnum.LEFT_KNEE, month.minusMonths(1), 5, 3, "c", "1")
        StubServer.setVip(phone, true)
        coldStart()
        val view = openReport()
        // The tab opens on the current month, which has no report yet.
        TestSupport.waitUntil("current month") { view.findViewById<View>(R.id.report_none).visibility == View.VISIBLE }

        // Months from the first record up to now; last month has no record.
        pickEarlierMonth(view, 3)
        // Last month is offered because the months run from the first record, but it has no
        // records and shows report_none.
        TestSupport.waitUntil("last month") { text(view, R.id.report_none_text) == view.context.getString(R.string.report_none) }
        assertEquals("${month.year}年${month.monthValue}月", text(view, R.id.text_date))
        // With no report, the scroll view is hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.scroll_view).visibility)
    }
}
