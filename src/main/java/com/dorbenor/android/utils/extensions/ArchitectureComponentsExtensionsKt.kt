/*
 * Wraps a lambda in a LiveData observer bound to this lifecycle owner and returns it, so callers
 * can later pass it to removeObserver.
 */
package com.dorbenor.android.utils.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observe LiveData via an observer using a lambda.
 */
fun <T> LifecycleOwner.observe(liveData: LiveData<T>, action: (t: T) -> Unit): Observer<T> {
    // A null emission never reaches action, because apply on null is skipped.
    val wrappedObserver = Observer<T> { it -> it?.apply { action(this) } }
    liveData.observe(this, wrappedObserver)

    return wrappedObserver
}
