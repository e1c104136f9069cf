/*
 * Builds an AddParticipantsUseCase on first request from three AppInstance globals (conversation
 * storage, the conversation API held by apiCallHelper, and the network status provider) plus a
 * CompanyRepository resolved from the container. The constructor takes them in the order storage,
 * repository, API, network status, and AppInstance must be set up before the binding is first
 * resolved.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.conversation.AddParticipantsUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.http.ConversationApi
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.NetworkStatusProvider
import org.kodein.di.DirectDIBase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal object `AddParticipantsUseCaseFactory` : Function1<NoArgBindingDI<Any>, AddParticipantsUseCase> {

    override operator fun invoke(bindingDI: NoArgBindingDI<Any>): AddParticipantsUseCase {
        val conversationStorageService: StorageService<ConversationDTO> = AppInstance.conversationStorageService
        val directDI: DirectDIBase = bindingDI.directDI
        // Resolve the CompanyRepository from the container, without a tag
        val token = typeToken(AddParticipantsUseCaseCompanyRepositoryToken().superType) as JVMTypeToken<CompanyRepository>
        // Kodein throws if no untagged CompanyRepository binding exists in this container.
        val repository = directDI.Instance(GenericJVMTypeTokenDelegate(token, CompanyRepository::class.java), null)
        // These globals are read only when this factory runs, not on later lookups of the cached
        // singleton.
        val conversationApi: ConversationApi = AppInstance.apiCallHelper.conversationApi
        val networkStatusProvider: NetworkStatusProvider = AppInstance.networkStatusProvider
        return AddParticipantsUseCase(conversationStorageService, repository, conversationApi, networkStatusProvider)
    }
}
