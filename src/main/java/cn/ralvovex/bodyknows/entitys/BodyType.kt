/*
 * A tree node holding a BodyEnum. A null children argument keeps the initial empty list, so
 * childCount is then zero.
 */
package cn.ralvovex.bodyknows.entitys

import cn.ralvovex.bodyknows.enums.BodyEnum

class BodyType(
    var `enum`: BodyEnum,
    children: List<BodyType>? = null
) {
    var children: List<BodyType> = ArrayList(16)

    init {
        if (children != null) {
            this.children = children
        }
    }

    val childCount get() = children.size
}
