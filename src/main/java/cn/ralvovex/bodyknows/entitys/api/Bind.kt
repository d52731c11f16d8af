/*
 * Holds bind status for wx, apple and account; each item starts with an empty name and false.
 */
package cn.ralvovex.bodyknows.entitys.api

class Bind {
    var wx: BindItem? = null
    var apple: BindItem? = null
    var account: BindItem? = null

    class BindItem {
        var name: String? = ""
        var bind: Boolean? = false
    }
}
