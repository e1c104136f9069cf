/*
 * Routes a URL to a DorbenorDeepLinkParser. Relative links parse pathParts with the default
 * parser. Absolute links must pass isValidDorbenorLink and then parse path with the bank, placons
 * or default parser, chosen by protocol.
 */
package io.dorbenor.shared.deeplinks.dorbenor

import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.URLtoDeepLinkParser

object DorbenorURLParser: URLtoDeepLinkParser() {
    override fun parse(linkInfo: UrlLinkInfo): DeepLink {
        return if (linkInfo.isRelativeLink) {
            DorbenorDeepLinkParser.create().parse(linkInfo.pathParts, linkInfo.queryParams)
        } else if (linkInfo.isValidDorbenorLink()) {
            when (linkInfo.protocol) {
                "bank" -> DorbenorDeepLinkParser.createBankParser().parse(linkInfo.path, linkInfo.queryParams)
                "placons" -> DorbenorDeepLinkParser.createPlaconsParser().parse(linkInfo.path, linkInfo.queryParams)
                else -> DorbenorDeepLinkParser.create().parse(linkInfo.path, linkInfo.queryParams)
            }
        } else {
            // Any other link yields an invalid link rather than throwing.
            DeepLink.invalid()
        }
    }
}
