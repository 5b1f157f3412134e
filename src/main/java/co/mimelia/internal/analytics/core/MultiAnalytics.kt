/*
 * Forwards every analytics call to each wrapped backend in constructor order, behind one object.
 */
package co.mimelia.internal.analytics.core

class MultiAnalytics(private vararg val analytics: SurgeAnalytics) : SurgeAnalytics {
    override fun logEvent(event: Event) {
        // With no backends this does nothing; an exception stops later backends.
        analytics.forEach {
            it.logEvent(event)
        }
    }

    override fun setProperty(key: String, value: String) {
        analytics.forEach {
            it.setProperty(key, value)
        }
    }

    override fun setEnabled(isEnabled: Boolean) {
        analytics.forEach {
            it.setEnabled(isEnabled)
        }
    }
}
