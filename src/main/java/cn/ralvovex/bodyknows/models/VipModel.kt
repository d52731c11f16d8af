package cn.ralvovex.bodyknows.models

import cn.ralvovex.bodyknows.entitys.Respond
import cn.ralvovex.bodyknows.entitys.api.ProductItem
import cn.ralvovex.bodyknows.entitys.api.ProductPage
import cn.ralvovex.bodyknows.utils.ResCallBack

/**
 * Wrappers for the VIP endpoints; each hands cb the data field of the response envelope, so data
 * is null when the request fails or the envelope is empty.
 */
class VipModel : RequestModel() {
    /**
     * The VIP products, as {page: {records: [...]}}.
     */
    fun product(loading: Boolean, cb: (Boolean, ProductPage<ProductItem>?, Error?) -> Unit) {
        this.request("vip/product", "GET", null, null, object : ResCallBack<Respond<ProductPage<ProductItem>>>() {
            override fun onComplete(succ: Boolean, data: Respond<ProductPage<ProductItem>>?, err: Error?) {
                cb(succ, data?.data, err)
            }
        }, true, loading)
    }

    /**
     * The Alipay order string of a renewing product: an "alipays" URI or an SDK order string.
     */
    fun fetchAliPayInfo(loading: Boolean, id: String, cb: (Boolean, String?, Error?) -> Unit) {
        fetchOrder("vip/alipay", loading, id, cb)
    }

    /**
     * The Alipay SDK order string of a one-time (isForever) product.
     */
    fun fetchAliPayInfo2(loading: Boolean, id: String, cb: (Boolean, String?, Error?) -> Unit) {
        fetchOrder("vip/alipay2", loading, id, cb)
    }

    /**
     * Both order endpoints take the same productId body and return a plain string; only the path
     * differs.
     */
    private fun fetchOrder(path: String, loading: Boolean, id: String, cb: (Boolean, String?, Error?) -> Unit) {
        this.request(path, "POST", mapOf("productId" to id), null, object : ResCallBack<Respond<String>>() {
            override fun onComplete(succ: Boolean, data: Respond<String>?, err: Error?) {
                cb(succ, data?.data, err)
            }
        }, true, loading)
    }

    /**
     * Redeems a code; success only means the server took it, the VIP state comes from a new login.
     */
    fun fetchRedeemCode(loading: Boolean, code: String?, cb: (Boolean, Any?, Error?) -> Unit) {
        // code is sent as it is, null included.
        this.request("vip/redeem", "POST", mapOf("code" to code), null, object : ResCallBack<Respond<Any>>() {
            override fun onComplete(succ: Boolean, data: Respond<Any>?, err: Error?) {
                cb(succ, data?.data, err)
            }
        }, true, loading)
    }
}
