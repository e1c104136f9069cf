/*
 * Persists one date value of an EntityAttribute in Realm, storing it as a RealmInstant while
 * exposing it to callers as a java.util.Date through the value property. The secondary constructor
 * fills in a new record as just modified and unchanged.
 */
package com.dorbenor.shared.clients.data.model.attributes

import com.dorbenor.shared.clients.data.model.Entity
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.toRealmInstant
import com.dorbenor.shared.clients.extensions.toSLDate
import io.dorbenor.shared.domain.common.MyObjectId
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.Date

class AttributeValueDate() : RealmObject, Entity {
    /**
     * Each instance gets a freshly generated id unless one is assigned.
     */
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false

    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null

    var entityAttribute: EntityAttribute? = null
    /**
     * Defaults to the creation time until the secondary constructor or value overwrites it.
     */
    var dateValue: RealmInstant = RealmInstant.now()
    var index: Int = 0

    // Not persisted; reads and writes dateValue as a Date.
    var value: Date
        get() = dateValue.toSLDate()
        set(value) {
            dateValue = value.toRealmInstant()
        }

    constructor(entityAttribute: EntityAttribute, value: Date, index: Int) : this() {
        this.deleted = false
        this.modified = RealmInstant.now()
        this.syncStatus = SyncStatus.UNCHANGED
        this.entityAttribute = entityAttribute
        // Assigning through value rather than dateValue converts the Date to a RealmInstant.
        this.value = value
        this.index = index
    }
}
