/*
 * Copies a link without protocol and base; baseUrl is "/" plus the path joined by '/', e.g.
 * "/documents/42", or just "/".
 */
package io.dorbenor.shared.deeplinks

class RelativeDeepLink(deepLink: DeepLink):
    DeepLink(null, null, deepLink.path, deepLink.isValid, deepLink.info, deepLink.queryParam, deepLink.type) {
    val isRelativeLink = true

    override val baseUrl: String
        get() {
            return "/" + path?.takeIf { it.isNotEmpty() }?.joinToString(separator = "/").orEmpty()
        }
}
