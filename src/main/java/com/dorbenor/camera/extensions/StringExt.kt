/*
 * String helpers that pull an fb or fg box code from the end of a string and split file names at
 * the last dot.
 */
package com.dorbenor.camera.extensions

fun String.containsValidBoxCode() = "(fb|fg)[a-zA-Z0-9]+$".toRegex().containsMatchIn(this)

fun String.getValidBoxCode() = "(fb|fg)[a-zA-Z0-9]+$".toRegex().find(this)?.value

/**
 * For "scan.tar.gz" this returns "gz"; with no dot it returns an empty string.
 */
fun String.getFileNameExtension(): String {
    var ext = ""
    val i = this.lastIndexOf(".")
    if (i >= 0) ext = this.substring(i + 1)
    return ext
}

fun String.hasFileNameExtension(): Boolean {
    return this.contains(".")
}

fun String.getFileNameWithoutExtension(): String {
    var filename: String = this
    val i = this.lastIndexOf(".")
    if (i >= 0) filename = this.substring(0, i)
    return filename
}
