/*
 * Pairs a selectId with a selectOptionId, both null until set.
 */
package cn.ralvovex.bodyknows.entitys.api

class RecordOther {
    var selectId: String? = null
    var selectOptionId: String? = null
}
