package com.dorbenor.shared.clients.data.model.document.filters

import io.dorbenor.shared.enums.Currency
import kotlinx.serialization.Serializable

/**
 * Sealed so that kotlinx serialization can write and read each subtype polymorphically; every new
 * subclass must also be marked serializable.
 */
@Serializable
sealed class DocumentFilter(open var isHidden: Boolean, open var canBeDeleted: Boolean, open val criteriaClassName: String?) {
    /****************************************************************************************** Amount */

    @Serializable
    data class AmountRange(val fromAmount: Double, val toAmount: Double, val currency: Currency)

    /**
     * Archive does not extend DocumentFilter, so it carries no hidden, deletable or criteria-name
     * fields.
     */
    @Serializable
    sealed class Archive {
        @Serializable
        object Archived : Archive()

        @Serializable
        object NoSelection : Archive()

        @Serializable
        object NotArchived : Archive()
    }

    /***************************************************************************************** Company */

    @Serializable
    sealed class Company : DocumentFilter(false, true, Company::class.simpleName) {
        @Serializable
        object NoSender : Company()

        @Serializable
        object NoReceiver : Company()

        @Serializable
        object NoSenderOrReceiver : Company()

        // True when the filter selects documents that lack a sender, a receiver or both.
        val hasNotAssigned: Boolean
            get() = when (this) {
                is NoSender, is NoReceiver, is NoSenderOrReceiver -> true
                is SenderAndReceiver -> sender == null || receiver == null
                else -> false
            }
    }

    /**
     * Null for every filter but OnlineSearch, so callers can tell a non-online filter apart from
     * an empty id list.
     */
    val onlineSearchDocumentIds: List<String>?
        get() = if (this is OnlineSearch) this.id else null

    /**
     * Only Text and OnlineSearch carry search text; all other filters give null.
     */
    val searchText: String?
        get() = when (this) {
            is Text -> this.searchTxt
            is OnlineSearch -> this.searchTxt
            else -> null
        }

    val tagsObject: List<TagFilter>?
        get() = if (this is Tag) this.tags else null

}
