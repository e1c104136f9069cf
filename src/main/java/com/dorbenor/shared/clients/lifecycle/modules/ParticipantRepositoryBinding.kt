/*
 * Builds a Kodein singleton binding for ParticipantRepository that uses
 * ParticipantRepositoryFactory as its creator, so the repository is built once, on first
 * retrieval, and then reused.
 */
package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.data.repository.conversation.ParticipantRepository
import org.kodein.di.DI
import org.kodein.di.bindings.DIBinding
import org.kodein.di.singleton

internal class ParticipantRepositoryBinding(private val builder: DI.Builder) : () -> DIBinding<*, *, ParticipantRepository> {
    override fun invoke(): DIBinding<*, *, ParticipantRepository> =
        builder.singleton(creator = ParticipantRepositoryFactory)
}
