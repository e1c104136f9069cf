package com.dorbenor.shared.clients.data.model.misc

import com.dorbenor.shared.clients.data.model.enums.LinkType
import io.realm.kotlin.types.RealmObject

/**
 * Preview of a link found in a chat message: its url and what kind of content it points to.
 */
class LinkPreview : RealmObject {
    var url: String? = null

    var linkTypeValue: String? = null
    var linkType: LinkType?
        get() = linkTypeValue?.let {
            try {
                LinkType.valueOf(it)
            } catch (e: Exception) {
                null
            }
        }
        set(value) {
            linkTypeValue = value?.name
        }
}
