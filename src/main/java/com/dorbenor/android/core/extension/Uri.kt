/*
 * Extension functions tell whether a Uri points to a PDF or XML file by its extension, and guess a
 * file name from the Uri. For content URIs the extension comes from the MIME type reported by the
 * app's content resolver; for any other scheme it is read from the path.
 */
package com.dorbenor.android.core.extension

import android.content.ContentResolver
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import com.dorbenor.android.core.DorbenorCore
import java.io.File

fun Uri.isPdf(): Boolean {
    val extension: String? = if (scheme == ContentResolver.SCHEME_CONTENT) {
        MimeTypeMap.getSingleton().getExtensionFromMimeType(DorbenorCore.appContext.contentResolver.getType(this))
    } else {
        // A null path becomes an empty string, so this never throws on a missing path.
        MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(path.orEmpty())).toString())
    }

    // Any extension that contains "pdf" after lowercasing counts as a match. A null or empty
    // extension gives false, for example when the MIME type has no known extension.
    return if(!extension.isNullOrEmpty()) extension.lowercase().contains("pdf") else false
}

fun Uri.getValidFileName(fallbackName: String, mimeType: String? = null): String =
    URLUtil.guessFileName(toString(), null, mimeType) ?: fallbackName

fun Uri.isXML(): Boolean {
    val extension: String? = if (scheme == ContentResolver.SCHEME_CONTENT) {
        MimeTypeMap.getSingleton().getExtensionFromMimeType(DorbenorCore.appContext.contentResolver.getType(this))
    } else {
        MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(path.orEmpty())).toString())
    }

    return if(!extension.isNullOrEmpty()) extension.lowercase().contains("xml") else false
}

fun Uri.isPdfOrXml(): Boolean {
    val extension: String? = if (scheme == ContentResolver.SCHEME_CONTENT) {
        MimeTypeMap.getSingleton().getExtensionFromMimeType(DorbenorCore.appContext.contentResolver.getType(this))
    } else {
        MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(File(path.orEmpty())).toString())
    }

    return if(!extension.isNullOrEmpty()) extension.lowercase().let { it.contains("pdf") || it.contains("xml") } else false
}

/**
 * Returns false for an empty list and stops at the first XML Uri.
 */
fun List<Uri>.hasAnyXmlFile(): Boolean = any { it.isXML() }
