/*
 * Shows a web page in-app under a toolbar, with the page address and title both read from the
 * launching intent's extras; the toolbar back icon reuses onBackPressed so both exits share one
 * animation.
 */
package com.obvirix.app.modules.settings

import android.os.Bundle
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.obvirix.app.R
import kotlinx.android.synthetic.main.activity_settings_webpage.*

class SettingsWebViewActivity : AppCompatActivity() {
    // Extra keys callers put on the launching intent.
    companion object {
        const val ARG_TITLE = "TITLE"
        const val ARG_URL = "URL"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_webpage)
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
        toolbar.title = intent.getStringExtra(ARG_TITLE)
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra(ARG_URL))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super so it replaces the default exit animation.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
    }
}
