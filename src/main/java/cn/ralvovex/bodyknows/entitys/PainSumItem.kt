package cn.ralvovex.bodyknows.entitys

/**
 * One row of the report's pain summary; type stays "" except for rows without a body region.
 */
class PainSumItem {
    var body: String? = null
    var num: Int? = null
    var content: String? = null
    var bodyType: String? = null
    var pain: String? = null
    var painNum: Int? = null
    /**
     * The only field that starts as "" instead of null.
     */
    var type: String? = ""
}
