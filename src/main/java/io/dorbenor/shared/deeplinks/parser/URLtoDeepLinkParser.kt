/*
 * Turns a link string into a DeepLink: parse(String) wraps it in UrlLinkInfo, rejects absolute
 * links lacking "://", lets the subclass parse the info and wraps relative results in
 * RelativeDeepLink. UrlLinkInfo derives the protocol, path segments and query parameters lazily,
 * and passes query text through the outer parser's decode.
 */
package io.dorbenor.shared.deeplinks.parser

import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.RelativeDeepLink

abstract class URLtoDeepLinkParser {

    abstract fun parse(linkInfo: UrlLinkInfo): DeepLink
    open fun decode(encoded: String): String = encoded

    fun parse(link: String): DeepLink {
        val info = UrlLinkInfo(link)
        // Relative links also count as invalid, hence the guard.
        if (!info.isRelativeLink && info.isInvalidLink) {
            return DeepLink.invalid()
        }

        val parsed = parse(info)
        return if (info.isRelativeLink) {
            RelativeDeepLink(parsed)
        } else parsed
    }

    inner class UrlLinkInfo(val link: String) {
        /**
         * Searched only before '?', so a "://" inside a query is ignored.
         */
        val protocolIndex: Int by lazy { link.substringBefore("?").indexOf("://") }
        val basePath: String by lazy {
            // Skips a relative link's leading '/' or the scheme plus "://", then cuts off the '#'
            // fragment.
            link.substring(if (isRelativeLink) 1 else protocolIndex + 3).run {
                val internalLinkPathTruncationIndex = indexOf("#")
                if (internalLinkPathTruncationIndex >= 0) {
                    substring(0, internalLinkPathTruncationIndex)
                } else {
                    this
                }
            }
        }

        /**
         * For example, "host/a?x=1" gives "host/a".
         */
        val queryPath: String by lazy {
            basePath.run {
                val queryDelimiterIndex = indexOf("?")
                if (queryDelimiterIndex >= 0) {
                    substring(0, queryDelimiterIndex)
                } else {
                    this
                }
            }
        }
        val isRelativeLink: Boolean by lazy { link.startsWith("/") && protocolIndex == -1 }
        val isInvalidLink: Boolean by lazy { protocolIndex == -1 }
        val protocol: String? by lazy { if (isRelativeLink) null else link.substring(0, protocolIndex) }
        val pathParts: List<String> by lazy {
            // Collapses repeated slashes and drops a trailing one: "host//a/" yields [host, a].
            queryPath.replace(Regex("/+"), "/").replace(Regex("/$"), "").split("/").run {
                // A bare "/" would otherwise give [""].
                if (isRelativeLink && size == 1 && contains("")) emptyList() else this
            }
        }
        val queryParams: Map<String, String> by lazy {
            val queryStartIdx = basePath.indexOf("?")
            LinkedHashMap<String, String>().apply {
                if (queryStartIdx >= 0) {
                    val queryParams: Map<String, String> = basePath.substring(queryStartIdx + 1).split("&")
                        .fold(mutableMapOf()) { queries, query ->
                            val keyValue = query.split("=")
                            val iterator = keyValue.iterator()
                            if (iterator.hasNext()) {
                                val key = iterator.next()
                                // Pairs without '=' are dropped; for "a=b=c" the value is "b".
                                if (iterator.hasNext()) {
                                    val value = iterator.next()
                                    queries[key] = value
                                }
                            }
                            queries
                        }
                    queryParams.forEach {
                        // Decoding follows splitting, so encoded '&' or '=' stay inside values; a
                        // repeated key keeps its last value.
                        put(decode(it.key), decode(it.value))
                    }
                }
            }
        }
        /**
         * Drops the first segment, which is the host for absolute links.
         */
        val path: List<String> by lazy { pathParts.drop(1) }
    }
}
