package com.dorbenor.shared.clients.extensions

fun <T : Enum<T>> T?.getValue(): String? {
    return this?.toString()
}

/**
 * A null list yields an empty list, never null.
 */
fun getEnumString(values: List<Enum<*>>?): List<String> = values?.map { it.toString() } ?: emptyList()
