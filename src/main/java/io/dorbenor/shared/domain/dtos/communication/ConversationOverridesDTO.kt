package io.dorbenor.shared.domain.dtos.communication

/**
 * Conversation overrides; task overrides are keyed by task identifier.
 */
class ConversationOverridesDTO {
    var tasks: MutableMap<String, TaskOverride> = mutableMapOf()
    var invitationLinks: List<CreateInvitationLink>? = null
    var messages: MessageOverridesDTO? = null

    /**
     * Replaces any override already stored under the same identifier, so the last one added wins.
     */
    fun addTask(identifier: String, task: TaskOverride) {
        tasks[identifier] = task
    }
}
