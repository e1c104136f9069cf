/*
 * Singleton function object that returns a new, empty MediatorLiveData of integration pass state,
 * with no sources, on every call.
 */
package com.dorbenor.android.conversation.presentation

import androidx.lifecycle.MediatorLiveData

private object IntegrationPassStateFactory : () -> MediatorLiveData<ConversationDetailViewModel.IntegrationPassState> {

    override fun invoke(): MediatorLiveData<ConversationDetailViewModel.IntegrationPassState> {
        return MediatorLiveData()
    }
}
