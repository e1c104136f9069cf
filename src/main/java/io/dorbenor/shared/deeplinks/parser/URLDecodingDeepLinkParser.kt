/*
 * Supplies a DorbenorURLParser wrapped so that query keys and values get URL-decoded.
 */
package io.dorbenor.shared.deeplinks.parser

import io.dorbenor.shared.deeplinks.dorbenor.DorbenorURLParser

object URLDecodingDeepLinkParser : DeepLinkParser() {
    fun urlDecoding(): URLtoDeepLinkParser {
        return URLDecodingParser(DorbenorURLParser)
    }
}
