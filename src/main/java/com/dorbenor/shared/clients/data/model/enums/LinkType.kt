/*
 * Classifies link targets and derives the kind from a MIME type.
 */
package com.dorbenor.shared.clients.data.model.enums

enum class LinkType {
    UNKNOWN,
    IMAGE_FILE,
    VIDEO_FILE,
    YOUTUBE,
    VIMEO,
    COUB,
    HTML;

    /**
     * Only the four video kinds count, so IMAGE_FILE, HTML and UNKNOWN give false.
     */
    val isVideo get() = listOf(VIDEO_FILE, YOUTUBE, VIMEO, COUB).contains(this)

    companion object {
        fun getByMimeType(mimeType: String): LinkType {
            // Prefix match is case-sensitive: "video/mp4" gives VIDEO_FILE but "Video/mp4" gives
            // UNKNOWN, and hosted-video kinds never result.
            return when {
                mimeType.startsWith("image") -> IMAGE_FILE
                mimeType.startsWith("video") -> VIDEO_FILE
                mimeType.startsWith("text/html") -> HTML
                else -> UNKNOWN
            }
        }
    }
}
