/*
 * Carries a target string with an optional date, BodyEnum and show flag. The constructor copies
 * each one into a mutable property, and a null date is kept as null.
 */
package cn.ralvovex.bodyknows.entitys

import cn.ralvovex.bodyknows.enums.BodyEnum

class FragmentChangeEvent(tar: String, dat: String? = "", btype: BodyEnum? = null, show:Boolean = false) {
    var goto: String = ""
    var date: String? = ""
    var bodyEnum: BodyEnum? = null
    var showNow:Boolean = false
    init {
        goto = tar
        date = dat
        bodyEnum = btype
        showNow = show
    }
}
