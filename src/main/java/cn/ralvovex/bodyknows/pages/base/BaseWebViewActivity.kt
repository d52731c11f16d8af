/*
 * Hosts a full-screen web view with a title bar for HTML or URL content. onCreate inflates the
 * layout, configures the WebView, then loads the title and content from intent extras when they
 * are present, and subclasses can call setTitle and loadHtml afterwards. loadHtml appends a font
 * and text style block and loads the result against the asset base URL. Every finished page load
 * gets the same injected script for background, viewport and image width.
 */
package cn.ralvovex.bodyknows.pages.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import cn.ralvovex.bodyknows.R
import cn.ralvovex.bodyknows.databinding.ActivityWebviewBinding
import cn.ralvovex.bodyknows.utils.LanguageUtil

open class BaseWebViewActivity : FullScreenActivity() {
    private var settings: WebSettings? = null

    private val binding by lazy { ActivityWebviewBinding.inflate(layoutInflater) }
    private val context by lazy { this }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.webview.isVerticalScrollBarEnabled = false
        binding.webview.setBackgroundColor(getColor(R.color.app_bg))
        setupWebView()
        context.intent.extras?.let {
            binding.titleBar.setText(it.getString("title"))
            loadHtml(it.getString("content"))
        }
    }

    /**
     * An overload of Activity.setTitle that only changes the custom title bar text.
     */
    fun setTitle(text: String) {
        binding.titleBar.setText(text)
    }

    fun loadHtml(html: String?) {
        // Nothing happens, not even showing the web view, when LanguageUtil.getStr returns null.
        LanguageUtil.getStr(html)?.let {
            var header =
                "<style>@font-face {\n" +
                "    font-family: MyFont;\n" +
                "    src: url(\"file:///android_asset/fonts/smileysansoblique.ttf\")\n" +
                "}\n" +
                "body {word-wrap:break-word; font-size: 18px; color: #906342; line-height: 28px;" +
                "font-family: MyFont;} " +
                "p { text-align:justify; text-justify:inter-ideograph; font-family: MyFont;}</style>"
            // The style block goes after the content, and browsers still apply it to the whole
            // page.
            var htmlData: String = it.toString() + header
            Log.d("BaseWebViewActivity", htmlData)
            // The asset base URL lets the font URL and relative links resolve inside the app
            // assets, which stay readable even though file access is off.
            binding.webview.loadDataWithBaseURL(
                "file:///android_asset/",
                htmlData, "text/html",
                "utf-8",
                null
            )
            binding.webview.visibility = View.VISIBLE
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadUrl(url: String?) {
        // The immediate script acts on the current document, and the progress callback repeats it
        // when the new page reaches 100.
        url?.let {
            binding.webview.loadUrl(it)
            evaluateJS()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        settings = binding.webview.settings
        settings?.let {
            it.javaScriptCanOpenWindowsAutomatically = true
            it.useWideViewPort = true
            it.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            it.setDisplayZoomControls(false)

            //启用JS
            it.javaScriptEnabled = true
            it.allowFileAccess = false
            it.allowFileAccessFromFileURLs = false
            it.allowUniversalAccessFromFileURLs = false
            it.builtInZoomControls = true
            it.setSupportZoom(false)

            it.loadWithOverviewMode = true
        }

        binding.webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // This applies to pages from both loadHtml and loadUrl.
                if (newProgress == 100) {
                    evaluateJS()
                }
            }
        }
    }

    /**
     * Adds a no-zoom viewport meta tag, stretches every img to full width and resets the scroll to
     * the top; the result callback is null, so nothing is returned.
     */
    private fun evaluateJS() {
        val content = "" +
                "document.body.style.backgroundColor=\"#FCF6F1\";" +
                "var script = document.createElement('meta');" +
                "script.name = 'viewport';" +
                "script.content=\"width=device-width, user-scalable=no\";" +
                "document.getElementsByTagName('head')[0].appendChild(script);" +
                "var imgs = document.getElementsByTagName('img');" +
                "for (var i = 0; i < imgs.length; ++i) {" +
                "var img = imgs[i];img.style.width = \"100%\";" +
                "}" +
                "document.body.scrollTop=0;"
        binding.webview.evaluateJavascript(content, null)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
