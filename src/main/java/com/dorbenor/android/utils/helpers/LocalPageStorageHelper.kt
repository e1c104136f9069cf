/*
 * Saves a page's image bytes as a full-quality JPEG in the app storage directory and returns the
 * file URI as a string. It returns null when no storage directory is available or the bytes don't
 * decode to a bitmap.
 */
package com.dorbenor.android.utils.helpers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.dorbenor.android.core.DorbenorCore
import com.dorbenor.android.core.util.getStorageDir
import com.dorbenor.shared.clients.helpers.FileStorageProvider

import java.io.File
import java.io.FileOutputStream
import java.util.UUID

object LocalPageStorageHelper: FileStorageProvider {

    /**
     * @return The file URI of the saved page if the operation was successful, null otherwise.
     */
    override fun savePage(pageId: String, bytes: ByteArray): String? {
        val dir = getStorageDir(false, DorbenorCore.getAppContext()) ?: return null

        // The random UUID keeps repeated saves of the same page from overwriting each other's
        // files.
        val fileName = "${pageId}_${UUID.randomUUID()}_origin.jpg"
        val file = File(dir.path + File.separator + fileName)
        // decodeByteArray returns null for undecodable bytes, which sends control to the null
        // return below.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        bitmap?.let { bitmap1 ->
            FileOutputStream(file).use { fos ->
                bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
            return Uri.fromFile(file).toString()
        } ?: return null
    }
}
