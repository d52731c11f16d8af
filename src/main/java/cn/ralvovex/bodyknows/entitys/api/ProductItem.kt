package cn.ralvovex.bodyknows.entitys.api

/**
 * A VIP product; isForever 1 marks a one-time (not renewing) purchase.
 */
class ProductItem {
    var id: String? = null
    var name: String? = null
    var price: String? = null
    var priceStr: String? = null
    var unitStr: String? = null
    /**
     * Any value other than 1, including null, is not a one-time purchase.
     */
    var isForever: Int? = null
}
