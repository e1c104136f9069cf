/*
 * Fetches view models by string tag from DIContainer's lazily built Kodein container, either
 * untyped, cast to the caller's type, or as a CommunicationListViewModel built with a list type
 * argument.
 */
package com.dorbenor.shared.clients.lifecycle

import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel

import org.kodein.di.direct
import org.kodein.di.instance

object ViewModelsProvider {

    fun provide(tag: String): ViewModel {
        return DIContainer.lazyDI.direct.instance(tag)
    }

    /**
     * The same view model, typed as the caller names it.
     */
    @JvmName("provideTyped")
    fun <T : ViewModel> provide(tag: String): T {
        // Erased cast: a wrong T fails with ClassCastException where the caller uses the result.
        @Suppress("UNCHECKED_CAST")
        return provide(tag) as T
    }

    fun provideCommunicationListViewModel(type: CommunicationListType): CommunicationListViewModel {
        val viewModel: CommunicationListViewModel by DIContainer.lazyDI.instance(tag = "CommunicationListViewModel", arg = type)
        return viewModel
    }
}
