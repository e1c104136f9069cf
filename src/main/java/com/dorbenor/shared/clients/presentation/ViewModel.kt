/*
 * Base view model that exposes the lifecycle viewModelScope as vmCoroutineScope and cancels that
 * scope when the model is cleared.
 */
package com.dorbenor.shared.clients.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

open class ViewModel: androidx.lifecycle.ViewModel() {
    val vmCoroutineScope: CoroutineScope = viewModelScope

    public override fun onCleared() {
        super.onCleared()
        vmCoroutineScope.cancel()
    }
}
