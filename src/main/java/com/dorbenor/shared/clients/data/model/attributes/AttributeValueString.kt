/*
 * Realm row holding one text entry of an EntityAttribute and its position in index. Realm uses the
 * no-argument constructor; the secondary one builds a complete row.
 */
package com.dorbenor.shared.clients.data.model.attributes

import com.dorbenor.shared.clients.data.model.Entity
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import io.dorbenor.shared.domain.common.MyObjectId
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * One text value of an EntityAttribute (also enum names and time strings).
 */
open class AttributeValueString() : RealmObject, Entity {
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null
    var entityAttribute: EntityAttribute? = null
    /**
     * The column is non-null, so a row made by the no-argument constructor holds the empty string.
     */
    var value: String = ""
    var index: Int = 0

    /**
     * The row starts as not deleted and UNCHANGED, with modified stamped at the current time when
     * it is built.
     */
    constructor(entityAttribute: EntityAttribute, value: String, index: Int) : this() {
        this.deleted = false
        this.modified = RealmInstant.now()
        syncStatus = SyncStatus.UNCHANGED

        this.entityAttribute = entityAttribute
        this.value = value
        this.index = index
    }
}
