/*
 * A transaction action that sets isParsedForLinks on every given entity that is a RealmObject,
 * switching managed ones to their latest copy in the realm first.
 */
package com.dorbenor.shared.clients.data.repository.misc

import com.dorbenor.shared.clients.data.model.WithLinkPreview
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmObject

class LinkPreviewMarkProcessedAction(
    private val entities: List<WithLinkPreview>
) : (MutableRealm) -> Unit {

    override fun invoke(realm: MutableRealm) {
        entities.forEach {
            if (it is RealmObject) {
                // A managed entity that findLatest cannot find fails here; an unmanaged one is
                // changed in place.
                val latest: BaseRealmObject = if (it.isManaged()) realm.findLatest(it)!! else it
                (latest as WithLinkPreview).isParsedForLinks = true
            }
        }
    }
}
