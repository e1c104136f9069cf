/*
 * Builds FetchAllDorbenorBoxUseCase by resolving two dependencies from the container, first a
 * DorbenorBoxRepository and then a BoxSortCriteriaProvider. Each lookup pairs a generic token
 * captured by a TypeReference subclass with the raw class and passes a null tag, so untagged
 * bindings for both types must be registered.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.domain.dorbenorBox.BoxSortCriteriaProvider
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

object FetchAllDorbenorBoxUseCaseFactory: (NoArgBindingDI<*>) -> FetchAllDorbenorBoxUseCase {
    /**
     * Both casts are unchecked because typeToken is not typed to the target type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(di: NoArgBindingDI<*>): FetchAllDorbenorBoxUseCase = with(di) { FetchAllDorbenorBoxUseCase(directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(FetchAllDorbenorBoxUseCaseRepositoryType().superType) as JVMTypeToken<DorbenorBoxRepository>, DorbenorBoxRepository::class.java), null), directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(FetchAllDorbenorBoxUseCaseProviderType().superType) as JVMTypeToken<BoxSortCriteriaProvider>, BoxSortCriteriaProvider::class.java), null)) }
}
