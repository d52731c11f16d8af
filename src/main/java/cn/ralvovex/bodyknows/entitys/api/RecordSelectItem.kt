package cn.ralvovex.bodyknows.entitys.api

/**
 * An extra select field of the record form with its options.
 */
class RecordSelectItem {
    var id: String? = null
    var name: String? = null
    /**
     * Starts null, not empty, until options are set.
     */
    var options: ArrayList<RecordSelectOption>? = null
}
