package com.dorbenor.android.utils.linkpreview

import com.dorbenor.shared.clients.data.model.enums.LinkType
import kotlinx.serialization.Serializable

/**
 * Tells from a link's address what it leads to: a YouTube, Vimeo or Coub video, a video or image
 * file, or another page.
 */
object LinkClassifier {

    private val youtube = Regex("""^https?://(?:www\.|m\.)?(?:youtube\.com/(?:watch\?(?:.*&)?v=|embed/)|youtu\.be/)([\w-]+)""", RegexOption.IGNORE_CASE)
    private val vimeo = Regex("""^https?://(?:www\.|player\.)?vimeo\.com/(?:video/)?(\d+)""", RegexOption.IGNORE_CASE)
    private val coub = Regex("""^https?://(?:www\.)?coub\.com/(?:view|embed)/(\w+)""", RegexOption.IGNORE_CASE)
    private val videoFile = Regex("""^https?://[^?#]+\.(?:mp4|webm|m4v|mov|3gp|mkv|m3u8|mpd)(?:[?#].*)?$""", RegexOption.IGNORE_CASE)
    private val imageFile = Regex("""^https?://[^?#]+\.(?:png|jpe?g|gif|webp|bmp)(?:[?#].*)?$""", RegexOption.IGNORE_CASE)

    @Serializable
    data class LinkInfo(val url: String, val type: LinkType) {
        /**
         * VIDEO_ID: the video's id on YouTube, Vimeo or Coub.
         */
        val metadata: Map<String, String>
            get() = when (type) {
                LinkType.YOUTUBE -> youtube
                LinkType.VIMEO -> vimeo
                LinkType.COUB -> coub
                else -> null
            }?.find(url.trim())?.let { mapOf("VIDEO_ID" to it.groupValues[1]) } ?: emptyMap()
    }

    /**
     * Null when the text is no web address.
     */
    fun classify(url: String): LinkInfo? {
        val link = url.trim()
        if (!link.startsWith("http://", true) && !link.startsWith("https://", true)) return null
        val type = when {
            youtube.containsMatchIn(link) -> LinkType.YOUTUBE
            vimeo.containsMatchIn(link) -> LinkType.VIMEO
            coub.containsMatchIn(link) -> LinkType.COUB
            videoFile.matches(link) -> LinkType.VIDEO_FILE
            imageFile.matches(link) -> LinkType.IMAGE_FILE
            else -> LinkType.UNKNOWN
        }
        return LinkInfo(link, type)
    }
}
