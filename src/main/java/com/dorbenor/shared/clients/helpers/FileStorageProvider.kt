/*
 * Saves a page's bytes under an id, returning a nullable string, and may throw IOException.
 */
package com.dorbenor.shared.clients.helpers

import java.io.IOException

interface FileStorageProvider {
    @Throws(IOException::class)
    fun savePage(pageId: String, bytes: ByteArray): String?
}
