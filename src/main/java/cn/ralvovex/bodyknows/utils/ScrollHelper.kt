/*
 * Reads which adapter positions a RecyclerView currently shows, and scrolls it to a chosen
 * position. Each query on a nullable RecyclerView delegates to the matching extension on its
 * layout manager. That extension handles linear and staggered grid managers and reports
 * RecyclerView.NO_POSITION otherwise. ScrollHelper holds one attached RecyclerView and an
 * animation flag, and scroll uses the flag to pick a smooth or an immediate scroll.
 */
package cn.ralvovex.bodyknows.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 返回RecyclerView第一个可见项的位置
 */
fun RecyclerView?.findFirstVisibleItemPosition(): Int {
    // A null RecyclerView, or one without a layout manager, yields NO_POSITION.
    return this?.layoutManager.findFirstVisibleItemPosition()
}

/**
 * 返回RecyclerView第一个可见项的位置
 */
fun RecyclerView.LayoutManager?.findFirstVisibleItemPosition(): Int {
    // Stays NO_POSITION for null or for any manager that is neither linear nor staggered grid;
    // GridLayoutManager extends LinearLayoutManager and takes the linear branch.
    var firstVisiblePosition = RecyclerView.NO_POSITION
    when (this) {
        null -> {
        }
        is LinearLayoutManager -> {
            firstVisiblePosition = findFirstVisibleItemPosition()
        }
        is StaggeredGridLayoutManager -> {
            // For a staggered grid this takes the minimum across all spans.
            firstVisiblePosition = findFirstVisibleItemPositions(null).minOrNull() ?: RecyclerView.NO_POSITION
        }
    }
    return firstVisiblePosition
}

/**
 * 返回RecyclerView最后一个可见项的位置
 */
fun RecyclerView?.findLastVisibleItemPosition(): Int {
    return this?.layoutManager.findLastVisibleItemPosition()
}

/**
 * 返回RecyclerView最后一个可见项的位置
 */
fun RecyclerView.LayoutManager?.findLastVisibleItemPosition(): Int {
    // Same dispatch as the first-position variant, so unsupported managers also give NO_POSITION.
    var lastVisiblePosition = RecyclerView.NO_POSITION
    when (this) {
        null -> {
        }
        is LinearLayoutManager -> {
            lastVisiblePosition = findLastVisibleItemPosition()
        }
        is StaggeredGridLayoutManager -> {
            // The maximum across all spans.
            lastVisiblePosition = findLastVisibleItemPositions(null).maxOrNull() ?: RecyclerView.NO_POSITION
        }
    }
    return lastVisiblePosition
}

/**
 * 返回某个位置是否是RecyclerView可见范围的
 */
fun RecyclerView?.isPositionVisible(position: Int): Boolean {
    return this?.layoutManager.isPositionVisible(position)
}

/**
 * 返回某个位置是否是RecyclerView可见范围的
 */
fun RecyclerView.LayoutManager?.isPositionVisible(position: Int): Boolean {
    // The guard matters because with nothing visible both ends are NO_POSITION (-1), and -1 would
    // otherwise fall in -1..-1.
    if (position >= 0) {
        val firstVisibleItemPosition = findFirstVisibleItemPosition()
        val lastVisibleItemPosition = findLastVisibleItemPosition()
        // The range is inclusive: with first 3 and last 8, positions 3 through 8 return true and 9
        // returns false.
        return position in firstVisibleItemPosition..lastVisibleItemPosition
    }
    return false
}

/**
 * Scrolls an attached RecyclerView to a position, with or without animation as last set.
 */
class ScrollHelper {
    /**
     * Null until attach is called; before that, scroll does nothing.
     */
    private var recyclerView: RecyclerView? = null
    private val params = ScrollParams()

    fun attach(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun setScrollAnim(anim: Boolean) {
        params.scrollAnim = anim
    }

    /**
     * The position is passed to RecyclerView unchanged: the smooth path animates there, the other
     * path jumps straight to it.
     */
    fun scroll(position: Int) {
        if (params.scrollAnim) {
            recyclerView?.smoothScrollToPosition(position)
        } else {
            recyclerView?.scrollToPosition(position)
        }
    }
}
