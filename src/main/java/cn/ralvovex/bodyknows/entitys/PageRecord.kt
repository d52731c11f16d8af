/*
 * One page of records with counters for total, size, current and page; size defaults to 20 and
 * both page counters to 1.
 */
package cn.ralvovex.bodyknows.entitys

class PageRecord<T> {
    var records: ArrayList<T>? = null
    var total: Int = 0
    var size: Int = 20
    var current: Int = 1
    var page: Int = 1
}
