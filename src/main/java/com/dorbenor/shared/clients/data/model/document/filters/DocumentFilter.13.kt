package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
sealed class DocumentFilter  {

    @Required
    var isHidden: Boolean = false
    @Required
    var canBeDeleted: Boolean = false
    @Required
    var criteriaClassName: String? = null

    @Serializable
    sealed class DocumentType: DocumentFilter() {

        @Serializable
        class MembershipCard(
            val documentType: TypeFilter,
            val membershipNumber: String? = null,
            val validUntil: DateRange? = null
        ) : DocumentType() {

            // Serialized; defaults to the card's own document type
            override val documentTypes: List<TypeFilter> = listOf(documentType)

            /**
             * Equality compares only the constructor fields, so documentTypes and the inherited
             * isHidden, canBeDeleted and criteriaClassName never affect it.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is MembershipCard) return false
                if (documentType != other.documentType) return false
                if (membershipNumber != other.membershipNumber) return false
                if (validUntil != other.validUntil) return false
                return true
            }

            /**
             * This mixes the same fields as equals to stay consistent with it, and null fields
             * contribute 0.
             */
            override fun hashCode(): Int {
                var result = documentType.hashCode()
                result = 31 * result + (membershipNumber?.hashCode() ?: 0)
                result = 31 * result + (validUntil?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "MembershipCard(documentType=$documentType, membershipNumber=$membershipNumber, validUntil=$validUntil)"
            }
        }
    }

}
