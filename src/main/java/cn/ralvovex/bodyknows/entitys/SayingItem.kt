/*
 * Holds one saying and derives display strings from its timestamps, via TimeUtil or by cutting a
 * prefix.
 */
package cn.ralvovex.bodyknows.entitys

import cn.ralvovex.bodyknows.utils.TimeUtil

class SayingItem(
    var like: Boolean? = null,
    var likeCount: Int? = null,
    var styleCode: String? = null,
    var content: String? = null,
    var shareCount: Int? = null,
    var id: String? = null,
    var linkId: String? = null,
    var styleId: String? = null,
    var create_time: String? = null,
    var createTime: String? = null,
    var publishTime: String? = null,
) {
    fun getDateStr(): String? {
        return TimeUtil.getDateStr(this.publishTime)
    }

    fun getCreateDateStr(): String? {
        return TimeUtil.getDateStr(this.create_time, "yyyy年M月d日")
    }

    fun getDayStr(): String? {
        // Guards substring(0, 10), which would throw on shorter text: a 16-character value gives
        // its first 10 characters, a 9-character one gives null.
        if (this.publishTime.isNullOrBlank() || this.publishTime!!.length < 10) return null
        return this.publishTime!!.substring(0, 10)
    }
}
