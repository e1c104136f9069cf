package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * Subclasses are serialized polymorphically and distinguished by a type discriminator.
 */
@Serializable
sealed class DocumentFilter {
    @Required
    var isHidden: Boolean = false
    @Required
    var canBeDeleted: Boolean = false
    @Required
    var criteriaClassName: String? = null

    @Serializable
    sealed class Company : DocumentFilter() {

        @Serializable
        data class Receiver(val company: CompanyFilter) : Company()

        @Serializable
        data class Sender(val company: CompanyFilter) : Company()

        @Serializable
        data class SenderAndReceiver(val sender: CompanyFilter?, val receiver: CompanyFilter?) :
            Company()
    }

}
