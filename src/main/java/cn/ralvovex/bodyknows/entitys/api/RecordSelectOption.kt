package cn.ralvovex.bodyknows.entitys.api

/**
 * One option of a select: name is shown, id is the value stored.
 */
class RecordSelectOption(
    var name: String? = null,
    var id: String? = null
)
