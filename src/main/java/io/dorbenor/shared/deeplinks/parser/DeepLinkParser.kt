package io.dorbenor.shared.deeplinks.parser

import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.dorbenor.DorbenorURLParser

open class DeepLinkParser {
    companion object {
        /**
         * Uses DorbenorURLParser as is, without the URLDecodingParser wrapper.
         */
        fun parse(link: String): DeepLink {
            return DorbenorURLParser.parse(link)
        }
    }
}
