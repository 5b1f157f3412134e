/*
 * Stand-in for Lives of LiveData-extensions (com.snakydesign.livedataextensions), which no registry
 * here serves: combineLatest on a MediatorLiveData.
 */
@file:JvmName("Lives")

package com.snakydesign.livedataextensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Emits combineFunction of the latest values of both sources, once each has emitted, and again
 * whenever either emits.
 */
@Suppress("UNCHECKED_CAST")
fun <X, T, Z> combineLatest(first: LiveData<X>, second: LiveData<T>, combineFunction: (X, T) -> Z): LiveData<Z> {
    val result = MediatorLiveData<Z>()
    var firstEmitted = false
    var secondEmitted = false
    var firstValue: X? = null
    var secondValue: T? = null
    result.addSource(first) {
        firstEmitted = true
        firstValue = it
        if (secondEmitted) result.value = combineFunction(it, secondValue as T)
    }
    result.addSource(second) {
        secondEmitted = true
        secondValue = it
        if (firstEmitted) result.value = combineFunction(firstValue as X, it)
    }
    return result
}
