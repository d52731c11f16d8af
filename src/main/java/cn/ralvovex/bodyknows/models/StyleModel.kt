/*
 * Fetches the list of style items with a GET request to the style endpoint and hands the caller
 * the list unwrapped from the response envelope.
 */
package cn.ralvovex.bodyknows.models

import cn.ralvovex.bodyknows.entitys.Respond
import cn.ralvovex.bodyknows.entitys.StyleItem
import cn.ralvovex.bodyknows.utils.ResCallBack

class StyleModel : RequestModel() {
    companion object {
        /**
         * Returns 0 for every code.
         */
        fun getWidgetImageResId(code: String): Int {
            return 0
        }

        /**
         * Returns 0 for every code.
         */
        fun getImageResId(code: String): Int {
            return 0
        }
    }

    fun fetchData(loading: Boolean, cb: (Boolean, ArrayList<StyleItem>?, Error?) -> Unit) {
        request(
            "style/notcheck",
            "GET",
            null,
            null,
            object : ResCallBack<Respond<ArrayList<StyleItem>>>() {
                override fun onComplete(succ: Boolean, data: Respond<ArrayList<StyleItem>>?, err: Error?) {
                    // The list is null whenever the response envelope is missing; the success flag
                    // and error pass through unchanged.
                    cb(succ, data?.data, err)
                }
            },
            true,
            loading
        )
    }
}
