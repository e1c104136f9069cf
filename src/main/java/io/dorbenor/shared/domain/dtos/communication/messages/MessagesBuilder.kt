package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.utils.extensions.emptyToNull

/**
 * B is the concrete builder's own type, so every fluent setter can return it; the unchecked `this
 * as B` casts rely on each subclass passing itself as B.
 */
abstract class MessagesBuilder<B : MessagesBuilder<B, *>, out M : List<MessageDTO>> {
    var message: String? = null

    var onlyVisibleFor: Set<String>? = null

    @Suppress("NON_PRIVATE_PROPERTY_IN_EXPLICIT_API_WARNING")
    var senderId: String? = null

    private var hook: ((MessageDTO) -> Unit)? = null

    fun onlyVisibleForParticipants(onlyVisibleFor: Collection<Participant>) =
        onlyVisibleFor(onlyVisibleFor.map { it.id })

    fun onlyVisibleForParticipants(vararg onlyVisibleFor: Participant) =
        onlyVisibleForParticipants(onlyVisibleFor.toList())

    fun onlyVisibleFor(onlyVisibleFor: Collection<String>?): B {
        // Passing null clears any restriction; duplicate IDs collapse into one entry.
        this.onlyVisibleFor = onlyVisibleFor?.toSet()
        return this as B
    }

    fun onlyVisibleFor(vararg onlyVisibleFor: String): B = onlyVisibleFor(onlyVisibleFor.toList())

    fun withMessage(message: String): B {
        this.message = message
        return this as B
    }

    /**
     * Sets a hook that will be called after creating a message.
     *
     * @param hook The message build hook that should be used.
     *
     * @return The message builder itself.
     */
    fun withMessageHook(hook: MessageBuildHook): B {
        // Only one hook is stored, so a later withMessageHook call replaces the earlier one.
        this.hook = { hook.afterMessageCreation(it) }
        return this as B
    }

    /**
     * Sets a hook that will be called after creating a message.
     *
     * @param hook The message build hook that should be used.
     *
     * @return The message builder itself.
     */
    fun withMessageHook(hook: (MessageDTO) -> Unit): B {
        this.hook = hook
        return this as B
    }

    fun withSenderId(senderId: String?) = apply { this.senderId = senderId } as B

    /**
     * The hook runs once per message, after justCreate has applied the builder's message,
     * visibility and sender.
     */
    fun build(): M {
        val messages = justCreate()
        hook?.let { messages.forEach(it) }
        return messages
    }

    /**
     * This method should not be called directly from external classes unless you know what you are doing.
     * Use [build] rather than [justCreate] if you are unsure.
     *
     * @return The created message(s).
     *
     */
    fun justCreate() : M {
        val messages = createMessages()
        messages.forEach {
            // Each field is written only when set, so a null builder value keeps whatever
            // createMessages put there.
            this@MessagesBuilder.message?.let { message -> it.message = message }
            onlyVisibleFor.emptyToNull()?.let { visibility -> it.onlyVisibleFor = visibility }
            senderId?.let { senderId -> it.senderId = senderId }
        }
        return messages
    }

    abstract fun createMessages(): M
}
