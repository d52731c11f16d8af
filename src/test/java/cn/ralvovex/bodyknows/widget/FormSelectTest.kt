/*
 * Robolectric tests of FormSelect set up as a "dict" select inside a real activity. One test
 * clicks it and reads the title of the picker dialog it opens. The other checks the text shown for
 * a value that matches none of the options.
 */
package cn.ralvovex.bodyknows.widget

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.dialogs.PickerWheelDialog
import cn.ralvovex.bodyknows.entitys.api.RecordSelectOption
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FormSelectTest {
    @Test
    fun dictPickerShowsItsOwnTitleAndTheValueSet() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val select = FormSelect(activity)
        select.initSelect("做什么", "doingWhat", "dict", arrayListOf(RecordSelectOption("走路", "1"), RecordSelectOption("跑步", "2")))
        // A saved value, set before the picker was ever opened, is its selection.
        select.setValue("2")
        assertEquals("2", select.getSelect())
        activity.setContentView(select)
        // The click goes through the click_view child, as a tap would, and ShadowDialog then holds
        // the dialog it opened.
        select.findViewById<View>(R.id.click_view).performClick()
        // The cast fails the test if the latest dialog is not a PickerWheelDialog.
        val picker = ShadowDialog.getLatestDialog() as PickerWheelDialog
        // The title must equal the label given as initSelect's first argument.
        assertEquals("做什么", picker.findViewById<TextView>(R.id.title).text.toString())
    }

    @Test
    fun dictWithoutOptionsTakesAStoredValue() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val select = FormSelect(activity)
        select.initSelect("做什么", "doingWhat", "dict", arrayListOf())
        select.setValue("1")
        // With an empty option list, value "1" matches nothing, so the value text shows the
        // placeholder 暂无.
        assertEquals("暂无", select.findViewById<TextView>(R.id.value).text.toString())
    }
}
