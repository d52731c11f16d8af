/*
 * Holds an integer title given at construction; date and count start out empty and zero.
 */
package cn.ralvovex.bodyknows.entitys

class DateBar(tit: Int) {
    var title: Int? = 0
    var date: String? = ""
    var count: Int? = 0

    init {
        title = tit
    }
}
