/*
 * Contract for looking up a Uri's file name, size and MIME type.
 */
package com.dorbenor.android.core.helpers

import android.net.Uri

interface FileInfoProvider {
    class FileInfo(val name: String?, val size: Long, val mimeType: String)

    fun getFileInfo(uri: Uri): FileInfo
}
