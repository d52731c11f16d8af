/*
 * Loads the autoRenewAgreementContent field from AboutModel into the inherited web view under a
 * fixed title, fetching once per onCreate.
 */
package cn.ralvovex.bodyknows.pages.agreement

import android.os.Bundle
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.entitys.api.About
import cn.ralvovex.bodyknows.models.AboutModel
import cn.ralvovex.bodyknows.pages.base.BaseWebViewActivity

class RenewAgreementActivity : BaseWebViewActivity() {
    private val model = AboutModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.agree_renewal))
        fetchDatas()
    }

    private fun fetchDatas() {
        // A null result or null field skips loadHtml, so any content already loaded from intent
        // extras stays shown.
        model.about { _: Boolean, about: About?, _: Error? ->
            about?.autoRenewAgreementContent?.let { loadHtml(it) }
        }
    }

}
