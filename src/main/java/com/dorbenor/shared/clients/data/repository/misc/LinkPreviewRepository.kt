/*
 * Writes link previews found for items and marks each item as parsed for links, inside the block
 * passed to the realm's execute. Items that are not RealmObjects are skipped. An item counts as
 * processed even when no preview was found.
 */
package com.dorbenor.shared.clients.data.repository.misc

import com.dorbenor.shared.clients.data.model.WithLinkPreview
import com.dorbenor.shared.clients.data.model.misc.LinkPreview
import com.dorbenor.shared.clients.extensions.copy
import com.dorbenor.shared.clients.extensions.execute
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmObject
import kotlin.Pair

class LinkPreviewRepository(private val realm: TypedRealm) {

    fun isRealmValid(): Boolean = !realm.isClosed()

    fun updateLinkInfo(
        messagesWithLinkInfo: List<Pair<WithLinkPreview, LinkPreview?>>
    ) = realm.execute {
        messagesWithLinkInfo.forEach { (item, linkPreview) ->
            if (item is RealmObject) {
                // A managed item that findLatest cannot find becomes null and is skipped entirely,
                // without an error.
                val managedItem: BaseRealmObject? = if (item.isManaged()) findLatest(item) else item
                // unmanaged previews are copied into the realm before being linked
                if (linkPreview != null && managedItem != null) {
                    (managedItem as WithLinkPreview).linkPreview = if (linkPreview.isManaged())
                        // A preview that is already managed is linked as it stands.
                        linkPreview
                    else copy(linkPreview)
                }
                // This runs even when linkPreview is null, so an item with no preview still counts
                // as processed.
                if (managedItem != null) {
                    (managedItem as WithLinkPreview).isParsedForLinks = true
                }
            }
        }
    }
}
