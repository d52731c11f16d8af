/*
 * Shows the account-more screen full screen by inflating its view binding on first access and
 * setting it as the content view in onCreate.
 */
package cn.ralvovex.bodyknows.pages.mine

import android.os.Bundle

import cn.ralvovex.bodyknows.databinding.ActivityAccountMoreBinding
import cn.ralvovex.bodyknows.pages.base.FullScreenActivity

class AccountMoreActivity : FullScreenActivity() {

    private val TAG = AccountMoreActivity::class.java.simpleName

    /**
     * The layout is inflated only once, the first time binding is read, which is in onCreate.
     */
    private val binding by lazy { ActivityAccountMoreBinding.inflate(layoutInflater) }
    private val context by lazy { this }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    private fun init() {

    }

    private fun setListener() {

    }
}
