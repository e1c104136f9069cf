/*
 * Gathers contact type, status, connection and counter state shared by contact DTOs; subclasses
 * supply companyName, and toString renders a fixed selection of these fields as text.
 */
package io.dorbenor.shared.domain.dtos

import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

/*
    Abstract base class holding the contact fields shared by its subclasses; serialized polymorphically.
*/
@Serializable
abstract class ContactinyApiDTO(
    var contactType : ContactType = ContactType.COMPANY,
    var contactStatus: ContactStatus = ContactStatus.CUSTOM,
) : BaseDTO() {

    abstract var companyName: String
    var connectedToType: ParticipantType? = null
    var fromUserDb: Boolean = false
    var connectedToOtherUser: Boolean = false
    var connectedToUserId: String? = null
    var documentCounter: Int = 0

    /**
     * Labels the output with this base class name for every subclass, and leaves contactStatus
     * out.
     */
    override fun toString(): String = ObjectStringBuilder(ContactinyApiDTO::class.simpleName!!).add(::companyName)
        .add(::documentCounter).add(::contactType).add(::fromUserDb).add(::connectedToOtherUser).add(::connectedToType)
        .add(::connectedToUserId).toString()
}
