/*
 * Shows a web page inside the app. initView pads the top bar below the status bar, fills the title
 * from the intent and loads the intent's URL into the WebView; the back button only finishes the
 * activity.
 */
package com.health.tracker.web

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import app.util.view.StatusBarUtils
import app.util.view.setOnClick
import com.midator.base.BaseActivity
import com.mh.gauge.intelligent.R

/** A web page: the intent's "title" above the intent's "url". */
class WebActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.fitStatusBar(this, findViewById(R.id.rl_web_top))
        // A missing title extra leaves the title empty.
        findViewById<TextView>(R.id.tv_web_title).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tv_web_back).setOnClick { finish() }
        val webView = findViewById<WebView>(R.id.wv_web)
        // Links open in this page rather than in another browser.
        webView.webViewClient = WebViewClient()
        // A missing url extra loads an empty string.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }

    override fun initData() {
    }
}
