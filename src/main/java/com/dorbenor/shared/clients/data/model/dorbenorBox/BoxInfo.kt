/*
 * Realm object tying one document to one DorbenorBox, keeping its status as a string behind an
 * enum property.
 */
package com.dorbenor.shared.clients.data.model.dorbenorBox

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.BoxDocumentStatus
import com.dorbenor.shared.clients.extensions.getValue
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class BoxInfo() : RealmObject {
    constructor(document: Document, dorbenorBox: DorbenorBox, boxDocumentStatus: BoxDocumentStatus) : this() {
        this.box = dorbenorBox
        // Joins the box and document fIds, e.g. "b1" and "d7" give "b1|d7", so each pair gets its
        // own primary key.
        this.fId = dorbenorBox.fId + "|" + document.fId
        this.boxStatus = boxDocumentStatus
    }

    @PrimaryKey
    var fId: String? = null

    var box: DorbenorBox? = null

    var boxStatusValue: String? = getValue(BoxDocumentStatus.CREATED)

    var boxStatus: BoxDocumentStatus?
        get() =
            try {
                // A null stored string, or one that matches no constant, yields null instead of
                // throwing.
                boxStatusValue?.let { BoxDocumentStatus.valueOf(it) }
            } catch (e: Exception) {
                null
            }
        set(value) {
            // boxStatus has no backing field, so only this string is persisted.
            boxStatusValue = getValue(value)
        }
}
