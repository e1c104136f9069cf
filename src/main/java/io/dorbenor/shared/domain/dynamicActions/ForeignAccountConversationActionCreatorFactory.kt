/*
 * Resolves the single dependency of ForeignAccountConversationActionCreator from the injector
 * handed to the binding. Kodein calls invoke with a NoArgBindingDI when the singleton is first
 * needed. directDI.Instance then does an immediate lookup against the container that holds this
 * binding.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.creators.async.ForeignAccountConversationActionCreator
import io.dorbenor.shared.domain.foreignAccounts.ForeignAccountDTO
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

/**
 * Builds ForeignAccountConversationActionCreator from one untagged
 * StorageService<ForeignAccountDTO> binding. The lookup throws if only a different StorageService
 * type, such as StorageService<DorbenorBoxDTO>, is bound.
 */
object ForeignAccountConversationActionCreatorFactory : (NoArgBindingDI<Any>) -> ForeignAccountConversationActionCreator {
    /**
     * StorageService::class.java is cast to the parameterized class only to fit the delegate's
     * type. The runtime class stays the erased StorageService, while the token carries
     * ForeignAccountDTO.
     */
    override fun invoke(bindingDI: NoArgBindingDI<Any>): ForeignAccountConversationActionCreator =
        ForeignAccountConversationActionCreator(
            bindingDI.directDI.Instance(GenericJVMTypeTokenDelegate(typeToken(ForeignAccountConversationActionCreatorStorageTypeReference().superType) as JVMTypeToken<StorageService<ForeignAccountDTO>>, StorageService::class.java as Class<StorageService<ForeignAccountDTO>>), null),
        )
}
