/*
 * Models a conversation participant as a serializable object whose identity is its lowercased id.
 * Derived properties read the stored type and the attributes map to decide how the participant is
 * shown. displayType reclassifies some users, and invitationPending, emailNotVerified and
 * canResendInvitation build on it. Equality, hashing and toString all read id, so it must be
 * assigned before they are used.
 */
package io.dorbenor.shared.domain.dtos.communication.participants

import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.communication.ui.ConversationAction
import io.dorbenor.shared.utils.ObjectStringBuilder
import io.dorbenor.shared.utils.SharedStringUtil
import kotlinx.serialization.Serializable

@Serializable
open class Participant private constructor(
    var name: String?,
    var type: ParticipantType,
    var kind: String? = null,
    var phoneNumber: String? = null,
    var joined: Boolean = true,
    var attributes: Map<String, String> = mutableMapOf(),
    var externalId: String? = null,
    var invited: Boolean = false,
    var conversationPermissions: Set<ConversationAction>? = null
) {
    companion object {
        const val EXAMPLE_TYPE = "USER"
        const val EXAMPLE_NAME = "Max Mustermann"
        const val EXAMPLE_PHONE = "+491700000000"
        const val EXAMPLE_ID = "5798835568c0e021ebc6eb48"
        const val EXAMPLE_EMAIL = "foo.bar@example.com"
        const val EXAMPLE_KIND = "customer"
    }

    lateinit var id: String

    // The id is always stored in lower case.
    constructor(
        id: String,
        name: String?,
        type: ParticipantType,
        kind: String? = null,
        phoneNumber: String? = null,
        joined: Boolean = true,
        attributes: Map<String, String> = mutableMapOf(),
        externalId: String? = null,
        invited: Boolean = false,
    ) : this(
        name,
        type,
        kind,
        phoneNumber,
        joined,
        attributes,
        externalId,
        invited
    ) {
        // Lowercasing makes ids such as "AB12" and "ab12" equal under equals and hashCode.
        this.id = id.lowercase()
    }

    // Users created from an external source are displayed as external participants.
    val displayType: ParticipantType
        get() {
            return when (type) {
                ParticipantType.USER -> {
                    // Only the exact attribute value EXTERNAL switches a USER to EXTERNAL; a
                    // missing attribute or any other value keeps USER.
                    if (attributes["dorbenor:created-from"] == "EXTERNAL") ParticipantType.EXTERNAL else ParticipantType.USER
                }
                ParticipantType.COMPANY -> ParticipantType.COMPANY
                ParticipantType.EXTERNAL -> ParticipantType.EXTERNAL
                ParticipantType.CUSTOMER -> ParticipantType.CUSTOMER
                ParticipantType.OTHER -> ParticipantType.OTHER
            }
        }

    /**
     * Shows whether the "invitation-pending" text should be shown in the UI.
     */
    val invitationPending
        get() =
            when (displayType) {
                // toBoolean is true only for the text "true", ignoring case, so a missing
                // conversation:read attribute counts as pending; the invited flag plays no part in
                // this branch.
                ParticipantType.EXTERNAL -> !attributes["conversation:read"].toBoolean()
                else -> invited
            }

    /**
     * Whether the participant's e-mail address is still unverified; always false for external participants.
     */
    val emailNotVerified: Boolean
        get() = when (displayType) {
            ParticipantType.EXTERNAL -> false
            else -> attributes["email:verification:missing"].toBoolean()
        }

    /**
     * An external participant can be re-invited until conversation:read becomes true.
     */
    val canResendInvitation
        get() = invitationPending

    /**
     * The last four characters of the phone number, falling back to the postbox phone number attribute.
     */
    val shortPhoneNumber
        get(): String? = (phoneNumber ?: attributes["dorbenor:postbox:phonenr"])?.let {
            // phoneNumber wins over the attribute when both exist; the result is null when neither
            // is present.
            SharedStringUtil.right(it, 4)
        }

    /**
     * Because attributes is non-nullable, it is always listed despite addNotNull;
     * conversationPermissions is never listed.
     */
    open fun toStringBuilder(): ObjectStringBuilder<Participant> =
        ObjectStringBuilder<Participant>(Participant::class.simpleName!!)
            .add(this::id)
            .add(this::name)
            .add(this::type)
            .add(this::invited)
            .add(this::joined)
            .addNotNull(this::kind)
            .addNotNull(this::phoneNumber)
            .addNotNull(this::externalId)
            .addNotNull(this::attributes)

    /**
     * These read the stored type, not displayType, so a USER created from an external source still
     * reports isUser true.
     */
    open val isUser: Boolean get() = type == ParticipantType.USER
    open val isCompany: Boolean get() = type == ParticipantType.COMPANY
    open val isExternal: Boolean get() = type == ParticipantType.EXTERNAL

    override fun hashCode() =
        id.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means a subclass instance never equals a plain Participant, even
        // with the same id.
        if (other == null || javaClass != other.javaClass) return false
        if (id != (other as Participant).id) return false
        return true
    }

    override fun toString() =
        toStringBuilder().toString()
}
