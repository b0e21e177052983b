/*
 * Shows one web page, passed by intent extra, in a WebView, with a spinner until loading
 * completes. The chrome client swaps the spinner for the page at 100 percent. The view client
 * keeps navigation in the same view and turns main-frame load errors into a retry dialog. On first
 * creation the clients are attached and the URL is loaded after layout. On recreation they are
 * attached again and the page state comes back from the saved bundle, while back steps through
 * WebView history before finishing.
 */
package com.brivara.android.screens.web

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.addCallback
import ui.BaseActivity
import app.dialogs.RetryClickListener
import com.brivara.android.R

class WebActivity : BaseActivity() {

    private var url: String? = null

    private val progressClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Intermediate progress values change nothing; only 100 reveals the page.
            if (newProgress == 100) {
                findViewById<View>(R.id.webViewLoading)?.visibility = View.GONE
                findViewById<View>(R.id.webActivityWebView)?.visibility = View.VISIBLE
            }
        }
    }

    private val errorClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            view.loadUrl(url!!)
            // Returning true after loading the URL here keeps every link inside this WebView
            // rather than handing it to another app.
            return true
        }

        override fun onReceivedError(webView: WebView?, req: WebResourceRequest?, rerr: WebResourceError?) {
            super.onReceivedError(webView, req, rerr)
            // Failures of sub-resources such as images are ignored; a null request is treated as a
            // main-frame failure.
            if (req?.isForMainFrame == false) return
            val pageView = findViewById<WebView>(R.id.webActivityWebView)
            // Hidden while the dialog is shown; the retry listener is given this WebView and the
            // activity.
            pageView.visibility = View.INVISIBLE

            val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                AlertDialog.Builder(this@WebActivity, android.R.style.Theme_DeviceDefault_Dialog_Alert)
            } else {
                AlertDialog.Builder(this@WebActivity)
            }
            builder.setTitle("")
                .setCancelable(true)
                .setMessage(R.string.default_error_message)
                .setPositiveButton(R.string.retry, RetryClickListener(pageView, this@WebActivity))
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        val extraUrl = intent.getStringExtra("WEB_ACTIVITY_URL")
        // Without a URL there is nothing to show, so the activity closes at once.
        if (extraUrl == null) {
            finish()
            return
        }
        url = extraUrl

        // Only on first creation. After recreation the page comes back through
        // onRestoreInstanceState, so the clients are attached again and the page shown.
        if (savedInstanceState == null) {
            findViewById<View>(R.id.webActivityWebView)?.post {
                // Attach the clients and load the requested page
                val webView = findViewById<WebView>(R.id.webActivityWebView)
                webView.webChromeClient = progressClient
                webView.webViewClient = errorClient
                url?.let { webView.loadUrl(it) }
            }
        } else {
            findViewById<View>(R.id.webViewLoading)?.visibility = View.GONE
            findViewById<WebView>(R.id.webActivityWebView).apply { webChromeClient = progressClient; webViewClient = errorClient; visibility = View.VISIBLE }
        }

        // Back steps through the WebView's history and closes the activity only when no earlier
        // page remains.
        onBackPressedDispatcher.addCallback(this) {
            val webView = findViewById<WebView?>(R.id.webActivityWebView)
            if (webView != null && webView.canGoBack()) {
                webView.goBack()
            } else {
                finish()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.webview_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.close_web_view -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the WebView's history in the bundle that onRestoreInstanceState later passes to
        // restoreState.
        findViewById<WebView>(R.id.webActivityWebView)?.saveState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        findViewById<WebView>(R.id.webActivityWebView)?.restoreState(savedInstanceState)
    }
}
