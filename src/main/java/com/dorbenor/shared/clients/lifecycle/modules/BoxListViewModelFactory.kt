@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase
import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxListViewModel

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

// Provides a BoxListViewModel
internal object BoxListViewModelFactory : (NoArgBindingDI<*>) -> BoxListViewModel {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(provider: NoArgBindingDI<*>): BoxListViewModel {
        // The TypeReference subclass keeps FetchAllDorbenorBoxUseCase as its generic supertype.
        // Kodein therefore gets the full type rather than only the raw class.
        val fetchAllDorbenorBoxUseCase = provider.directDI.Instance(
            tag = null,
            type = GenericJVMTypeTokenDelegate(
                typeToken(FetchAllDorbenorBoxUseCaseTypeReference().superType) as JVMTypeToken<FetchAllDorbenorBoxUseCase>,
                FetchAllDorbenorBoxUseCase::class.java
            )
        )

        return BoxListViewModel(
            fetchAllDorbenorBoxUseCase
        )
    }
}
