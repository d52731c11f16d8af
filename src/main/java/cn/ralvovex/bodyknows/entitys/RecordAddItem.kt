/*
 * Pairs a BodyEnum given at construction with two integer counters that start at zero.
 */
package cn.ralvovex.bodyknows.entitys

import cn.ralvovex.bodyknows.enums.BodyEnum

class RecordAddItem(body: BodyEnum) {
    var isNormal = 0
    var recordNum = 0
    var body: BodyEnum = BodyEnum.OTHER

    init {
        this.body = body
    }
}
