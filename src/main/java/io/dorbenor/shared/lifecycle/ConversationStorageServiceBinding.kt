/*
 * Wraps the conversation DAO in a StorageService and exposes it as a Kodein singleton binding,
 * created each time this object is invoked.
 */
package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.lifecycle.modules.DaoModule
import io.dorbenor.shared.storage.StorageService
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

class ConversationStorageServiceBinding(private val builder: DI.MainBuilder, private val daoModule: DaoModule) :
    () -> DIBinding<*, *, StorageService<ConversationDTO>> {
    override fun invoke(): DIBinding<*, *, StorageService<ConversationDTO>> = builder.singleton {
        // Runs once per binding, on first retrieval.
        StorageService(daoModule.conversationDAO)
    }
}
