package cn.ralvovex.bodyknows.dialogs

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.TestSupport
import cn.ralvovex.bodyknows.entitys.RecordFilterEntity
import cn.ralvovex.bodyknows.entitys.api.DiyType
import cn.ralvovex.bodyknows.enums.BodyEnum
import cn.ralvovex.bodyknows.models.DiyModel
import cn.ralvovex.bodyknows.widget.DiyTypeItem
import com.canhub.cropper.CropImage
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** A custom type: made with a name and an icon from the "more" sheet, recorded with, filtered by, renamed, deleted. */
@RunWith(RobolectricTestRunner::class)
class DiyTypeTest {
    @Before
    fun up() = TestSupport.startServer()

    @After
    fun down() = TestSupport.stopServer()

    @Test
    fun customTypeFromTheMoreSheet() {
        val main = RecordUi.startMain()
        // One ordinary record today; with the two custom-type records below, the tab later holds
        // three.
        RecordUi.record(RecordUi.day(0), "")
        /** Opens the "more" sheet; its custom types once there are count of them. */
        fun more(count: Int): List<DiyTypeItem> {
            main.findViewById<View>(R.id.icon_more).performClick()
            val box = RecordUi.shown<MoreDialog>().findViewById<ViewGroup>(R.id.diy_box)
            fun items() = (0 until box.childCount).map { box.getChildAt(it) }.filterIsInstance<DiyTypeItem>()
            // The sheet loads custom types asynchronously, so the wait is for the exact count.
            TestSupport.waitUntil("$count custom types") { items().size == count }
            return items()
        }
        // Returns the name dialog so a caller can check whether it closed.
        fun name(text: String) = RecordUi.shown<DiyNameDialog>().apply {
            findViewById<EditText>(R.id.dit_name_text).setText(text)
            findViewById<View>(R.id.query).performClick()
        }
        fun DiyTypeItem.title() = findViewById<TextView>(R.id.title).text.toString()

        more(0)
        RecordUi.shown<MoreDialog>().findViewById<View>(R.id.more_add).performClick()
        val add = RecordUi.shown<BodyAddDialog>()
        TestSupport.waitUntil("custom form") { add.binding.titleEditIcon.visibility == View.VISIBLE }
        add.binding.titleBox.performClick()
        name("膝盖旧伤")
        assertEquals("膝盖旧伤", add.binding.title.text.toString())
        // The icon is picked and cropped by two Activities that can't run here: the picker's result goes to the
        // dialog's own callback as the library hands it over, the crop's back to the home screen as its contract
        // reads it.
        shadowOf(main.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        RecordUi.readyPicker()
        add.binding.body.performClick()
        // A real 60×60 PNG, so the picker result and the crop both point at an existing file.
        val picked = File(main.cacheDir, "knee.png").apply {
            outputStream().use { Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Calls the library's listener directly, as the picker Activity would on return.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia.generateLocalMedia(main, picked.path)))
        val crop = shadowOf(main).nextStartedActivityForResult
        // Source and cropped image are both the picked file; the crop rectangle spans its whole
        // 60×60 area.
        val result = CropImage.ActivityResult(Uri.fromFile(picked), Uri.fromFile(picked), null, floatArrayOf(), Rect(0, 0, 60, 60), 0, Rect(0, 0, 60, 60), 1)
        // Delivered to MainActivity for the intent it started, which is where the crop contract is
        // read.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result))
        // The dialog draws its icon into a file in Downloads before uploading it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs()
        add.binding.query.performClick()
        // The dialog closes only once the save has gone through.
        TestSupport.waitUntil("saved") { !add.isShowing }
        var type: DiyType? = null
        // single() also checks that exactly one custom type exists.
        DiyModel().select(false) { _, types, _ -> type = types!!.single() }
        TestSupport.waitUntil("the type's icon") { type != null }
        // A path with this prefix, rather than the local file's, shows the icon was uploaded.
        assertTrue(type!!.icon!!.startsWith("bodyKnow/"))

        // Recorded with again from the sheet.
        val item = more(1).single()
        assertEquals("膝盖旧伤", item.title())
        item.performClick()
        // Tapping a custom type reopens the add dialog with its name filled in.
        TestSupport.waitUntil("type form") { add.isShowing && add.binding.title.text.toString() == "膝盖旧伤" }
        add.binding.query.performClick()
        TestSupport.waitUntil("saved again") { !add.isShowing }

        // Filtered by in the record tab.
        val list = RecordUi.openRecordTab(main)
        // 3 = the ordinary record plus the two saved with the custom type.
        TestSupport.waitUntil("three records") { RecordUi.rows(list).size == 3 }
        fun filter(select: RecordFilterEntity? = null) {
            main.findViewById<View>(R.id.record_filter).findViewById<View>(R.id.filter_type).performClick()
            RecordUi.shown<BodyTypeFilterDialog>().apply {
                // setSelect sets the filter directly, without turning the wheels.
                if (select != null) setSelect(select)
                else {
                    RecordUi.wheelTo(findViewById(R.id.wheel_picker_type1_wheel), "非身体部位")
                    RecordUi.wheelTo(findViewById(R.id.wheel_picker_type2_wheel), "膝盖旧伤")
                }
                findViewById<View>(R.id.query).performClick()
            }
        }
        filter()
        // substringBefore(" |") keeps only the title column of each row.
        TestSupport.waitUntil("its two records") { RecordUi.rows(list).map { it.substringBefore(" |") } == listOf("膝盖旧伤", "膝盖旧伤") }
        // Set to the parent alone, the filter takes its first row, not the custom type; set to the custom type, that.
        filter(RecordFilterEntity().apply { type1 = BodyEnum.NON_BODY_PART })
        assertEquals("非身体部位", main.findViewById<TextView>(R.id.type_title).text.toString())
        filter(RecordFilterEntity().apply { type1 = BodyEnum.NON_BODY_PART; diyType = type })
        assertEquals("非身体部位-膝盖旧伤", main.findViewById<TextView>(R.id.type_title).text.toString())

        // Renamed: its records take the new name.
        more(1).single().findViewById<View>(R.id.menu).performClick()
        RecordUi.shown<DiyMenuDialog>().findViewById<View>(R.id.rename).performClick()
        name("旧伤")
        TestSupport.waitUntil("renamed") { more(1).single().title() == "旧伤" }
        // The list already shown is expected to update without being reopened.
        TestSupport.waitUntil("records renamed") { RecordUi.rows(list).map { it.substringBefore(" |") } == listOf("旧伤", "旧伤") }
        // Renamed to the name it has: nothing to send, both dialogs close.
        more(1).single().findViewById<View>(R.id.menu).performClick()
        RecordUi.shown<DiyMenuDialog>().findViewById<View>(R.id.rename).performClick()
        assertFalse(name("旧伤").isShowing)

        // Deleted.
        more(1).single().findViewById<View>(R.id.menu).performClick()
        RecordUi.shown<DiyMenuDialog>().findViewById<View>(R.id.delete).performClick()
        RecordUi.shown<DiyDeleteConfirmDialog>().findViewById<View>(R.id.delete).performClick()
        TestSupport.waitUntil("deleted") { ShadowToast.getTextOfLatestToast() == "删除成功" }
        // An empty sheet confirms the type is gone.
        more(0)
    }
}
