/*
 * Maps each recognized file format to its MIME content types and file extensions, and marks which
 * formats can be handled through a named type wrapper class. The constructor's nullable lists
 * become empty lists, so callers can iterate contentTypes and fileExtensions without null checks.
 * A type counts as supported only when it has both a wrapper class and the supported flag. The
 * companion collects those supported types once, lazily, into SUPPORTED_TYPES.
 */
package io.dorbenor.shared.enums

import kotlinx.serialization.Serializable

/**
 * This should be used to fetch information of a certain file type, like canonical
 * fileType name, supported mime types and file extensions.
 */
@Serializable
enum class FileType constructor(contentTypes: List<String>?,
                                fileExtensions: List<String>?,
                                supported: Boolean = false,
                                typeWrapperClass: String? = null) {

    /**
     * PDF, PNG and JPG are the only entries that pass isSupported, since each sets both supported
     * = true and a wrapper class.
     */
    PDF(
            listOf("application/pdf", "application/x-pdf"),
            listOf("pdf"),
            supported = true,
            typeWrapperClass = "com.dorbenor.core.server.upload.typewrapper.TypeWrapperJPDF"
    ),

    PNG(
            listOf("image/png"),
            listOf("png"),
            supported = true,
            typeWrapperClass = "com.dorbenor.core.server.upload.typewrapper.TypeWrapperPNG"
    ),

    /**
     * Entries given only the two lists keep supported = false and a null wrapper class, so
     * isSupported is false for them.
     */
    TIFF(
            listOf("image/tiff"),
            listOf("tiff", "tif")
    ),

    GIF(
            listOf("image/gif"),
            listOf("gif")
    ),

    JPG(
            listOf("image/jpeg", "image/jpg"),
            listOf("jpg", "jpeg"),
            supported = true,
            typeWrapperClass = "com.dorbenor.core.server.upload.typewrapper.TypeWrapperJPG"
    ),

    DOC(listOf("application/msword"), listOf("doc")),

    DOCX(
            listOf("application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
            listOf("docx")
    ),

    PPT(listOf("application/vnd.ms-powerpoint", "application/mspowerpoint"), listOf("ppt")),

    PPTX(
            listOf("application/vnd.openxmlformats-officedocument.presentationml.presentation"),
            listOf("pptx")
    ),

    XLS(listOf("application/vnd.ms-excel", "application/msexcel"), listOf("xls")),

    XLSX(
            listOf("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"),
            listOf("xlsx")
    ),

    TXT(
            listOf("text/plain"),
            listOf("txt")
    ),

    CSV(listOf("text/csv"), listOf("csv")),

    HTML(listOf("text/html"), listOf("html", "htm")),

    /**
     * XML names a wrapper class but sets supported = false, so isSupported is still false and XML
     * stays out of SUPPORTED_TYPES.
     */
    XML(listOf("application/xml"),
            listOf("xml"),
            supported = false,
            typeWrapperClass = "com.dorbenor.core.server.upload.typewrapper.TypeWrapperNA"
            ),

    ZIP(listOf("application/zip"), listOf("zip")),

    JSON(listOf("application/json"), listOf("json")),

    /**
     * UNKNOWN passes null lists, which become empty lists, so its defaultContentType falls back to
     * OCTET_STREAM.
     */
    UNKNOWN(
            null,
            null,
            supported = false,
            typeWrapperClass = "com.dorbenor.core.server.upload.typewrapper.TypeWrapperNA"
    );

    val contentTypes: List<String> = contentTypes ?: emptyList()
    val fileExtensions: List<String> = fileExtensions ?: emptyList()
    val typeWrapperClass: String? = typeWrapperClass

    /**
     * true only if a type wrapper class is set and the type is flagged as supported
     */
    val isSupported: Boolean by lazy {
        this.typeWrapperClass != null && supported
    }

    /**
     * true only for PDF
     */
    val isPDFType: Boolean by lazy {
        this == PDF
    }

    val isImageType: Boolean by lazy {
        this == JPG || this == PNG
    }

    val defaultContentType: String by lazy {
        // The first listed MIME type wins; for example, JPG gives image/jpeg rather than
        // image/jpg.
        if (this.contentTypes.isEmpty())
            OCTET_STREAM
        else
            this.contentTypes[0]
    }

    companion object {

        /**
         * The default mime type suggested by RFC 2046
         */
        const val OCTET_STREAM = "application/octet-stream"
        const val MOZ_FILE_MIME = "application/x-moz-file"

        /**
         * supported image types
         */
        private val SUPPORTED_IMAGE_TYPES = setOf(JPG, PNG)

        /**
         * Built on first access by scanning every entry; with the current flags it holds PDF, PNG
         * and JPG.
         */
        val SUPPORTED_TYPES: Set<FileType> by lazy {
            val supportedTypes: MutableSet<FileType> = HashSet()
            for (mimeType in FileType.values())
                if (mimeType.isSupported)
                    supportedTypes.add(mimeType)

            supportedTypes
        }

        /**
         * Types accepted from synced email attachments.
         */
        private val SUPPORTED_TYPES_FROM_SYNCED_EMAIL = setOf(PDF)

        /**
         * All supported types plus ZIP.
         */
        private val SUPPORTED_TYPES_FROM_MY_DORBENOR_EMAIL: Set<FileType> by lazy {
            // Copies SUPPORTED_TYPES into a new set before adding ZIP, so the shared supported set
            // itself is not changed.
            HashSet(SUPPORTED_TYPES).apply { add(ZIP) }
        }
    }
}
