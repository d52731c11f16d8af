/*
 * Groups DictItem lists under DOING_WHAT and PLAIN_TYPE; both stay null until set.
 */
package cn.ralvovex.bodyknows.entitys.api

class DictMap {
    var DOING_WHAT: ArrayList<DictItem>? = null
    var PLAIN_TYPE: ArrayList<DictItem>? = null
}
