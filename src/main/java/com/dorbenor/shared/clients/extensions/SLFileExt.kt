/*
 * Reads the whole file into memory in one call.
 */
package com.dorbenor.shared.clients.extensions

import java.io.File

fun File.toByteArray(): ByteArray {
    return this.readBytes()
}
