/*
 * Constructs a ChatMessageRepository by resolving its one constructor dependency from the
 * container; the requested type is inferred from that constructor parameter's type.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.conversation.message.ChatMessageRepository
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object ChatMessageRepositoryFactory : (NoArgBindingDI<Any>) -> ChatMessageRepository {
    override fun invoke(di: NoArgBindingDI<Any>): ChatMessageRepository =
        ChatMessageRepository(
            di.instance()
        )
}
