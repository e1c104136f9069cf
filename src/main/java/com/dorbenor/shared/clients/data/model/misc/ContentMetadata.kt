/*
 * Holds preview data for a link together with its link type.
 */
package com.dorbenor.shared.clients.data.model.misc

import com.dorbenor.shared.clients.data.model.enums.LinkType

data class ContentMetadata(val title: String?,
                           val description: String?,
                           val thumbnailUrl: String?,
                           val linkType: LinkType) {

    fun isEmpty(): Boolean {
        // Only image files, videos and HTML links with a non-null title count as non-empty; for
        // example, an HTML link with a null title is empty.
        return (linkType != LinkType.IMAGE_FILE) && !linkType.isVideo && (linkType != LinkType.HTML || title == null)
    }
}
