package com.dorbenor.camera.models.enums

import android.webkit.MimeTypeMap
import com.dorbenor.camera.extensions.getFileNameExtension

/**
 * Lookups return the first match in declaration order. Several entries share an extension (jpg,
 * mp4, m4a), so reordering entries changes the results.
 */
enum class MimeType(val typeString: String, val defaultExtension: String, val filePrefix: String) {
    TYPE_IMAGE("image/*", "jpg", "IMG"),
    TYPE_VIDEO("video/*", "mp4", "VID"),
    TYPE_AUDIO("audio/*", "m4a", "AUD"),
    TYPE_AUDIO_MP4("audio/mp4", "m4a", "AUD"),
    TYPE_PNG("image/png", "png", "IMG"),
    TYPE_MP3("audio/mpeg", "mp3", "AUD"),
    TYPE_AAC("audio/aac", "aac", "AUD"),
    TYPE_MPEG("video/mpeg", "mpeg", "VID"),
    TYPE_JPEG("image/jpeg", "jpg", "IMG"),
    TYPE_VIDEO_MP4("video/mp4", "mp4", "VID"),
    TYPE_M4A("audio/m4a", "m4a", "AUD"),
    TYPE_PDF("application/pdf", "pdf", "DOC"),
    TYPE_DOC("application/msword", "doc", "DOC"),
    TYPE_DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx", "DOC"),
    TYPE_PPT("application/vnd.ms-powerpoint", "ppt", "DOC"),
    TYPE_PPTX("application/vnd.openxmlformats-officedocument.presentationml.presentation", "pptx", "DOC"),
    TYPE_XLS("application/vnd.ms-excel", "xls", "DOC"),
    TYPE_XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx", "DOC"),
    TYPE_ZIP("application/zip", "zip", "DOC"),
    TYPE_7ZIP("application/x-7z-compressed", "7z", "DOC"),
    TYPE_ODP("application/vnd.oasis.opendocument.presentation", "odp", "DOC"),
    TYPE_ODS("application/vnd.oasis.opendocument.spreadsheet", "ods", "DOC"),
    TYPE_ODT("application/vnd.oasis.opendocument.text", "odt", "DOC"),
    TYPE_OGG("audio/ogg", "oga", "AUD"),
    TYPE_OGV("video/ogg", "ogv", "VID"),
    TYPE_SVG("image/svg+xml", "svg", "DOC"),
    TYPE_WEBM_AUDIO("audio/webm", "weba", "AUD"),
    TYPE_WEBM_VIDEO("video/webm", "webm", "VID"),
    TYPE_GZIP("application/gzip", "gz", "DOC"),
    TYPE_JSON("application/json", "json", "DOC"),
    TYPE_AVI("video/x-msvideo", "avi", "VID"),
    TYPE_BMP("image/bmp", "bmp", "IMG"),
    TYPE_CSV("text/csv", "csv", "DOC"),
    TYPE_UNKNOWN("*/*", "unknown", "DOC"),
    ;
    //Can add more types if requires
    companion object {

        fun getExtension(mimeType: String): String? {
            val mimeConversion = values().firstOrNull { it.typeString == mimeType }
            return mimeConversion?.defaultExtension ?: MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(mimeType)
        }

        fun getMimeType(fileName: String): String {
            val extension = fileName.getFileNameExtension()
            return values().firstOrNull { it.defaultExtension == extension }?.typeString
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                ?: TYPE_UNKNOWN.typeString
        }

        /**
         * For example, ("application/pdf", "scan") gives "scan.pdf". When no extension is found,
         * the name comes back unchanged and without a trailing dot.
         */
        fun guessFileName(mimeType: String, nameWithoutExtension: String): String =
                getExtension(mimeType)?.let { "$nameWithoutExtension.$it" } ?: nameWithoutExtension
    }
}
