/*
 * Adapts the analytics contract to Firebase Analytics, mapping properties and the enabled flag
 * onto user properties and collection control. The Firebase instance is obtained lazily on first
 * use.
 */
package co.mimelia.internal.analytics.firebase

import co.mimelia.internal.analytics.core.Event
import co.mimelia.internal.analytics.core.SurgeAnalytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class SurgeAnalyticsFirebase : SurgeAnalytics {

    val firebaseAnalytics: FirebaseAnalytics by lazy {
        Firebase.analytics
    }

    override fun logEvent(event: Event) {
        firebaseAnalytics.logEvent(getFirebaseEventId(event), event.params)
    }

    override fun setProperty(key: String, value: String) {
        firebaseAnalytics.setUserProperty(key, value)
    }

    override fun setEnabled(isEnabled: Boolean) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(isEnabled)
    }

    /**
     * The when covers every subtype of the sealed Event, so a new subtype fails to compile here
     * until it is mapped. Built-in events ignore their own id; for example, AddToBasket is sent as
     * Firebase's add-to-cart event.
     */
    private fun getFirebaseEventId(event: Event): String {
        return when (event) {
            is Event.AppOpen -> FirebaseAnalytics.Event.APP_OPEN
            is Event.AddToBasket -> FirebaseAnalytics.Event.ADD_TO_CART
            is Event.ScreenView -> FirebaseAnalytics.Event.SCREEN_VIEW
            is Event.SignUp -> FirebaseAnalytics.Event.SIGN_UP
            is Event.Login -> FirebaseAnalytics.Event.LOGIN
            is Event.CustomEvent -> event.id
        }
    }
}
