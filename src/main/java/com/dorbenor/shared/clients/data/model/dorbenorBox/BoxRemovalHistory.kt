/*
 * A Realm object that ties an optional box to a list of documents and a timestamp, keyed by a
 * string id generated when the object is built.
 */
package com.dorbenor.shared.clients.data.model.dorbenorBox

import com.dorbenor.shared.clients.data.model.IObject
import com.dorbenor.shared.clients.data.model.document.Document
import io.dorbenor.shared.domain.common.MyObjectId
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class BoxRemovalHistory : RealmObject, IObject {

    var box: DorbenorBox? = null
    /**
     * The key defaults to a freshly generated MyObjectId string.
     */
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    /**
     * Defaults to construction time, not the time the object is saved.
     */
    var timestamp: RealmInstant = RealmInstant.now()
    var documents: RealmList<Document> = realmListOf()

}
