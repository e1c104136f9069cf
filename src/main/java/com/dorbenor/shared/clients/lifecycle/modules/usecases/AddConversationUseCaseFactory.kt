/*
 * Builds an AddConversationUseCase when the container first asks for one, combining the global
 * conversation helper service from AppInstance with a CompanyRepository resolved from the same
 * container. AppInstance must be set up before this factory first runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules.usecases

import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.conversation.AddConversationUseCase
import com.dorbenor.shared.clients.lifecycle.AppInstance
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import org.kodein.di.DirectDIBase
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.type.GenericJVMTypeTokenDelegate
import org.kodein.type.JVMTypeToken
import org.kodein.type.typeToken

internal object `AddConversationUseCaseFactory` : Function1<NoArgBindingDI<Any>, AddConversationUseCase> {

    override operator fun invoke(bindingDI: NoArgBindingDI<Any>): AddConversationUseCase {
        // AppInstance is read only when this factory runs, not on later lookups of the cached
        // singleton.
        val conversationHelperAsyncService: ConversationHelperAsyncService = AppInstance.conversationHelperAsyncService
        val directDI: DirectDIBase = bindingDI.directDI
        // Resolve the CompanyRepository from the container, without a tag
        val token = typeToken(AddConversationUseCaseCompanyRepositoryToken().superType) as JVMTypeToken<CompanyRepository>
        // Kodein throws if this container holds no untagged CompanyRepository binding, so that
        // binding must be registered alongside this one.
        val repository = directDI.Instance(GenericJVMTypeTokenDelegate(token, CompanyRepository::class.java), null)
        return AddConversationUseCase(conversationHelperAsyncService, repository)
    }
}
