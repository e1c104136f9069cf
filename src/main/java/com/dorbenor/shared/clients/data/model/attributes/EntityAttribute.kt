/*
 * A Realm-stored attribute record tied to an entity by type and id, holding separate typed value
 * lists and a list of nested attributes. Enum-like properties are persisted through plain backing
 * fields (ordinals for the type fields, a name for the source) and converted back on read. The
 * full constructor fills in sync bookkeeping and empty lists; the no-arg constructor leaves field
 * defaults.
 */
package com.dorbenor.shared.clients.data.model.attributes

import com.dorbenor.shared.clients.data.model.Entity
import com.dorbenor.shared.clients.data.model.enums.AttributeType
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.value
import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.MyObjectId
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

open class EntityAttribute : RealmObject, Entity {

    constructor()

    constructor(
        entityType: String,
        entityId: String,
        attributeName: String,
        attributeType: AttributeType,
        attributeValueType: AttributeValueType?,
        source: AttributeSource,
        enumClassName: String?,
    ) : this() {
        // A newly built record starts not deleted, stamped with the current time and marked
        // UNCHANGED for sync.
        this.deleted = false
        this.modified = RealmInstant.now()
        syncStatus = SyncStatus.UNCHANGED
        this.entityId = entityId
        this.entityType = entityType
        this.attributeName = attributeName
        this.attributeType = attributeType
        // enumClassName is kept only when the value type is ENUMERATION, so a class name passed
        // with any other type is dropped.
        setAttributeValueType(attributeValueType, enumClassName)
        stringValues = realmListOf()
        booleanValues = realmListOf()
        numberValues = realmListOf()
        dateValues = realmListOf()
        this.source = source
    }

    var attributeTypeValue: Int = 0

    var attributeType: AttributeType
        set(value) {
            // Stored as the ordinal, so reordering AttributeType constants changes how existing
            // rows read back.
            attributeTypeValue = value.ordinal
        }
        get() {
            // Index lookup by stored ordinal: 0 reads as the first constant, and an ordinal
            // outside the range throws instead of returning a default.
            return AttributeType.values()[attributeTypeValue]
        }

    var attributeValueTypeValue: Int? = null

    val attributeValueType: AttributeValueType? get() {
        val attributeValueTypeValue = attributeValueTypeValue
        if (attributeValueTypeValue != null) {
            // Same ordinal mapping as attributeType, but a null backing value reads as null.
            return AttributeValueType.values()[attributeValueTypeValue]
        }
        return null
    }

    fun setAttributeValueType(valueType: AttributeValueType?, enumClassName: String?) {
        attributeValueTypeValue = valueType?.ordinal
        // For any other type, an enumClassName set earlier is left unchanged.
        if (valueType == AttributeValueType.ENUMERATION) {
            this.enumClassName = enumClassName
        }
    }

    /**
     * Backed by [sourceValue]. Unknown stored names read as null; a value without a name is not stored.
     */
    var source: AttributeSource?
        get() {
            return sourceValue?.let {
                try {
                    AttributeSource.valueOf(it)
                } catch (e: Exception) {
                    null
                }
            }
        }
        set(value) {
            value.value?.let { sourceValue = it }
        }

    @Index
    var entityId: String? = null

    var entityType: String? = null

    var attributeName: String = ""

    var stringValues: RealmList<AttributeValueString> = realmListOf()

    var booleanValues: RealmList<AttributeValueBoolean> = realmListOf()

    var numberValues: RealmList<AttributeValueNumber> = realmListOf()

    var dateValues: RealmList<AttributeValueDate> = realmListOf()

    /**
     * Nested attributes of the same class, letting one attribute be made up of others.
     */
    var composingEntityAttributes: RealmList<EntityAttribute> = realmListOf()

    // INTERNAL VALUES FOR REALM
    override var deleted: Boolean = false

    override var syncStatusValue: String? = null

    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()

    override var modified: RealmInstant? = null

    /**
     * Defaults to the name of AttributeSource.default, so a record made with the no-arg
     * constructor still reads a source.
     */
    var sourceValue: String? = AttributeSource.default.name

    var enumClassName: String? = null
}
