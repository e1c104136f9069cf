/*
 * Builds a conversation in two phases. The setters record fields, roles, participants and messages
 * on the inherited builder. buildAsync then fetches the company participant and the user's own
 * participant through the service, and only after both resolve does it assemble the conversation.
 * The map callbacks on those operations change builder state (roles, owner, message senders), so
 * every setter call belongs before buildAsync. buildAndSave chains a storage put after the build,
 * and builderToAddParticipants wraps this builder so later additions land in it.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ConversationSource
import io.dorbenor.shared.domain.dtos.communication.ConversationType
import io.dorbenor.shared.domain.dtos.communication.Permission
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.StaticConversationHelper
import io.dorbenor.shared.domain.dtos.communication.messages.Direction
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.storage.StorageService

/**
 * Allows the creation of a new conversation that automatically adds the own and global company participant
 */
open class ConversationAsyncBuilder(
    title: String,
    val service: ConversationHelperAsyncService,
    private val conversationStorage: StorageService<ConversationDTO>
) : ConversationBuilder(title) {
    /**
     * Applied to the finished conversation only; it has no effect on messages while they are
     * collected.
     */
    private var markAllAsRead = false
    private var userRole: Role? = null
    private var addCompanyParticipant = false

    /**
     * A team member gets the team id as companyId and the company participant requested
     * automatically; other callers opt in through withCompany.
     */
    init {
        if (service.isTeamMember()) {
            companyId = service.getTeamId()
            addCompanyParticipant = true
        }
    }

    fun withCompany(companyId: String) = apply {
        setCompanyId(companyId)
        addCompanyParticipant = true
    }

    fun withConversationSource(source: ConversationSource) = apply {
        setConversationSource(source)
    }

    fun setUserRole(role: Role) = apply {
        this.userRole = role
    }

    fun markAllAsRead() = apply { markAllAsRead = true }

    /**
     * Each override casts the base result to this subtype so chained calls keep the async methods;
     * the casts rely on the base setters returning this builder.
     */
    override fun setKind(kind: String) = super.setKind(kind) as ConversationAsyncBuilder
    override fun setConversationSource(source: ConversationSource) =
        super.setConversationSource(source) as ConversationAsyncBuilder

    override fun setType(type: ConversationType) =
        super.setType(type) as ConversationAsyncBuilder

    override fun setTitle(title: String) = super.setTitle(title) as ConversationAsyncBuilder
    override fun setPresentation(presentation: ConversationPresentation) =
        super.setPresentation(presentation) as ConversationAsyncBuilder

    override fun setOwnerId(ownerId: String) = super.setOwnerId(ownerId) as ConversationAsyncBuilder
    override fun setCompanyId(companyId: String) =
        super.setCompanyId(companyId) as ConversationAsyncBuilder

    override fun addParticipant(participant: Participant) =
        super.addParticipant(participant) as ConversationAsyncBuilder

    override fun setRole(participantId: String, role: Role) =
        super.setRole(participantId, role) as ConversationAsyncBuilder

    override fun setDefaultAdditionalPermissions(defaultAdditionalPermissions: Set<Permission>): ConversationAsyncBuilder =
        super.setDefaultAdditionalPermissions(defaultAdditionalPermissions) as ConversationAsyncBuilder

    override fun setAdditionalPermissions(
        participantId: String, additionalPermissions: Set<Permission>
    ) = super.setAdditionalPermissions(participantId, additionalPermissions)
            as ConversationAsyncBuilder

    override fun addMessage(message: MessageDTO) = super.addMessage(message) as ConversationAsyncBuilder
    override fun addMessages(messages: Collection<MessageDTO>) =
        super.addMessages(messages) as ConversationAsyncBuilder

    open fun buildAsync(): Operation<ConversationDTO> {
        val participantOps: MutableList<Operation<Participant>> = ArrayList()

        if (addCompanyParticipant) {
            // With the flag set but no companyId, nothing is fetched; when the company participant
            // resolves, its id is given the ADMIN role.
            companyId?.let { companyId ->
                participantOps += service.getCompanyParticipant(companyId).map { c ->
                    setRole(companyId, Role.ADMIN)
                    c
                }
            }
        }

        participantOps += service.getOwnParticipant().map { userParticipant ->
            val userId = userParticipant.id
            // An explicit userRole wins; otherwise a default from presentation and defaultRole is
            // stored only if no role exists yet for the user, and it is flagged as not explicit.
            userRole?.let { setRole(userId, it) } ?: run {
                if (!roles.containsKey(userId)) {
                    roles[userId] = StaticConversationHelper.getDefaultUserRole(presentation, defaultRole)
                    explicitRoles[userId] = false
                }
            }

            // The user becomes owner only when no owner was set and the presentation makes users
            // default owners.
            if (ownerId == null && StaticConversationHelper.userIsDefaultOwner(presentation)) {
                setOwnerId(userId)
            }

            // default sender if missing
            for (m in messages) {
                // Example with user u1: a message with no sender gets u1 and keeps its direction,
                // while a message from c1 is switched to TO_USER.
                if (m.senderId == null) m.senderId = userId
                if (userId != m.senderId) m.direction = Direction.TO_USER
            }
            userParticipant
        }

        // Blocks until every participant operation has resolved, so all role, owner and sender
        // changes above are done before the conversation is built.
        return Operations.combineAllBlocking(participantOps).map { initialParticipants ->
            // ensure that the participant of the direction ends up as our companyId
            var companyId = this.companyId
            // Traced with companyId c1 and participants c1 and u1: c1 is skipped, so the local
            // companyId becomes u1. With no companyId it becomes the last participant's id.
            for (p in initialParticipants) {
                if (p.id != this.companyId) {
                    companyId = p.id
                }
                if (!participants.contains(p)) {
                    // Each missing participant is inserted at the front, so later participants in
                    // the list end up ahead of earlier ones.
                    participants.add(0, p)
                }
            }
            val built = buildConversation()
            if (markAllAsRead) {
                built.ask().markAllAsRead()
            }
            // Old permissions are copied after the optional read marking, and the state is
            // generated last with the id chosen above.
            built.ask().setOldPermissionsFromNew()
            built.generateState(companyId)
            built
        }
    }

    /**
     * Saves only after a successful build; the result is whatever the storage put yields.
     */
    fun buildAndSave() = buildAsync().flatMap { conversationStorage.put(it) }

    private inner class ConversationBuilderAddParticipantsBuilder(
        private val conversationBuilder: ConversationBuilder, senderId: String,
        vararg participants: Participant
    ) : AddParticipantsBuilder(senderId, conversationBuilder.defaultRole, *participants) {
        override fun addAll() {
            participants.forEach { p ->
                conversationBuilder.addParticipant(p)
                // A role recorded under roles for the participant is used; otherwise the outer
                // builder's defaultRole applies.
                conversationBuilder.setRole(p.id, roles[p.id] ?: this@ConversationAsyncBuilder.defaultRole)
            }
            if (participants.isNotEmpty()) {
                // Initial messages are built from the outer builder's full participant list, which
                // by now includes the ones just added.
                conversationBuilder
                    .addMessages(getInitialMessages(this@ConversationAsyncBuilder.participants))
            }
        }
    }

    fun builderToAddParticipants(vararg participants: Participant): Operation<AddParticipantsBuilder> =
        service.getOwnParticipantId()
            .map {
                // Fails the operation with an IllegalStateException when the service returns no
                // own participant id.
                checkNotNull(it) { "ownParticipantId should not be null!" }
                ConversationBuilderAddParticipantsBuilder(
                    this, it, *participants
                )
            }
}
