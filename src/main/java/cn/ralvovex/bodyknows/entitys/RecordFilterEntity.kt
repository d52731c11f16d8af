/*
 * Groups optional filter criteria: a date that starts empty, and a DiyType and two BodyEnum values
 * that start null.
 */
package cn.ralvovex.bodyknows.entitys

import cn.ralvovex.bodyknows.entitys.api.DiyType
import cn.ralvovex.bodyknows.enums.BodyEnum

class RecordFilterEntity {
    var date: String? = ""
    var diyType: DiyType? = null
    var type1: BodyEnum? = null
    var type2: BodyEnum? = null
}
