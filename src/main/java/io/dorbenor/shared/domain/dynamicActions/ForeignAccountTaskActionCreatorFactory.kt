/*
 * Builds the ForeignAccountTaskActionCreator when its singleton binding first needs one. It
 * resolves a StorageService of ForeignAccountDTO and a VariableResolveService from the container,
 * each through a TypeReference-derived token, and passes both to the constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.ForeignAccountTaskActionCreator
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.VariableResolveService

import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal object ForeignAccountTaskActionCreatorFactory : (NoArgBindingDI<out Any>) -> ForeignAccountTaskActionCreator {
    override fun invoke(singleton: NoArgBindingDI<out Any>): ForeignAccountTaskActionCreator {
        // The storage token keeps the ForeignAccountDTO argument, so this lookup cannot match a
        // StorageService bound for another DTO. The cast on the raw class is unchecked and only
        // fixes the static type.
        val storageService = singleton.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken(ForeignAccountStorageServiceTypeReference().superType) as JVMTypeToken<StorageService<ForeignAccountDTO>>,
                StorageService::class.java as Class<StorageService<ForeignAccountDTO>>
            )
        )
        val variableResolveService = singleton.directDI.Instance(
            GenericJVMTypeTokenDelegate(
                typeToken(VariableResolveServiceTypeReference().superType) as JVMTypeToken<VariableResolveService>,
                VariableResolveService::class.java
            )
        )
        return ForeignAccountTaskActionCreator(storageService, variableResolveService)
    }
}
