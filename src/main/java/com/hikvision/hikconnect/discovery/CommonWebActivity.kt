package com.hikvision.hikconnect.discovery

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import unnamed.R

/**
 * Shows a web page of the app's web server: EXTRA_URL the page, EXTRA_WEBVIEW_GOBACK whether back
 * steps back through the pages first, "forceTitleRes" the title's string resource. Opened by its
 * route, the page comes as "url" and the back flag as "cangoBack".
 */
@Route(path = "/main/common/web")
class CommonWebActivity : Activity() {
    private lateinit var webView: WebView
    private var canGoBack = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_common_web)
        canGoBack = intent.getBooleanExtra(EXTRA_WEBVIEW_GOBACK, false) || intent.getBooleanExtra(EXTRA_ROUTE_GOBACK, false)
        val titleRes = intent.getIntExtra("forceTitleRes", 0)
        if (titleRes != 0) findViewById<TextView>(R.id.title_tv).setText(titleRes)
        webView = findViewById(R.id.web_view)
        webView.webViewClient = WebViewClient()
        (intent.getStringExtra(EXTRA_URL) ?: intent.getStringExtra(EXTRA_ROUTE_URL))?.let { webView.loadUrl(it) }
    }

    override fun onBackPressed() {
        if (canGoBack && webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    companion object {
        const val EXTRA_URL = "com.hikvision.hikconnect.EXTRA_URL"
        const val EXTRA_WEBVIEW_GOBACK = "com.hikvision.hikconnect.EXTRA_WEBVIEW_GOBACK"
        const val EXTRA_ROUTE_URL = "url"
        const val EXTRA_ROUTE_GOBACK = "cangoBack"
    }
}
