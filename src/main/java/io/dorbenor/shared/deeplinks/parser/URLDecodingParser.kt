/*
 * Delegates parsing to a wrapped parser, but overrides decode so that query keys and values are
 * URL-decoded.
 */
package io.dorbenor.shared.deeplinks.parser

import io.dorbenor.shared.deeplinks.DeepLink
import io.ktor.http.decodeURLQueryComponent

class URLDecodingParser(private val originalParser: URLtoDeepLinkParser): URLtoDeepLinkParser() {
    override fun parse(linkInfo: UrlLinkInfo): DeepLink = originalParser.parse(linkInfo)

    override fun decode(encoded: String): String {
        // '+' becomes a space, as in form-encoded queries.
        return encoded.decodeURLQueryComponent(plusIsSpace = true)
    }
}
