/*
 * True only if the protocol is allowed and a first path part exists and is an allowed base.
 */
package io.dorbenor.shared.deeplinks.dorbenor

import io.dorbenor.shared.deeplinks.parser.URLtoDeepLinkParser

fun URLtoDeepLinkParser.UrlLinkInfo.isValidDorbenorLink(): Boolean =
    DorbenorDeepLinkConstants.ALLOWED_PROTOCOLS.contains(protocol) && pathParts.isNotEmpty() && DorbenorDeepLinkConstants.ALLOWED_BASES.contains(pathParts[0])
