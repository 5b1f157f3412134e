// Hand-written accessors in place of the kotlin-android-extensions plugin (not served for this Kotlin).
package kotlinx.android.synthetic.main.row_search_prediction.view

import android.view.View
import android.widget.TextView
import com.obvirix.app.R

val View.locationTextPrimary: TextView get() = findViewById(R.id.locationTextPrimary)

val View.locationTextSecondary: TextView get() = findViewById(R.id.locationTextSecondary)
