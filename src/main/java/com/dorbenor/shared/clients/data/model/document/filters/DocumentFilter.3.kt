package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.Serializable

/**
 * Base type of the document filters, serialized polymorphically. Every filter carries its
 * visibility, whether it can be deleted and the simple name of its criteria class.
 */
@Serializable
sealed class DocumentFilter(
    var isHidden: Boolean,
    var canBeDeleted: Boolean,
    var criteriaClassName: String?
) {

    /**
     * Every subtype passes the parent's simple name "Company", not its own, as criteria class
     * name, and starts shown and deletable.
     */
    @Serializable
    sealed class Company : DocumentFilter(false, true, Company::class.simpleName) {

        @Serializable
        data class SenderOrReceiver(val company: CompanyFilter) : Company()
    }

    /**
     * Subtypes likewise report "Conversation" as their criteria class name.
     */
    @Serializable
    sealed class Conversation : DocumentFilter(false, true, Conversation::class.simpleName) {

        @Serializable
        object NoConversation : Conversation()

        @Serializable
        data class SpaceOrMessage(val conversation: ConversationFilter) : Conversation()
    }
}
