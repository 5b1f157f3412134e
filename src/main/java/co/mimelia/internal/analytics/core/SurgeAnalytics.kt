/*
 * Common contract shared by analytics backends and the fan-out wrapper.
 */
package co.mimelia.internal.analytics.core

interface SurgeAnalytics {
    fun logEvent(event: Event)
    fun setProperty(key: String, value: String)
    fun setEnabled(isEnabled: Boolean)
}
