/*
 * Realm object storing one boolean value for an entity attribute at an index, plus the delete
 * flag, sync status and modification time that Entity declares.
 */
package com.dorbenor.shared.clients.data.model.attributes

import com.dorbenor.shared.clients.data.model.Entity
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import io.dorbenor.shared.domain.common.MyObjectId
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class AttributeValueBoolean() : RealmObject, Entity {
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()
    override var deleted: Boolean = false
    override var syncStatusValue: String? = null
    override var modified: RealmInstant? = null
    var entityAttribute: EntityAttribute? = null
    var value: Boolean = false
    var index: Int = 0

    /**
     * Stamps the current time and sets sync status to UNCHANGED before storing the attribute,
     * value and index.
     */
    constructor(entityAttribute: EntityAttribute, value: Boolean, index: Int) : this() {
        this.deleted = false
        this.modified = RealmInstant.now()
        syncStatus = SyncStatus.UNCHANGED

        this.entityAttribute = entityAttribute
        this.value = value
        this.index = index
    }
}
