package io.dorbenor.shared.domain.dtos.communication.messages

import io.dorbenor.shared.domain.dtos.communication.participants.Participant

/**
 * Generic message builder to construct any message
 */
@Suppress("UNCHECKED_CAST")
abstract class MessageBuilder<B : MessageBuilder<B, *>, M : MessageDTO> {
    var message: String? = null
    var onlyVisibleFor: Set<String>? = null
    private var hook: MessageBuildHook? = null

    var senderId: String? = null

    /**
     * Which sender should this message have
     */
    fun withSenderId(senderId: String?): B {
        this.senderId = senderId
        // This unchecked cast holds only when B is the concrete subclass itself, so chained calls
        // keep that subclass type.
        return this as B
    }

    /**
     * To which participants should this message be delivered (only applicable in a chat)
     */
    fun onlyVisibleForParticipants(onlyVisibleFor: Collection<Participant>): B = onlyVisibleFor(onlyVisibleFor.map { it.id })
    fun onlyVisibleForParticipants(vararg onlyVisibleFor: Participant): B = onlyVisibleForParticipants(onlyVisibleFor.toList())

    /**
     * To which participant ids should this message be delivered (only applicable in a chat)
     */
    fun onlyVisibleFor(onlyVisibleFor: Collection<String>): B {
        // Duplicate ids collapse in the set; an empty collection is stored but ignored by
        // justCreate.
        this.onlyVisibleFor = onlyVisibleFor.toSet()
        return this as B
    }
    fun onlyVisibleFor(vararg onlyVisibleFor: String): B = onlyVisibleFor(onlyVisibleFor.toList())

    /**
     * The actual text that should be displayed to the user
     */
    fun withMessage(message: String): B {
        this.message = message
        return this as B
    }

    fun withMessageHook(hook: MessageBuildHook): B {
        this.hook = hook
        return this as B
    }

    fun build(): M {
        val m = justCreate()
        this.hook?.afterMessageCreation(m)
        return m
    }

    /**
     * Creates the message without calling the hook. Builder values overwrite what createMessage
     * set only when they are non-null, so its defaults survive otherwise.
     */
    fun justCreate(): M {
        val m = createMessage()
        this.message?.run { m.message = this }
        // A null or empty set leaves the message's own value unchanged.
        if ((this.onlyVisibleFor?.isEmpty() == false)) {
            m.onlyVisibleFor = this.onlyVisibleFor
        }

        this.senderId?.let { m.senderId = it }
        return m
    }

    abstract fun createMessage(): M
}
