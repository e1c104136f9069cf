/*
 * Maps one DynamicType schema node onto a Realm object so that attribute definitions can be stored
 * locally. The secondary constructor copies the properties that every DynamicType shares. It then
 * fills the type-specific fields by checking the runtime subtype. Display hints and constraints
 * are stored as strings, and non-persisted accessors convert them on each read or write. Child
 * attributes, calculation fields and media fields make attributes into a nested tree.
 */
package com.dorbenor.shared.clients.data.model.attributes

import com.dorbenor.shared.clients.data.model.Entity
import com.dorbenor.shared.clients.data.model.enums.SyncStatus
import com.dorbenor.shared.clients.extensions.combineToString
import com.dorbenor.shared.clients.extensions.toSeparatedSet
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCollectionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicMultimediaType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.serialization.ObjectMapper
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey
import kotlin.reflect.typeOf

class Attribute() : RealmObject, Entity {

    /**
     * A new instance gets a freshly generated object id as its key unless something assigns
     * another one.
     */
    @PrimaryKey
    override var fId: String = MyObjectId.get().toString()

    override var deleted: Boolean = false

    override var syncStatusValue: String? = null

    override var modified: RealmInstant? = null

    @Index
    var name: String? = null

    // Name of the contained or value type for collection and value types
    var primitiveType: String? = null

    // Simple class name of the DynamicType this attribute was built from
    var dynamicType: String? = null

    // Concrete type of a composition type
    var concreteTypeKey: String? = null

    var isDispensable: Boolean = false

    var valueTemplate: String? = null

    var fieldDescription: String? = null

    var helpText: String? = null

    var readOnly: Boolean = false

    var fieldSuffix: String? = null

    var calculationFields: Attribute? = null

    var mediaFields: MultimediaAttribute? = null

    var hintText: String? = null

    var childAttributes: RealmList<Attribute> = realmListOf()

    var displayHintsValue: String? = null

    var displayHints: Set<String>
        get() = displayHintsValue.toSeparatedSet()
        set(value) {
            // Reading splits the stored string again on every access with no cache. Writing
            // replaces the stored string with the combined form of the whole set.
            displayHintsValue = value.combineToString()
        }

    // JSON form of the constraints, stored by Realm
    var constraintsValue: String? = null

    // Parsed constraints, read lazily from constraintsValue
    @Ignore
    var constraints: List<DynamicAttributeConstraint>? = null
        get() {
            // A null field means the JSON has not been parsed yet. When constraintsValue is null
            // the result is an empty list, so this getter never returns null.
            if (field == null) {
                field = constraintsValue?.let {
                    ObjectMapper.fromJson<List<DynamicAttributeConstraint>>(
                        it,
                        typeOf<List<DynamicAttributeConstraint>>()
                    )
                } ?: emptyList()
            }
            // The field cannot be null here, because the branch above has just set it to a parsed
            // list or to an empty list.
            return field!!
        }
        set(value) {
            field = value
            // A null or empty list clears the stored JSON, so a later read of either one gives an
            // empty list.
            constraintsValue = if (value.isNullOrEmpty()) {
                null
            } else {
                ObjectMapper.toJson(value, typeOf<List<DynamicAttributeConstraint>>())
            }
        }

    fun hasChildAttributes() = childAttributes.isNotEmpty()

    constructor(dynType: DynamicType<*>) : this() {
        deleted = false
        modified = RealmInstant.now()
        syncStatus = SyncStatus.UNCHANGED
        name = dynType.key
        valueTemplate = dynType.valueTemplate
        // simpleName is null for anonymous classes, which leaves dynamicType null.
        dynamicType = dynType::class.simpleName
        isDispensable = dynType.dispensable
        displayHints = dynType.displayHints
        // Assigning constraints goes through the setter above, so the JSON in constraintsValue is
        // written at once.
        constraints = dynType.constraints
        fieldDescription = dynType.fieldDescription
        helpText = dynType.helpText
        readOnly = dynType.readOnly
        hintText = dynType.hintText
        // Only the first branch that matches runs. A type that matches no branch leaves all the
        // type-specific fields null.
        when (dynType) {
            is DynamicCompositionType -> concreteTypeKey = dynType.concreteType
            is DynamicCollectionType<*> -> {
                // For example, a collection with no contained type records its valueType name
                // instead.
                primitiveType = dynType.containedType?.name ?: dynType.valueType.name
                fieldSuffix = dynType.fieldSuffix
            }
            is DynamicValueType<*> -> {
                // Value types store valueType.toString(), while the collection branch uses name.
                primitiveType = dynType.valueType.toString()
                fieldSuffix = dynType.fieldSuffix
            }
            is DynamicMultimediaType -> mediaFields = MultimediaAttribute(dynType)
        }
    }
}
