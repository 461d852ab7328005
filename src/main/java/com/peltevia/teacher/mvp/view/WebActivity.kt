/*
 * Hosts a banner's web page. It reads the page URL and a BannerBean from the launching intent,
 * loads the URL into the ProgressWebView, and offers a share button built from the banner's
 * fields. An SVProgressHUD is created at the start of initViews. It is shown whenever a page load
 * starts and dismissed when the load finishes, so setWebView depends on svProgressHUD being
 * assigned first.
 */
package com.peltevia.teacher.mvp.view

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.peltevia.teacher.R
import com.peltevia.teacher.base.BaseActivity
import com.peltevia.teacher.beans.BannerBean
import com.peltevia.teacher.utils.ShareUtils
import com.peltevia.teacher.weight.ProgressWebView
import com.peltevia.teacher.weight.SVProgressHUD.SVProgressHUD

class WebActivity : BaseActivity() {
    /**
     * Created in initViews before setWebView attaches the client that shows and dismisses it.
     */
    lateinit var svProgressHUD: SVProgressHUD
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        initViews()
    }

    fun initViews() {
        svProgressHUD = SVProgressHUD(this)
        // Both extras are read with no fallback, so the intent must carry "URL" and a BannerBean
        // under "AD".
        val url = intent.extras.getString("URL")
        var bannerBean = intent.extras.getParcelable<BannerBean>("AD") as BannerBean

        setWebView(url)

        findViewById<View>(R.id.return_iv).setOnClickListener { finish() }
        // Turns the title bar's right-hand icon into a visible share button.
        findViewById<View>(R.id.rightIV).visibility = View.VISIBLE
        (findViewById(R.id.rightIV) as ImageView).setImageResource(R.drawable.share_btn_icon)
        findViewById<View>(R.id.rightIV).setOnClickListener {
            // Shares the banner's title, content and id, anchored on root_view, with 1 as the last
            // argument.
            ShareUtils.init(this, bannerBean.title, bannerBean.content, bannerBean.id, findViewById(R.id.root_view), 1)
        }
    }


    private fun setWebView(url: String) {
        (findViewById(R.id.newsdetails_webview) as ProgressWebView).settings.javaScriptEnabled = true
        (findViewById(R.id.newsdetails_webview) as ProgressWebView).settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        (findViewById(R.id.newsdetails_webview) as ProgressWebView).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        (findViewById(R.id.newsdetails_webview) as ProgressWebView).settings.useWideViewPort = true
        (findViewById(R.id.newsdetails_webview) as ProgressWebView).settings.loadWithOverviewMode = true
        (findViewById(R.id.newsdetails_webview) as ProgressWebView).settings.setSupportZoom(false)
        (findViewById(R.id.newsdetails_webview) as ProgressWebView).settings.builtInZoomControls = false
        (findViewById(R.id.newsdetails_webview) as ProgressWebView).settings.displayZoomControls = false
        (findViewById(R.id.newsdetails_webview) as ProgressWebView).setWebViewClient(object : WebViewClient() {
            // Fires on each page start, including links followed inside the view, so the HUD
            // reappears on every navigation.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                svProgressHUD.showWithStatus("加载中...")
                super.onPageStarted(view, url, favicon)
            }

            // Dismisses the HUD that onPageStarted showed for this load.
            override fun onPageFinished(view: WebView?, url: String?) {
                svProgressHUD.dismiss()
                super.onPageFinished(view, url)
            }
        })
        (findViewById(R.id.newsdetails_webview) as ProgressWebView).loadUrl(url)

    }


}
