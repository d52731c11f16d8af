/*
 * Mutable settings for one scroll request; scrollPosition defaults to -1 and animation is on by
 * default.
 */
package cn.ralvovex.bodyknows.utils

data class ScrollParams(
    /* 滚动到指定位置 */
    var scrollPosition: Int = -1,
    /* 滚动方式 */
    var scrollType: Int = 0,
    /* 滚动时是否带动画 */
    var scrollAnim: Boolean = true,
    /* 滚动的偏移量 */
    var scrollOffset: Int = 0,
    var isFromAddItem: Boolean = false
)
