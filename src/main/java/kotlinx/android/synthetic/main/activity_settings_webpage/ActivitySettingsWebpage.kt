// Hand-written accessors in place of the kotlin-android-extensions plugin (not served for this Kotlin).
package kotlinx.android.synthetic.main.activity_settings_webpage

import android.app.Activity
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.obvirix.app.R

val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)

val Activity.webView: WebView get() = findViewById(R.id.webView)
