/*
 * Keeps at most one deep link, stored as a string, across login. It re-parses that string when
 * asked and drops it once a matching link is reported as processed.
 */
package com.dorbenor.android.views.utils

import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser

/**
 * Save and process deeplinks parsed before login
 */
object DeeplinkHelper {

    private var preLoginLink: String? = null

    fun save(link: DeepLink) {
        preLoginLink = link.toString()
    }

    /**
     * Returns null when nothing is saved or when the re-parsed link is not valid. The stored
     * string is kept in either case.
     */
    fun getValidPendingLink(): DeepLink? {
        preLoginLink?.let {
            URLDecodingDeepLinkParser.urlDecoding().parse(preLoginLink!!).takeIf { it.isValid }
                ?.let { return it }
        }
        return null
    }

    /**
     * Compares by toString(), which is the same form that save() stores.
     */
    fun clearIfProcessed(processedLink: DeepLink) {
        if (processedLink.toString() == preLoginLink) {
            preLoginLink = null
        }
    }
}
