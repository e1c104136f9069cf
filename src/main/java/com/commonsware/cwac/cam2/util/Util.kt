package com.commonsware.cwac.cam2.util

import android.content.Context
import android.net.Uri

/**
 * Get bytes by file path
 *
 * @param path Path parsed as a uri
 */
fun getBytes(context: Context, path: String): ByteArray? {
    return getBytes(context, Uri.parse(path))
}

/**
 * Get bytes by uri, or null if they can't be read
 *
 * @param uri Content uri
 */
fun getBytes(context: Context, uri: Uri): ByteArray? = try {
    // A null stream yields null without an exception. The stream is closed by use even if reading
    // fails.
    context.contentResolver.openInputStream(uri)
        ?.buffered()
        ?.use { it.readBytes() }
} catch (ex: Exception) {
    // Any failure, such as a missing file or denied permission, is logged and reported before null
    // is returned.
    ex.printStackTrace()
    Crashlytics.logException(ex)
    null
}
