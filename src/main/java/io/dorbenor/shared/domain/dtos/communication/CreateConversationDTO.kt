/*
 * Holds the data needed to create a conversation as a mutable, serializable object. Callers set
 * the public fields directly or through the chaining add methods, and the kotlinx serialization
 * plugin converts it to and from the wire format, with two fields going through custom
 * serializers. Task results produced during creation are stored by task identifier in one composed
 * attribute through the overridden interface methods. The companion builds a filled sample
 * instance on each access. toString, equals and hashCode read the same fields, skipping
 * companySettingId and temporaryTaskResults, and all three read title, so title must be set before
 * any of them runs.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.communication.messages.ChatMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.domain.dtos.communication.ui.ConversationAction
import io.dorbenor.shared.serialization.serializer.attributes.ComposedAttributeSerializer
import io.dorbenor.shared.serialization.serializer.communication.CreateExpirationInformationDTOSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Implements HasOverwritableTasks, whose participants property and temporary task result methods
 * are overridden below. The no-argument constructor lets the serializer and callers build an empty
 * instance and fill it field by field.
 */
@Serializable
class CreateConversationDTO : HasOverwritableTasks {

    var id: String? = null
    var externalId: String? = null
    var type: ConversationType = ConversationType.UNKNOWN
    var kind: String? = null
    /**
     * lateinit with no default, so reading it before assignment throws
     * UninitializedPropertyAccessException, including inside toString, equals and hashCode.
     */
    lateinit var title: String
    var companyId: String? = null
    var companySettingId: String? = null
    var parentId: String? = null
    var ownerId: String? = null
    /**
     * addMessage appends only when no equal message is already present; adding to this list
     * directly skips that check.
     */
    var messages: MutableList<MessageDTO> = mutableListOf()
    override var participants: MutableList<Participant> = mutableListOf()
    var hiddenTypesForNewUsers: Set<MessageType> = emptySet()
    var presentation: ConversationPresentation = ConversationPresentation.CONVERSATION
    var possibleActions: List<ConversationAction>? = null
    /**
     * In example, keyed by participant id, with each id mapped to its role.
     */
    var roles: Map<String, Role>? = null
    var defaultRole: Role? = null
    var defaultAdditionalPermissions: Set<Permission>? = null
    /**
     * Keyed by participant id like roles, with a permission set per participant, unlike
     * defaultAdditionalPermissions, which is a single unkeyed set.
     */
    var additionalPermissions: Map<String, Set<Permission>>? = null
    var allowedSecondAuthFactors: List<AuthenticationFactor>? = null
    var fillMessageVariables = true
    var invitationIsToS: Boolean = false
    var invitationText: String? = null
    var forceEmailOnNewParticipant: Boolean = false
    var invitationLinks: List<CreateInvitationLink>? = null
    /**
     * The annotation sends this field through a dedicated serializer instead of the generated one.
     */
    @Serializable(with = CreateExpirationInformationDTOSerializer::class)
    var expirationInformation: CreateExpirationInformationDTO? = null
    var notifiers: List<CreateCreationRelatedNotifierDTO>? = null
    /**
     * Serialized with the composed-attribute serializer and starts as an empty composed attribute.
     * It is left out of equals, hashCode and toString.
     */
    @Serializable(with= ComposedAttributeSerializer::class)
    var temporaryTaskResults: BaseComposedAttribute = BaseComposedAttribute()
    /**
     * kotlinx Transient: the field is never written when encoding and is reset to false on
     * decoding. It is still compared in equals and hashCode, so a decoded copy of an instance
     * holding true here does not equal that instance.
     */
    @Transient
    var dataAccessAllowedWithoutActivation: Boolean = false
    var logoId: String? = null
    var creatorNotAdmin: Boolean = false
    var source: ConversationSource = ConversationSource.SYSTEM
    var businessProcessKey: String? = null
    var thinkOwlSettings: ThinkOwlSettings? = null
    /**
     * Defaults to -1 and is added to hashCode as a plain Int.
     */
    var readToIndex: Int = -1

    constructor()

    /**
     * Skips a message already in the list, judged by contains and so by the message's equals, and
     * returns this so calls can be chained. Each call scans the whole list.
     */
    fun addMessage(message: MessageDTO): CreateConversationDTO {
        if (!messages.contains(message))
            messages.add(message);
        return this;
    }

    /**
     * Uses the same duplicate check and chaining as addMessage, applied to participants, the
     * property HasOverwritableTasks requires.
     */
    fun addParticipant(participant: Participant): CreateConversationDTO {
        if (!participants.contains(participant))
            participants.add(participant)
        return this
    }

    /**
     * Stores the attribute under the task identifier in temporaryTaskResults through setAttribute,
     * which can hold any Attribute type.
     */
    override fun addTemporaryTaskResult(taskIdentifier: String, attribute: Attribute) {
        temporaryTaskResults.setAttribute(taskIdentifier,attribute)
    }
    /**
     * Casts the stored entry to BaseComposedAttribute?. A null lookup result stays null, but an
     * entry of another Attribute type stored through addTemporaryTaskResult makes the cast throw
     * ClassCastException.
     */
    override fun getTemporaryTaskResult(taskIdentifier: String): BaseComposedAttribute? {
        return temporaryTaskResults.getAttribute(taskIdentifier) as BaseComposedAttribute?
    }

    companion object {
        private const val serialVersionUID = 6288133613023086713L

        /**
         * Custom getter, so every read builds a fresh, independent instance that callers can
         * mutate without affecting later reads.
         */
        val example: CreateConversationDTO
            get() {
                val conv = CreateConversationDTO()
                conv.type = ConversationType.UNKNOWN
                conv.title = "Your new loan application"
                conv.kind = "new_loan_application"
                conv.companyId = "5798835568c0e021ebc6eb44"

                // The company participant reuses the companyId value, and its id is also the key
                // for the admin role and the extra permission below.
                val company = Participant("5798835568c0e021ebc6eb44", "ExampleCorp GmbH", ParticipantType.COMPANY)
                val user = Participant("5798835568c0e021ebc6eb47", "Jane User", ParticipantType.USER)

                // The second argument is the same id as the company participant's.
                val msg = ChatMessageDTO("Hello customer!", "5798835568c0e021ebc6eb44")
                msg.onlyVisibleFor = null

                conv.addMessage(msg)

                conv.addParticipant(company)
                conv.addParticipant(user)

                conv.roles = mapOf(
                    company.id to Role.ADMIN,
                    user.id to Role.DEFAULT
                )

                conv.defaultAdditionalPermissions = setOf(Permissions.Messages.CHAT)
                conv.additionalPermissions = mutableMapOf(
                    company.id to mutableSetOf(
                        Permissions.Messages.UPDATE_TASK_STATE
                    )
                )

                conv.allowedSecondAuthFactors = listOf(AuthenticationFactor.SMS_TAN)
                conv.forceEmailOnNewParticipant = false

                // Sets validForHours = 2 and validUntilTaskFinished = "task-ident"; the notifier
                // below derives both of its values from this object.
                val expiration = CreateExpirationInformationDTO().also {
                    it.expirationText = "Sorry this invitation has expired. You can not access it anymore."
                    it.validUntilTaskFinished = "task-ident"
                    it.validForHours = 2
                }
                conv.expirationInformation = expiration

                //one example notifier
                val notifier = CreateCreationRelatedNotifierDTO("some-module-id", null).also {
                    // 2 - 1 gives 1, so this value follows validForHours if the example's
                    // expiration changes.
                    it.hoursAfterCreation = expiration.validForHours - 1
                    // The !! cannot fail here because validUntilTaskFinished was just set, giving
                    // listOf("task-ident").
                    it.taskIdentifiers = listOf(expiration.validUntilTaskFinished!!)
                }

                conv.notifiers = listOf(notifier)

                return conv
            }
    }

    /**
     * Builds the text through ObjectStringBuilder with one name-value pair per lambda.
     * companySettingId and temporaryTaskResults are not included.
     */
    override fun toString(): String {
        return ObjectStringBuilder(CreateConversationDTO::class.simpleName!!)
            .add({ "fillMessageVariables" to fillMessageVariables })
            .add({ "id" to id })
            .add({ "externalId" to externalId })
            .add({ "type" to type })
            .add({ "kind" to kind })
            .add({ "title" to title })
            .add({ "companyId" to companyId })
            .add({ "parentId" to parentId })
            .add({ "ownerId" to ownerId })
            .add({ "messages" to messages })
            .add({ "participants" to participants })
            .add({ "hiddenTypesForNewUsers" to hiddenTypesForNewUsers })
            .add({ "presentation" to presentation })
            .add({ "possibleActions" to possibleActions })
            .add({ "roles" to roles })
            .add({ "defaultRole" to defaultRole })
            .add({ "defaultAdditionalPermissions" to defaultAdditionalPermissions })
            .add({ "additionalPermissions" to additionalPermissions })
            .add({ "forceEmailOnNewParticipant" to forceEmailOnNewParticipant })
            .add({ "allowedSecondAuthFactors" to allowedSecondAuthFactors })
            .add({ "expirationInformation" to expirationInformation })
            .add({ "invitationIsToS" to invitationIsToS })
            .add({ "invitationLinks" to invitationLinks })
            .add({ "invitationText" to invitationText })
            .add({ "notifiers" to notifiers })
            .add({ "dataAccessAllowedWithoutActivation" to dataAccessAllowedWithoutActivation })
            .add({ "creatorNotAdmin" to creatorNotAdmin })
            .add({ "logoId" to logoId })
            .add({ "businessProcessKey" to businessProcessKey })
            .add({ "readToIndex" to readToIndex })
            .add({ "thinkOwlSettings" to thinkOwlSettings })
            .add({ "source" to source })
            .toString()
    }

    /**
     * Requires the same runtime class, then compares every field except companySettingId and
     * temporaryTaskResults, returning false at the first difference. Lists, sets and maps compare
     * by content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as CreateConversationDTO

        if (fillMessageVariables != other.fillMessageVariables) return false
        if (other.id != id) return false
        if (externalId != other.externalId) return false
        if (type != other.type) return false
        if (kind != other.kind) return false
        if (title != other.title) return false
        if (companyId != other.companyId) return false
        if (parentId != other.parentId) return false
        if (ownerId != other.ownerId) return false
        // List equality depends on order, so the same messages added in a different order make two
        // instances unequal.
        if (messages != other.messages) return false
        if (participants != other.participants) return false
        if (hiddenTypesForNewUsers != other.hiddenTypesForNewUsers) return false
        if (presentation != other.presentation) return false
        if (possibleActions != other.possibleActions) return false
        if (roles != other.roles) return false
        if (defaultRole != other.defaultRole) return false
        if (defaultAdditionalPermissions != other.defaultAdditionalPermissions) return false
        if (allowedSecondAuthFactors != other.allowedSecondAuthFactors) return false
        if (additionalPermissions != other.additionalPermissions) return false
        if (forceEmailOnNewParticipant != other.forceEmailOnNewParticipant) return false
        if (expirationInformation != other.expirationInformation) return false
        if (invitationIsToS != other.invitationIsToS) return false
        if (invitationLinks != other.invitationLinks) return false
        if (invitationText != other.invitationText) return false
        if (notifiers != other.notifiers) return false
        if (dataAccessAllowedWithoutActivation != other.dataAccessAllowedWithoutActivation) return false
        if (creatorNotAdmin != other.creatorNotAdmin) return false
        if (logoId != other.logoId) return false
        if (businessProcessKey != other.businessProcessKey) return false
        if (readToIndex != other.readToIndex) return false
        if (thinkOwlSettings != other.thinkOwlSettings) return false
        if (source != other.source) return false

        return true
    }

    /**
     * Sums the field hashes instead of multiplying by a prime, so the order of terms does not
     * matter, null fields add 0 and overflow wraps around. It covers the same fields that equals
     * compares, which keeps equal instances hashing alike; a field added to equals must be added
     * here too.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result += (externalId?.hashCode() ?: 0)
        result += type.hashCode()
        result += (kind?.hashCode() ?: 0)
        result += title.hashCode()
        result += (companyId?.hashCode() ?: 0)
        result += (parentId?.hashCode() ?: 0)
        result += (ownerId?.hashCode() ?: 0)
        result += messages.hashCode()
        result += participants.hashCode()
        result += hiddenTypesForNewUsers.hashCode()
        result += presentation.hashCode()
        result += (possibleActions?.hashCode() ?: 0)
        result += (roles?.hashCode() ?: 0)
        result += (defaultRole?.hashCode() ?: 0)
        result += (defaultAdditionalPermissions?.hashCode() ?: 0)
        result += (additionalPermissions?.hashCode() ?: 0)
        result += fillMessageVariables.hashCode()
        result += forceEmailOnNewParticipant.hashCode()
        result += invitationIsToS.hashCode()
        result += (invitationLinks?.hashCode() ?: 0)
        result += (invitationText?.hashCode() ?: 0)
        result += (allowedSecondAuthFactors?.hashCode() ?: 0)
        result += (expirationInformation?.hashCode() ?: 0)
        result += (notifiers?.hashCode() ?: 0)
        result += dataAccessAllowedWithoutActivation.hashCode()
        result += creatorNotAdmin.hashCode()
        result += (logoId?.hashCode() ?: 0)
        result += (businessProcessKey?.hashCode() ?: 0)
        // Added directly, so the default of -1 lowers the sum by one.
        result += readToIndex
        result += (thinkOwlSettings?.hashCode() ?: 0)
        result += source.hashCode()
        return result
    }

}
