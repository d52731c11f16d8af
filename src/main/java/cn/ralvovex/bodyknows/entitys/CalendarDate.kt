/*
 * Pairs a date string with an integer state; both can be changed later.
 */
package cn.ralvovex.bodyknows.entitys

class CalendarDate (
    var date: String,
    var state: Int
)
