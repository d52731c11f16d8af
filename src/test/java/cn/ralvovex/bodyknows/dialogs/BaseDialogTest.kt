/*
 * Exercises the dialog base class through ConfirmDialog and DateFilterDialog on a bare Activity.
 * Each dialog test shows a dialog, taps a button found by id, and checks what reached the callback
 * and that the dialog has closed. The last test checks that scanForActivity finds the activity
 * inside a ContextWrapper.
 */
package cn.ralvovex.bodyknows.dialogs

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.widget.TextView
import cn.ralvovex.bodyknows.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A dialog's buttons answer through the callback set with setCallBack, which chains.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BaseDialogTest {

    /**
     * A new activity for each test, because JUnit creates a new test instance for every method.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun confirm(button: Int): List<Int> {
        val codes = ArrayList<Int>()
        // setCallBack returns the dialog itself, which is why its result can be assigned and
        // shown.
        val dialog = ConfirmDialog(activity).setCallBack { code, _ -> codes.add(code) }
        dialog.show()
        dialog.setText("title", "content")
        dialog.findViewById<View>(button).performClick()
        // A single tap both delivers the code and dismisses the dialog.
        assertFalse(dialog.isShowing)
        return codes
    }

    @Test
    fun confirmAnswersOne() {
        assertEquals(listOf(1), confirm(R.id.query))
    }

    @Test
    fun cancelAnswersZero() {
        assertEquals(listOf(0), confirm(R.id.cancel))
    }

    @Test
    fun dateDialogTakesTitleAndClearBeforeOrAfterShow() {
        val dates = ArrayList<Any?>()
        val date = DateFilterDialog(activity)
        // The title is set before show() and showSelectAll is called after it, covering both
        // orders.
        date.setCallBack { _, data -> dates.add(data) }
        date.setTitleText("发生日期")
        date.show()
        date.showSelectAll()
        assertEquals("发生日期", date.findViewById<TextView>(R.id.title).text.toString())
        date.findViewById<View>(R.id.clear).performClick()
        // The clear button passes an empty string as the data, and the callback fires exactly
        // once.
        assertEquals(listOf(""), dates)
        assertFalse(date.isShowing)
    }

    @Test
    fun findsTheActivityBehindAWrapper() {
        assertSame(activity, ConfirmDialog(activity).scanForActivity(ContextWrapper(activity)))
    }
}
