/*
 * Describes a custom type by id, title and icon; id defaults to "0", not null.
 */
package cn.ralvovex.bodyknows.entitys.api

class DiyType {
    var id: String = "0"
    var title: String? = null
    var icon: String? = null
}
