/*
 * Pairs a field name with its string value; both are mutable after construction.
 */
package cn.ralvovex.bodyknows.entitys

class FormSelectItem (
    var field: String,
    var value: String
)
