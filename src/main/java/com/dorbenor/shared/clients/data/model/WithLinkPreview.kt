/*
 * Marks objects that hold an optional link preview and record whether their links were parsed.
 */
package com.dorbenor.shared.clients.data.model

import com.dorbenor.shared.clients.data.model.misc.LinkPreview

interface WithLinkPreview {
    var linkPreview: LinkPreview?
    var isParsedForLinks: Boolean
}
