/*
 * Sets relative's BoxInfo link to dorbenorBoxInfo as a step of a Realm write. Both lateinit fields
 * must be set first, and relative must be a Document or the cast throws ClassCastException.
 */
package com.dorbenor.shared.clients.data.repository.fileeebox

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.dorbenorBox.BoxInfo
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.types.RealmObject

private class RelatedItemAssign1 : Function1<MutableRealm, Unit> {
    lateinit var dorbenorBoxInfo: BoxInfo
    lateinit var relative: RealmObject

    override fun invoke(mutableRealm: MutableRealm){
        (relative as Document).dorbenorBoxInfo = dorbenorBoxInfo
    }
}
