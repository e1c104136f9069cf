/*
 * Abstract serializable base for identity requests whose subclasses supply four properties.
 */
package io.dorbenor.shared.domain.dtos.ident

import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable
abstract class IdentRequest {
    abstract val conversationId: String
    abstract val identProvider: IdentProvider
    abstract val step: String
    abstract val taskIdentifier: String

    /**
     * Labels output with the base class name, not the subclass's, and adds provider, conversation,
     * task, then step in that order.
     */
    override fun toString(): String = ObjectStringBuilder(IdentRequest::class.simpleName!!)
        .add(this::identProvider)
        .add(this::conversationId)
        .add(this::taskIdentifier)
        .add(this::step)
        .toString()
}
