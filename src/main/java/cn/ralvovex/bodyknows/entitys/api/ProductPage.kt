/*
 * Holds a list of records of type T and a nested page of the same type.
 */
package cn.ralvovex.bodyknows.entitys.api

class ProductPage<T> {
    var page: ProductPage<T>? = null
    var records: ArrayList<T>? = null
}
