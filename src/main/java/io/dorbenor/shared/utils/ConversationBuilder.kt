/*
 * Collects conversation settings through chainable setters and turns them into a ConversationDTO
 * in buildConversation. Participants, roles, messages and per-participant permissions live in
 * public mutable collections, so callers and subclasses can fill them directly as well as through
 * the setters. buildConversation fills gaps with defaults: participants without a role get the
 * default role, the company id stands in for a missing owner, and a missing list of second factors
 * becomes NONE. It also writes back into roles, explicitRoles and the owner id. Any ThinkOwl
 * settings become a meta-information message appended after all other messages.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.communication.AuthenticationFactor
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ConversationSource
import io.dorbenor.shared.domain.dtos.communication.ConversationType
import io.dorbenor.shared.domain.dtos.communication.CreateExpirationInformationDTO
import io.dorbenor.shared.domain.dtos.communication.Permission
import io.dorbenor.shared.domain.dtos.communication.RestrictionReason
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.domain.dtos.communication.StaticConversationHelper
import io.dorbenor.shared.domain.dtos.communication.ThinkOwlSettings
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MetaInformationMessageDTO
import io.dorbenor.shared.domain.dtos.communication.participants.Participant

/**
 * The title comes from the constructor and can be replaced later with setTitle.
 */
open class ConversationBuilder(private var title: String) {
    /**
     * Besides being copied to the DTO, the company id serves as owner during build when no owner
     * id was set.
     */
    var companyId: String? = null
    val participants = mutableListOf<Participant>()
    val roles = mutableMapOf<String, Role>()
    val messages = mutableListOf<MessageDTO>()
    val additionalPermissions = mutableMapOf<String, Set<Permission>>()

    open fun setKind(kind: String) = apply { this.kind = kind }

    open fun setType(type: ConversationType) = apply { this.type = type }
    open fun setTitle(title: String) = apply { this.title = title }
    open fun setPresentation(presentation: ConversationPresentation) = apply { this._presentation = presentation }

    open fun setOwnerId(ownerId: String) = apply { this._ownerId = ownerId }
    open fun setCompanyId(companyId: String) = apply { this.companyId = companyId }

    open fun setCompanySettingId(companySettingId: String?) = apply { this.companySettingId = companySettingId }
    open fun setOnboardingVersion(onboardingVersion: String?) = apply { this.onboardingVersion = onboardingVersion }
    /**
     * Goes through addParticipantImpl, so adding a participant that is already present replaces
     * the old entry rather than duplicating it.
     */
    open fun addParticipant(participant: Participant) = apply {
        addParticipantImpl(participant)
    }

    fun addCompanyParticipant(companyApiDTO: CompanyApiDTO) =
        addParticipant(StaticConversationHelper.toParticipant(companyApiDTO))

    /**
     * A role set here is marked explicit, which stops buildConversation from raising the owner to
     * ADMIN over it.
     */
    open fun setRole(participantId: String, role: Role) = apply {
        roles[participantId] = role
        explicitRoles[participantId] = true
    }

    open fun setConversationSource(source: ConversationSource) = apply { this.source = source }

    fun setAllowedSecondAuthFactors(allowedSecondAuthFactors: List<AuthenticationFactor>?) =
        apply { this.allowedSecondAuthFactors = allowedSecondAuthFactors }

    /**
     * The remove uses Participant's equals, so an equal entry is dropped and the new instance goes
     * to the end of the list; the latest instance wins.
     */
    fun addParticipantImpl(participant: Participant) {
        participants.remove(participant)
        participants += participant
    }

    open fun setDefaultAdditionalPermissions(defaultAdditionalPermissions: Set<Permission>) =
        apply { this.defaultAdditionalPermissions = defaultAdditionalPermissions }

    /**
     * Replaces any earlier set for the same participant; buildConversation copies each set into a
     * new mutable set.
     */
    open fun setAdditionalPermissions(participantId: String, additionalPermissions: Set<Permission>) = apply {
        this.additionalPermissions[participantId] = additionalPermissions
    }

    fun setExpirationInformationDTO(expirationInformationDTO: CreateExpirationInformationDTO?) =
        apply { this.expirationInformationDTO = expirationInformationDTO }

    fun setLogoId(logoId: String?) = apply { this.logoId = logoId }
    open fun addMessage(message: MessageDTO) = apply { messages += message }

    open fun addMessages(messages: Collection<MessageDTO>) = apply { this.messages += messages }

    private var kind: String? = null
    /**
     * Stays B2C unless setType is called.
     */
    private var type: ConversationType = ConversationType.B2C
    private var _presentation: ConversationPresentation? = null
    private var _ownerId: String? = null
    private var companySettingId: String? = null
    private var onboardingVersion: String? = null
    val ownerId get() = _ownerId
    val presentation get() = _presentation
    private var source: ConversationSource? = null
    private var allowedSecondAuthFactors: List<AuthenticationFactor>? = null
    private var defaultAdditionalPermissions: Set<Permission>? = null
    private var expirationInformationDTO: CreateExpirationInformationDTO? = null
    private var logoId: String? = null
    private var restrictionReason: RestrictionReason? = null

    private var thinkOwlSettings: ThinkOwlSettings? = null

    /**
     * Given to every participant that has no role at build time, and written to the DTO as its
     * default role.
     */
    internal val defaultRole = Role.DEFAULT
    /**
     * buildConversation stores false here for participants that received the default role, and
     * true for roles that were put into the roles map directly.
     */
    val explicitRoles = mutableMapOf<String, Boolean>() // true if the role is explizit

    /**
     * Unlike the other setters, this one returns Unit and cannot be chained.
     */
    fun setThinkOwlSettings(thinkOwlSettings: ThinkOwlSettings) {
        this.thinkOwlSettings = thinkOwlSettings
    }

    internal fun buildConversation(): ConversationDTO {
        val conversationDTO = ConversationDTO()
        conversationDTO.title = this.title
        this@ConversationBuilder.kind?.let { conversationDTO.kind = it }
        conversationDTO.type = type
        // The owner falls back to the company only when none was set; it is applied later only if
        // a participant with that id exists.
        this@ConversationBuilder.companyId?.let {
            conversationDTO.companyId = it
            if (this.ownerId == null) {
                this.setOwnerId(it)
            }
        }
        this@ConversationBuilder.presentation?.let { conversationDTO.presentation = it }
        this@ConversationBuilder.source?.let { conversationDTO.source = it }
        // Example: roles["a"] was put into the map directly, without setRole, so explicitRoles has
        // no key "a"; it is marked true here and is not overridden when the owner is raised to
        // ADMIN.
        this.participants.forEach { participant ->
            val participantId = participant.id
            conversationDTO.addParticipant(participant)
            if (!roles.containsKey(participantId)) {
                explicitRoles[participantId] = false
                roles[participantId] = defaultRole
            } else if (participantId !in explicitRoles) {
                explicitRoles[participantId] = true
            }
        }
        // Every entry of roles is applied, including entries whose id matches no added
        // participant.
        conversationDTO.roles = mutableMapOf()
        roles.forEach { (participantId, role) ->
            conversationDTO.ask().setParticipantRole(participantId, role)
        }
        // An explicit default set wins; otherwise the helper derives one from the DTO's
        // presentation.
        conversationDTO.defaultAdditionalPermissions = (this.defaultAdditionalPermissions
            ?: StaticConversationHelper.getDefaultAdditionalPermissions(conversationDTO.presentation)).toMutableSet()
        conversationDTO.defaultRole = defaultRole
        conversationDTO.allowedSecondAuthFactors = this.allowedSecondAuthFactors ?: listOf(AuthenticationFactor.NONE)
        conversationDTO.additionalPermissions = this.additionalPermissions.mapValues { it.value.toMutableSet() }.toMutableMap()
        conversationDTO.companySettingId = this.companySettingId
        conversationDTO.onboardingVersion = this.onboardingVersion

        // An owner id that matches no participant is ignored, and the DTO's ownerId is left
        // untouched.
        val ownerId = this.ownerId
        if (ownerId != null) {
            val owner = conversationDTO.ask().getParticipant(ownerId)
            if (owner != null) {
                conversationDTO.ownerId = ownerId
            }
        }

        // Example: the company "c1" is a participant and is the owner by fallback, with no setRole
        // call; it got Role.DEFAULT and explicitRoles["c1"] = false above, so it is raised to
        // ADMIN here. After setRole("c1", Role.DEFAULT) it would stay DEFAULT.
        conversationDTO.ask().owner?.let { oldOwner ->
            if (roles[oldOwner.id] == null || explicitRoles[oldOwner.id] != true) {
                conversationDTO.ask().setParticipantRole(oldOwner.id, Role.ADMIN)
            }
        }
        // Messages are added only after participants, roles and owner are in place.
        messages.forEach { message ->
            conversationDTO.addMessage(message)
        }
        restrictionReason?.let {
            conversationDTO.restrictionReason = it
        }

        this@ConversationBuilder.expirationInformationDTO?.let {
            // An expiration of zero or negative hours is dropped, and the conversation gets no
            // expiration.
            if (it.validForHours > 0) {
                conversationDTO.expirationInformation = it
            }
        }
        this@ConversationBuilder.logoId?.let { conversationDTO.logoId = it }

        // Each key is added only when its value is set or enabled. The meta message is still
        // appended when none apply, for example when both strings are empty, the chatbot is off
        // and the intent is null.
        thinkOwlSettings?.let {
            val metaInfo = MetaInformationMessageDTO()

            if (!it.businessProcessKey.isNullOrEmpty()) {
                metaInfo.addInformation("thinkowl:process-definition-key", info = "${it.businessProcessKey}")
            }

            if (!it.folderId.isNullOrEmpty()) {
                metaInfo.addInformation("thinkowl:folder-id-key", info = "${it.folderId}")
            }

            if (it.enableChatbot) {
                metaInfo.addInformation("thinkowl:enable-chatbot", "true")
            }

            if (it.intent != null) {
                val intentAsString = it.intent!!
                metaInfo.addInformation("thinkowl:intent-id-key", info = intentAsString)
            }


            conversationDTO.addMessage(metaInfo)
        }

        return conversationDTO
    }

    companion object
}
