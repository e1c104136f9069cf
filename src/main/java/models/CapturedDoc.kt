package models

import android.net.Uri
import java.io.File

class CapturedDoc(val pageList: ArrayList<Page>) {
    var isDeleted: Boolean = false

    /**
     * Bytes on disk of all pages, read anew on each access: the current file of each image page
     * and the file of each PDF page. A missing file counts 0.
     */
    val documentSize: Long
        get() = pageList.sumOf { page ->
            val path = when (page) {
                is ImageContextPage -> page.imageContext.path
                is PdfPage -> page.pdfFilePath
                else -> null
            }
            path?.let { Uri.parse(it).path }?.let { File(it).length() } ?: 0L
        }
}
