/*
 * Supplies the single ViewModel used for picking a contact or conversation. create accepts only a
 * class to which ContactOrConversationViewModel is assignable, fetches that instance from
 * ViewModelsProvider by its simple class name, and throws IllegalArgumentException for any other
 * class.
 */
package com.dorbenor.android.conversation.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dorbenor.shared.clients.lifecycle.ViewModelsProvider
import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel

import javax.inject.Inject

class SelectContactOrConversationViewModelFactory @Inject constructor() : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(ContactOrConversationViewModel::class.java) -> {
                getContactOrConversationViewModel()
            }
            else -> throw IllegalArgumentException(
                "SelectContactOrConversationViewModelFactory cannot provide" + " viewModel for type " + modelClass.name
            )
        }
    }

    /**
     * Uses the key "ContactOrConversationViewModel". The cast to T is unchecked, so a wrong type
     * is not caught here but only where the caller uses the result.
     */
    fun <T> getContactOrConversationViewModel(): T =
        ViewModelsProvider.provide(ContactOrConversationViewModel::class.simpleName!!) as T
}
