/*
 * Constructs a ParticipantRepository by resolving its one constructor dependency from the
 * container; the requested type is inferred from that constructor parameter's type.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.conversation.ParticipantRepository
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance

internal object ParticipantRepositoryFactory : (NoArgBindingDI<Any>) -> ParticipantRepository {
    override fun invoke(di: NoArgBindingDI<Any>): ParticipantRepository =
        ParticipantRepository(
            di.instance()
        )
}
