/*
 * Shows the plainLevelInfoContent field from AboutModel as styled HTML in the inherited web view,
 * under a fixed title.
 */
package cn.ralvovex.bodyknows.pages.agreement

import android.os.Bundle
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.entitys.api.About
import cn.ralvovex.bodyknows.models.AboutModel
import cn.ralvovex.bodyknows.pages.base.BaseWebViewActivity

class PainLevelActivity : BaseWebViewActivity() {
    private val model = AboutModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after the base onCreate, so it replaces any title taken from intent extras.
        setTitle(getString(R.string.pain_level))
        fetchDatas()
    }

    private fun fetchDatas() {
        model.about { _: Boolean, about: About?, _: Error? ->
            about?.plainLevelInfoContent?.let { loadHtml(it) }
        }
    }

}
