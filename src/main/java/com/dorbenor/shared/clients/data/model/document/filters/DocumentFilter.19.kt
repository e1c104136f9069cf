package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.Serializable

@Serializable
sealed class DocumentFilter(
    var isHidden: Boolean,
    var canBeDeleted: Boolean,
    var criteriaClassName: String?,
) {
    @Serializable
    class State(
        val archiveFilter: Archive,
        val shareFilter: Share,
        val storageFilter: StorageType,
    ) :
        DocumentFilter(
            isHidden = false,
            canBeDeleted = true,
            criteriaClassName = State::class.simpleName,
        ) {
        /**
         * Equality covers only the three filters. The mutable base fields isHidden, canBeDeleted
         * and criteriaClassName are ignored, so changing them never changes equality.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is State) return false
            if (archiveFilter != other.archiveFilter) return false
            if (shareFilter != other.shareFilter) return false
            if (storageFilter != other.storageFilter) return false
            return true
        }

        /**
         * Uses the same three fields as equals, so equal States always get equal hashes.
         */
        override fun hashCode(): Int {
            return (archiveFilter.hashCode() * 31 + shareFilter.hashCode()) * 31 + storageFilter.hashCode()
        }

        override fun toString(): String {
            return "State(archiveFilter=$archiveFilter, shareFilter=$shareFilter, storageFilter=$storageFilter)"
        }
    }

    /**
     * criteriaClassName names Tag itself, so every subclass, AllOf included, reports "Tag".
     */
    @Serializable
    sealed class Tag : DocumentFilter(
            isHidden = false,
            canBeDeleted = true,
            criteriaClassName = Tag::class.simpleName,
        ) {
        abstract val tags: List<TagFilter>

        @Serializable
        class AllOf(override val tags: List<TagFilter>) : Tag() {
            // List equality is order-sensitive, so the same tags in another order compare unequal.
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is AllOf) return false
                if (tags != other.tags) return false
                return true
            }

            override fun hashCode(): Int {
                return tags.hashCode()
            }

            override fun toString(): String {
                return "AllOf(tags=$tags)"
            }
        }
    }

    @Serializable
    sealed class StorageType {
        @Serializable
        object NoSelection : StorageType()

        @Serializable
        object RevisionProof : StorageType()

        @Serializable
        object NoRevisionProof : StorageType()

    }

}
