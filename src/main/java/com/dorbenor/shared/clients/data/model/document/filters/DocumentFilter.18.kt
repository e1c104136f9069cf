package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.Serializable

@Serializable
sealed class DocumentFilter(
    var isHidden: Boolean,
    var canBeDeleted: Boolean,
    var criteriaClassName: String? // simple name of the concrete filter class
) {
    @Serializable
    object OwnDocuments : DocumentFilter(isHidden = true, canBeDeleted = false, criteriaClassName = OwnDocuments::class.simpleName)

    @Serializable
    class Note(
            val noteText: String
    ) : DocumentFilter(isHidden = false, canBeDeleted = true, criteriaClassName = Note::class.simpleName) {

        /**
         * Equality and hash use only noteText and ignore the inherited isHidden and canBeDeleted
         * flags, so changing those flags keeps a Note equal to the others and in the same hash
         * bucket.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Note) return false

            if (noteText != other.noteText) return false

            return true
        }

        override fun hashCode(): Int {
            return noteText.hashCode()
        }

        override fun toString(): String {
            return "Note(noteText=$noteText)"
        }

    }

    @Serializable
    class OnlineSearch(
            val id: List<String>,
            val searchTxt: String
    ) : DocumentFilter(isHidden = true, canBeDeleted = true, criteriaClassName = OnlineSearch::class.simpleName) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnlineSearch) return false

            // List equality depends on order, so the same ids in another order make an unequal
            // filter.
            if (id != other.id) return false
            if (searchTxt != other.searchTxt) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + searchTxt.hashCode()
            return result
        }

        override fun toString(): String {
            return "OnlineSearch(id=$id, searchTxt=$searchTxt)"
        }

    }

    @Serializable
    sealed class Share {

        @Serializable
        object NotShared : Share()

        @Serializable
        object SharedByMe : Share()

        @Serializable
        object SharedWithMe : Share()

        @Serializable
        object NoSelection : Share()

        @Serializable
        object SharedViaLink : Share()
    }
}
