/*
 * Defines a closed set of analytics events, each carrying a string id and optional Bundle
 * parameters; each backend decides how to name the event it receives.
 */
package co.mimelia.internal.analytics.core

import android.os.Bundle

sealed class Event() {
    abstract val id: String
    abstract val params: Bundle?

    data class AppOpen(override val params: Bundle? = null) : Event() {
        override val id = "app_open"
    }

    data class AddToBasket(override val params: Bundle? = null) : Event() {
        override val id = "add_to_basket"
    }

    data class ScreenView(override val params: Bundle? = null) : Event() {
        override val id = "screen_view"
    }

    data class SignUp(override val params: Bundle? = null) : Event() {
        override val id = "sign_up"
    }

    data class Login(override val params: Bundle? = null) : Event() {
        override val id = "login"
    }

    /**
     * The only subtype whose id is set by the caller; the Firebase backend sends that id
     * unchanged.
     */
    data class CustomEvent(override val id: String, override val params: Bundle? = null) :
        Event()
}
