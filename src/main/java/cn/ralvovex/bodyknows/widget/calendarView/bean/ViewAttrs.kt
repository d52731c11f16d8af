/*
 * Reads every calendar look attribute once, in the constructor, from the CalendarView styleable,
 * with a default for each one, and keeps them as read-only values. Some defaults depend on others:
 * weekendColor falls back to whatever defaultColor resolved to, and both defaultColor and
 * selectedBgColor fall back to the app's title colour.
 */
package cn.ralvovex.bodyknows.widget.calendarView.bean

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.content.ContextCompat
import cn.ralvovex.bodyknows.R
import java.util.Calendar

/**
 * The calendar's look, read from the CalendarView attributes.
 */
class ViewAttrs(context: Context, attrs: AttributeSet?) {
    /**
     * In pixels. getDimension converts the attribute's own unit, and the fallback converts 16sp
     * with the current display metrics, so a scaled density of 2 gives 32px.
     */
    val dayFontSize: Float
    /**
     * A Calendar day constant (Calendar.SUNDAY = 1 ... Calendar.SATURDAY = 7)
     */
    val firstDayOfWeek: Int
    val hiddenColor: Int
    val weekendColor: Int
    val defaultColor: Int
    val defaultDimColor: Int
    val selectedDayColor: Int
    val selectedDayDimColor: Int
    val selectedBgColor: Int
    val selectedOpen: Boolean

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView)
        val title = ContextCompat.getColor(context, R.color.title)
        dayFontSize = a.getDimension(
            R.styleable.CalendarView_day_font_size,
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, context.resources.displayMetrics)
        )
        // Not range-checked: any int the attribute holds is kept as it is.
        firstDayOfWeek = a.getInt(R.styleable.CalendarView_first_day_of_week, Calendar.SUNDAY)
        // Defaults to fully transparent, so hidden cells show nothing unless a colour is set.
        hiddenColor = a.getColor(R.styleable.CalendarView_hidden_color, Color.TRANSPARENT)
        defaultColor = a.getColor(R.styleable.CalendarView_default_color, title)
        // Must be read after defaultColor, because its fallback is that already-resolved value and
        // not the raw default.
        weekendColor = a.getColor(R.styleable.CalendarView_weekend_color, defaultColor)
        defaultDimColor = a.getColor(R.styleable.CalendarView_default_dim_color, ContextCompat.getColor(context, R.color.border_alpha_30))
        selectedDayColor = a.getColor(R.styleable.CalendarView_selected_day_color, Color.WHITE)
        selectedDayDimColor = a.getColor(R.styleable.CalendarView_selected_day_dim_color, ContextCompat.getColor(context, R.color.white_alpha_50))
        selectedBgColor = a.getColor(R.styleable.CalendarView_selected_bg_color, title)
        selectedOpen = a.getBoolean(R.styleable.CalendarView_selected_open, true)
        // Every read happens before this call, because the TypedArray must not be used once it is
        // recycled.
        a.recycle()
    }
}
