package cn.ralvovex.bodyknows.entitys.api

/**
 * A dictionary entry: code is the stored value, name the shown text.
 */
class DictItem {
    /**
     * Store and compare by code; name is only for display.
     */
    var code: String? = null
    var name: String? = null
}
