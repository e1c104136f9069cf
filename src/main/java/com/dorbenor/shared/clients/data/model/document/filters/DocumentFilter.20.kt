package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.Serializable

@Serializable
sealed class DocumentFilter(
    var isHidden: Boolean,
    var canBeDeleted: Boolean,
    var criteriaClassName: String?
) {

    @Serializable
    sealed class Tag : DocumentFilter(
        isHidden = false,
        canBeDeleted = false,
        criteriaClassName = "dorbenor.server.base.commons.rule.category.InTagsCategoryCriteria"
    ) {
        abstract val tags: List<TagFilter>

        @Serializable
        data class AnyOf(override val tags: List<TagFilter>) : Tag()

        @Serializable
        data class NoneOf(override val tags: List<TagFilter>) : Tag()

        @Serializable
        object NoTags : Tag() {
            // Always empty, so only the type sets this filter apart.
            override val tags = emptyList<TagFilter>()
        }
    }

}
