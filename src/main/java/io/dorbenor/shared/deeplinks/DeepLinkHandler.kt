/*
 * Lets a handler report whether it accepts a link, then navigate to it.
 */
package io.dorbenor.shared.deeplinks

interface DeepLinkHandler {
    fun canHandle(deepLink: DeepLink): Boolean
    fun goToDeepLink(deepLink: DeepLink)
}
