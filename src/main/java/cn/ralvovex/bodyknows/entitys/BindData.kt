/*
 * Holds a mutable nullable name together with a bind flag that starts out false.
 */
package cn.ralvovex.bodyknows.entitys

class BindData {
    var name: String? = null
    var bind: Boolean = false
}
