/*
 * Builds a DocumentPreviewViewModel for a Kodein binding from two document use cases that it
 * resolves on each call.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentPreviewViewModel
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object DocumentPreviewViewModelProvider : (NoArgBindingDI<Any>) -> DocumentPreviewViewModel {
    override fun invoke(binding: NoArgBindingDI<Any>): DocumentPreviewViewModel {
        // Both dependencies are resolved by type through directDI, and a missing binding throws at
        // this call.
        return DocumentPreviewViewModel(binding.directDI.instance<FetchDocByIdUseCase>(), binding.directDI.instance<FetchDocumentUseCase>())
    }
}
