/*
 * Reads the MIME type, display name, size and modification date of a Uri into a mutable FileInfo.
 * File paths are read directly and content Uris go through the ContentResolver. The mimeType
 * setter also fills extension, so assigning mimeType is how the extension gets filled. Any
 * exception is logged to Crashlytics and the partly filled FileInfo is still returned, so callers
 * get defaults rather than a failure.
 */
package com.dorbenor.camera.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.commonsware.cwac.cam2.util.Crashlytics
import com.dorbenor.camera.extensions.hasFileNameExtension
import com.dorbenor.camera.models.enums.MimeType
import java.io.File
import java.util.Date

object FileHandler {

    class FileInfo {
        var mimeType = MimeType.TYPE_UNKNOWN.typeString
            set(value) {
                field = value
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(field)
            }
        var name: String? = null
        var extension: String? = null
        var size: Long = 0
        var lastModified: Date? = null
    }

    fun getFileInfo(uri: Uri, context: Context): FileInfo {
        val fileInfo = FileInfo()
        try {
            // Any other scheme, including a missing one, is treated as a filesystem path; a null
            // path makes the !! throw, which the catch logs.
            if (uri.scheme != "content") {
                val file = File(uri.path!!)
                // Directories and missing paths leave every default in place.
                if (file.isFile) {
                    fileInfo.mimeType = MimeType.getMimeType(file.name)
                    fileInfo.name = file.name
                    fileInfo.size = file.length()
                    fileInfo.lastModified = Date(file.lastModified())
                }
            } else {
                fileInfo.mimeType =
                    context.contentResolver.getType(uri) ?: MimeType.TYPE_UNKNOWN.typeString
                val cursor = context.contentResolver.query(uri, null, null, null, null)
                if (cursor != null) {
                    cursor.use {
                        // Only the first row is read; an empty cursor or a missing name or size
                        // column makes the reads below throw, which the catch logs.
                        it.moveToFirst()
                        (it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME))).let { name ->
                            fileInfo.name = if (name.hasFileNameExtension()) {
                                name
                            } else {
                                // A display name without an extension gets one guessed from the
                                // MIME type resolved above.
                                MimeType.guessFileName(fileInfo.mimeType, name)
                            }
                        }
                        (it.getLong(it.getColumnIndex(OpenableColumns.SIZE))).let {
                            fileInfo.size = it
                        }

                        // Unlike name and size, this column is checked first, so its absence gives
                        // a null date instead of an exception.
                        it.getColumnIndex("last_modified").let {
                            if (it > -1) {
                                fileInfo.lastModified = Date(cursor.getLong(it))
                            } else {
                                fileInfo.lastModified = null
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
        return fileInfo
    }
}
