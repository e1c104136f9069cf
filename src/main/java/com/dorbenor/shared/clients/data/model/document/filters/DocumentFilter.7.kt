package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
sealed class DocumentFilter {

    @Required
    var isHidden: Boolean = false
    @Required
    var canBeDeleted: Boolean = false
    @Required
    var criteriaClassName: String? = null

    @Serializable
    sealed class DocumentType : DocumentFilter() {

        abstract val documentTypes: List<TypeFilter>

        @Serializable
        data class Combination(
            override val documentTypes: List<TypeFilter>
        ) : DocumentType()
    }
}
