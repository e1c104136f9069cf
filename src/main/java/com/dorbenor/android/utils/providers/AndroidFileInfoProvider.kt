/*
 * Looks up a content Uri through the camera module's file handler with the application context,
 * then copies its name, size and MIME type into the core FileInfo shape.
 */
package com.dorbenor.android.utils.providers

import android.net.Uri
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.FileInfoProvider
import com.dorbenor.camera.utils.FileHandler

object AndroidFileInfoProvider : FileInfoProvider {
    override fun getFileInfo(uri: Uri): FileInfoProvider.FileInfo {
        val fileInfo = FileHandler.getFileInfo(uri, DorbenorApplication.appContext)
        return FileInfoProvider.FileInfo(fileInfo.name, fileInfo.size, fileInfo.mimeType)
    }
}
