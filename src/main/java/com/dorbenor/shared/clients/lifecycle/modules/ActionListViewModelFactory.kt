/*
 * Builds an ActionListViewModel inside a Kodein binding by resolving FetchCompanyActionListUseCase
 * from the binding's direct DI and passing it as the second constructor argument. The file-level
 * suppressions let the code use Kodein declarations that Kotlin would otherwise reject as
 * invisible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.action.FetchCompanyActionListUseCase
import com.dorbenor.shared.clients.presentation.viewModels.action.ActionListViewModel

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

// Provides an ActionListViewModel whose first dependency is left empty
internal object ActionListViewModelFactory : (NoArgBindingDI<*>) -> ActionListViewModel {
    /**
     * Erasure prevents a runtime check of the token cast, so the warning is silenced.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(provider: NoArgBindingDI<*>): ActionListViewModel {
        // A null tag matches only the untagged binding, and the TypeReference and raw class must
        // name the same type.
        val fetchCompanyActionListUseCase = provider.directDI.Instance(
            tag = null, type = GenericJVMTypeTokenDelegate(
                typeToken(FetchCompanyActionListUseCaseTypeReference().superType) as JVMTypeToken<FetchCompanyActionListUseCase>,
                FetchCompanyActionListUseCase::class.java
            )
        )

        // This factory fills the first slot with null on every call.
        return ActionListViewModel(
            null,
            fetchCompanyActionListUseCase
        )
    }
}
