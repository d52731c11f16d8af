/*
 * Holds one record as a row; unlike RecordDetail it adds occurrenceDateTime and display names
 * beside plainType and doingWhat, and has no image or other selections.
 */
package cn.ralvovex.bodyknows.entitys.api

class RecordItem {
    var id: String? = null
    var bodyPart: String? = null
    var category: String? = null // 分类
    var occurrenceDate: String? = null
    var occurrenceTime: String? = null
    var occurrenceDateTime: String? = null
    var plainType: String? = null // 疼痛类型
    var plainTypeName: String? = null
    var plainLevel: Int? = null
    var doingWhat: String? = null // 症状时的活动
    var doingWhatName: String? =null
    var isDiy: Int? = null // 是否自定义
    var remark: String? = null

    var diyIcon: String? = null
    var diyTypeId: String? = null
    var diyName: String? = null
}
