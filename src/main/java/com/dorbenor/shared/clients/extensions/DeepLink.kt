/*
 * Tells upload and login deep links apart by a context-navigation type plus the matching action
 * entry in their information.
 */
package com.dorbenor.shared.clients.extensions

import io.dorbenor.shared.deeplinks.DeepLink

fun DeepLink.isUploadDeepLink(): Boolean {
    return this.type == DeepLink.LinkType.CONTEXT_NAVIGATION
            && this.information["action"] == "upload"
}

fun DeepLink.isLoginDeepLink(): Boolean {
    return this.type == DeepLink.LinkType.CONTEXT_NAVIGATION
            && this.information["action"] == "login"
}
