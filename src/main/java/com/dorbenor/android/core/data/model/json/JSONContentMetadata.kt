/*
 * Holds four mutable, nullable content fields and gives them value equality, a matching hash and a
 * readable string.
 */
package com.dorbenor.android.core.data.model.json

import com.dorbenor.shared.clients.data.model.enums.LinkType

class JSONContentMetadata {
    var title: String? = null
    var description: String? = null
    var thumbnailUrl: String? = null
    var linkType: LinkType? = null

    /**
     * Two instances are equal only when all four fields match. Because the fields are mutable,
     * changing one after an instance is placed in a set or used as a map key changes its hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JSONContentMetadata) return false

        if (title != other.title) return false
        if (description != other.description) return false
        if (thumbnailUrl != other.thumbnailUrl) return false
        if (linkType != other.linkType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (thumbnailUrl?.hashCode() ?: 0)
        // For a null linkType, Kotlin's hashCode on a nullable value returns 0, which matches the
        // null fallbacks used above.
        result = 31 * result + linkType.hashCode()
        return result
    }

    override fun toString(): String {
        return "JSONContentMetadata(title=$title, description=$description, thumbnailUrl=$thumbnailUrl, linkType=$linkType)"
    }
}
