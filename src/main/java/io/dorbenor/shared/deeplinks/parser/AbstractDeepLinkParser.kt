package io.dorbenor.shared.deeplinks.parser

import io.dorbenor.shared.deeplinks.DeepLink

/**
 * Base class to parse URLs into deep links
 */
abstract class AbstractDeepLinkParser {

    /**
     * Apply the query parameters to the target structures
     * @return this (to allow further chaining)
     */
    abstract fun withQueryParams(queryParams: Map<String, String>): AbstractDeepLinkParser

    /**
     * Get the next part of the original URL to be parsed.
     * @param pathPart the next chunk of the URL path
     * @return the parser to continue with (to allow further chaining)
     */
    abstract fun next(pathPart: String): AbstractDeepLinkParser

    /**
     * Finalize the deep link structure and return it
     * @return the destination directly after the URL parsing
     */
    abstract fun build(): DeepLink

    /**
     * Each part may hand over to another parser; with an empty path this parser builds the link
     * itself.
     */
    fun parse(path: List<String>, queryParams: Map<String, String>): DeepLink {
        var finalDestination: AbstractDeepLinkParser = this
        for (pathPart in path) {
            finalDestination = finalDestination.next(pathPart)
        }
        // Query params reach only the last parser, after the whole path is consumed.
        finalDestination.withQueryParams(queryParams)
        return finalDestination.build()
    }
}
