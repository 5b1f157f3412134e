/*
 * Stand-in for the Firebase Analytics KTX entry point (firebase-analytics-ktx): one FirebaseAnalytics
 * for the app, as FirebaseAnalytics.getInstance gives.
 */
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

private val firebaseAnalytics = FirebaseAnalytics()

val Firebase.analytics: FirebaseAnalytics
    get() = firebaseAnalytics
