package cn.ralvovex.bodyknows.mpchart

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarChart

/**
 * The report's bar chart (FragmentReport sets it up through the BarChart API).
 */
class MyBarChart(context: Context, attrs: AttributeSet?) : BarChart(context, attrs)
