/*
 * Holds one record in full: body part, category, occurrence date and time, plain type and level,
 * activity, remark, image and custom-type fields.
 */
package cn.ralvovex.bodyknows.entitys.api

class RecordDetail {
    var id: String? = null
    var bodyPart: String? = null
    var category: String? = null
    var occurrenceDate: String? = null
    var occurrenceTime: String? = null
    var plainType: String? = null
    var plainLevel: Int? = null
    var doingWhat: String? = null
    var isDiy: Int? = null
    var remark: String? = null
    var img: String? = null
    /**
     * Each entry pairs a selectId with a selectOptionId.
     */
    var others: ArrayList<RecordOther>? = null

    // 自定义
    var diyIcon: String? = null
    var diyTypeId: String? = null
    var diyName: String? = null
}
