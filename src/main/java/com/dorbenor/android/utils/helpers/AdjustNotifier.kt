/*
 * Broadcasts attribution changes to observers through a read-only LiveData view of a private
 * mutable one.
 */
package com.dorbenor.android.utils.helpers

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Notifies interested observers of Adjust state changes via [LiveData].
 */
object AdjustNotifier {
    sealed class State {
        object AttributionChanged: State()
    }

    private val mutableLiveData = MutableLiveData<State>()
    val liveData: LiveData<State>
        get() = mutableLiveData

    /**
     * postValue can be called from any thread, and observers receive the value later on the main
     * thread.
     */
    fun notifyAttributionChanged() = mutableLiveData.postValue(State.AttributionChanged)
}
