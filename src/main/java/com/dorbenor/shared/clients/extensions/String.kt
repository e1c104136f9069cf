/*
 * Null-tolerant string helpers: splitting on "|~|", building initials, checking IBANs, stripping
 * extensions and turning null into "".
 */
package com.dorbenor.shared.clients.extensions

import io.dorbenor.shared.utils.banking.IBANUtil

fun String?.toSeparatedList() = if (this.isNullOrEmpty()) emptyList() else this.split("|~|")

fun String?.toSeparatedSet() = if (this.isNullOrEmpty()) emptySet() else this.split("|~|").toSet()

fun String?.getInitialLetters(): String {
    this?.let {
        if(it.trim().length == 0) return ""
        // Empty parts from repeated spaces are dropped, so "anna  maria" gives "AM" and "bob"
        // gives "B".
        val partsStrings = it.split(" ").filter { it.isNotEmpty() }
        return if(partsStrings.size > 1 && partsStrings[1].isNotEmpty())
            (partsStrings[0][0].toString() + partsStrings[1][0]).uppercase()
        else
            partsStrings[0][0].uppercaseChar().toString()

    } ?: return ""
}

fun String.isValidIBAN() = IBANUtil.isValid(this)

fun String.getFileNameWithoutExtension(): String {
    val dotIndex = this.lastIndexOf(".")
    // With no dot the result is empty, and "a.tar.gz" gives "a.tar".
    return if (dotIndex >= 0) this.substring(0, dotIndex)  else ""
}

fun String?.nullSecureString(): String {
    return this ?: ""
}
