/*
 * A notification record whose mutable, nullable fields default to empty strings and zero integers.
 */
package cn.ralvovex.bodyknows.entitys

class NotifyItem {
    var linkId: String? = ""
    var title: String? = ""
    var publishTime: String? = ""
    var type: Int? = 0
    var isRead: Int? = 0
    var goto: String? = ""
    var content: String? = ""
}
