/*
 * Stand-in for the Firebase KTX entry point (firebase-common-ktx): the receiver of the product
 * extensions such as Firebase.analytics.
 */
package com.google.firebase.ktx

object Firebase
