/*
 * Constructs a ConversationRepository from one container-resolved dependency plus the team info
 * provider. The provider is read from the global AppInstance rather than the container, at the
 * moment the singleton is first created.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.lifecycle.AppInstance
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object ConversationRepositoryFactory : (NoArgBindingDI<Any>) -> ConversationRepository {
    override fun invoke(di: NoArgBindingDI<Any>): ConversationRepository =
        ConversationRepository(
            di.instance(),
            AppInstance.teamInfoProvider
        )
}
