@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.domain.dynamicActions.creators.async.DorbenorBoxActionAsyncCreator
import io.dorbenor.shared.domain.dtos.DorbenorBoxDTO
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

/**
 * Builds DorbenorBoxActionAsyncCreator from two untagged bindings, passed in constructor order. The
 * storage key is the full StorageService<DorbenorBoxDTO> type from the token.
 * StorageService::class.java supplies only the erased raw class.
 */
object DorbenorBoxActionAsyncCreatorFactory : (NoArgBindingDI<Any>) -> DorbenorBoxActionAsyncCreator {
    override fun invoke(bindingDI: NoArgBindingDI<Any>): DorbenorBoxActionAsyncCreator =
        DorbenorBoxActionAsyncCreator(
            bindingDI.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(DorbenorBoxActionAsyncCreatorStorageTypeReference().superType) as JVMTypeToken<StorageService<DorbenorBoxDTO>>, StorageService::class.java as Class<StorageService<DorbenorBoxDTO>>), null),
            bindingDI.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(DorbenorBoxActionAsyncCreatorConfigProviderTypeReference().superType) as JVMTypeToken<ApplicationConfigProvider>, ApplicationConfigProvider::class.java), null),
        )
}
