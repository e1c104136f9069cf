/*
 * Turns a map into a form-encoded query string of escaped key=value pairs joined by "&", or ""
 * when the map is empty.
 */
package com.dorbenor.android.utils.extensions

import com.google.common.base.Joiner
import com.google.common.collect.Maps
import com.google.common.net.UrlEscapers

fun Map<String, String>.getQueryString(): String {
    return if (isNotEmpty()) {
        // Pair order comes from the HashMap, not the source map. For example, {"a b": "c&d"}
        // becomes "a+b=c%26d".
        val urlEncodedMap = Maps.newHashMap<String, String>()
        for (entry in entries) {
            val key = entry.key
            val value = entry.value
            urlEncodedMap[UrlEscapers.urlFormParameterEscaper().escape(key)] =
                UrlEscapers.urlFormParameterEscaper().escape(value)
        }
        Joiner.on("&").withKeyValueSeparator("=").join(urlEncodedMap)
    } else {
        ""
    }
}
