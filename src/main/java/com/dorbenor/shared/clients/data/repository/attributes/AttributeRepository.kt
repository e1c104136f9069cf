/*
 * Persists schema attribute definitions built from dynamic types, and stores and restores an
 * entity's dynamic attribute values in Realm. On the write side, each named dynamic attribute
 * becomes an EntityAttribute row, recursively for composed and collection values, and its
 * primitive values go to type-specific value repositories chosen by AttributeValueType. On the
 * read side, getAttributeValue walks the EntityAttribute tree back into dynamic attribute objects.
 * Writes either join a caller's MutableRealm or open their own transaction through execute(realm).
 * saveAttributeValues(entity) first removes the entity's existing EntityAttributes and then
 * attaches the newly built list.
 */
package com.dorbenor.shared.clients.data.repository.attributes

import com.dorbenor.shared.clients.data.model.Entity
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.attributes.Attribute
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.model.enums.AttributeType
import com.dorbenor.shared.clients.data.repository.EntityRepository
import com.dorbenor.shared.clients.data.repository.document.SchemaRepository
import com.dorbenor.shared.clients.extensions.copy
import com.dorbenor.shared.clients.extensions.execute
import com.dorbenor.shared.clients.extensions.findFirst
import com.dorbenor.shared.clients.extensions.getAttributeType
import com.dorbenor.shared.clients.extensions.getEnumString
import com.dorbenor.shared.clients.extensions.getTimeString
import com.dorbenor.shared.clients.extensions.toAttributeValueType
import com.dorbenor.shared.clients.extensions.toCollectionType
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.helpers.EnumHelper
import com.soywiz.klock.DateTime
import com.soywiz.klock.Time

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute as DynamicAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseSetAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseValueAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.CollectionAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NamedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.SetAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCollectionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCompositionType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.CollectionType
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.isManaged
import io.realm.kotlin.types.BaseRealmObject

import kotlin.reflect.KClass

class AttributeRepository(realm: TypedRealm)
    : EntityRepository<Attribute>(realm) {

    override fun create(): Attribute {
        return Attribute()
    }

    /**
     * Looks up an Attribute with the same fId inside the given write transaction. If one exists,
     * that managed object is returned unchanged; otherwise attr is copied into the realm and the
     * managed copy is returned.
     */
    fun addToRealm(attr: Attribute, mutableRealm: MutableRealm): Attribute {
        val attribute = findFirst(mutableRealm.query(classType, "fId == \$0", attr.fId))
        return attribute ?: copy(mutableRealm, attr)
    }

    /**
     * Without a mutableRealm, the single-argument addToRealm inherited from EntityRepository is
     * used, and each nested write below opens its own transaction through execute(realm).
     */
    fun addOrUpdate(dynamicType: DynamicType<*>, mutableRealm: MutableRealm? = null): Attribute {
        val tempDynamicType = Attribute(dynamicType)
        val attribute: Attribute = mutableRealm?.let {
            addToRealm(tempDynamicType, mutableRealm)
        } ?: addToRealm(tempDynamicType)

        // Linked objects are assigned through findLatest so the write acts on the live object of
        // the current transaction. When findLatest returns null, the assignment is skipped without
        // error.
        attribute.let { attr ->
            if (dynamicType is DynamicCollectionType<*>) {
                // Calculation fields of a collection type are saved recursively as their own
                // Attribute and then linked to the parent.
                dynamicType.calculationFields?.let { calcFields ->
                    if (mutableRealm != null) {
                        addOrUpdate(calcFields, mutableRealm).let {
                            mutableRealm.findLatest(attr)?.calculationFields = it
                        }
                    } else {
                        execute(realm) {
                            addOrUpdate(calcFields, it).let { calcAttr ->
                                it.findLatest(attr)?.calculationFields = calcAttr
                            }
                        }
                    }
                }
            }
            // Children come from the composition itself or, for a collection of compositions, from
            // its inner type. Any other type yields null and leaves childAttributes untouched.
            val composingValues = if (dynamicType is DynamicCompositionType<*>) {
                dynamicType.composingTypes
            }
            else if (dynamicType is DynamicCollectionType<*>
                && dynamicType.innerType is DynamicCompositionType<*>) {
                dynamicType.innerType.composingTypes
            }
            else null
            composingValues?.let { values ->
                if (mutableRealm != null) {
                    // The child list is cleared before re-adding, so repeated calls replace the
                    // children instead of appending duplicates. Each child is saved recursively,
                    // so nested compositions are handled at any depth.
                    mutableRealm.findLatest(attr)?.childAttributes?.clear()
                    values.forEach { subAttribute ->
                        addOrUpdate(subAttribute, mutableRealm).let {
                            mutableRealm.findLatest(attr)?.childAttributes?.add(it)
                        }
                    }
                } else {
                    execute(realm) {
                        it.findLatest(attr)?.childAttributes?.clear()
                        values.forEach { subAttribute ->
                            addOrUpdate(subAttribute, it).let { calcAttr ->
                                it.findLatest(attr)?.childAttributes?.add(calcAttr)
                            }
                        }
                    }
                }
            }
        }
        return attribute
    }

    /**
     * Recurses depth-first through childAttributes, calling this same override for each child, and
     * always returns true.
     */
    override fun delete(entity: Attribute): Boolean {
        entity.childAttributes.forEach { delete(it) }
        return true
    }

    override fun delete(fId: String): Boolean {
        // Returns false when no Attribute with this fId is found.
        return fetch(fId)?.let { delete(it) } ?: false
    }

    /**
     * Saves only the attributes named by the entity's current schema, in schema order. Keys
     * present in dynamicAttributes but absent from the schema are skipped. Unlike
     * saveAttributeValues(entity), no earlier EntityAttributes are removed first.
     */
    fun <T> saveSchemaValues(entity: T) where T : Entity, T : WithDynamicAttributes {
        if ((entity as WithDynamicAttributes).keyOfCurrentSchema == null) return
        // Returns early when the schema or its definition is missing. A non-null definition of
        // another type fails the cast with ClassCastException.
        val schemaType = SchemaRepository(realm)
            .getSchemaForKey(entity.keyOfCurrentSchema!!)
            ?.schemaDefinition as DynamicCompositionType<*>? ?: return
        val attributes = entity.dynamicAttributes
        val list: MutableList<EntityAttribute> = mutableListOf()
        // A schema key with no value in the entity contributes nothing, because getAttribute
        // returns null and the chain stops.
        schemaType.composingTypes.forEach { composingType ->
            attributes.getAttribute(composingType.key)?.let {
                saveAttributeValue(entity, composingType.key, it)
            }?.let { list.add(it) }
        }
        entity.dynamicAttributePOJOs = list
    }
    /**
     * Replaces all stored values of the entity with those in its current dynamicAttributes.
     */
    fun <T> saveAttributeValues(entity: T) where T : Entity, T : WithDynamicAttributes {
        val entityAttributeRepository = EntityAttributeRepository(realm)
        // start by removing all EntityAttributes associated with current entity
        entityAttributeRepository.removeAllForEntity(entity)

        (entity as WithDynamicAttributes).let {
            val list = saveAttributeValues(entity, it.dynamicAttributes)
            // A managed entity must be written through its latest version in the transaction. An
            // unmanaged entity has its list set directly.
            execute(realm) { mr ->
                (if ((entity as BaseRealmObject).isManaged()) mr.findLatest(entity as BaseRealmObject) else entity)
                ?.let { latest -> (latest as WithDynamicAttributes).dynamicAttributePOJOs = list }
            }
        }
    }

    fun <T> saveAttributeValues(entity: T, composedAttribute: ComposedAttribute): List<EntityAttribute> where T : Entity, T : WithDynamicAttributes {
        // A BaseComposedAttribute also yields names whose value is null, so those names can be
        // stored explicitly instead of being dropped. Other composed attributes only yield names
        // that have a value.
        val items: Iterable<NamedAttribute> =
            when(composedAttribute) {
                is BaseComposedAttribute -> composedAttribute.attributesWithNullAttributes
                else -> composedAttribute.attributes
            }
        val returnList = mutableListOf<EntityAttribute>()
        // Entries whose attribute is still null are skipped, so the result can be shorter than
        // items.
        items.filter { it.attribute != null}.forEach {
            saveAttributeValue(entity, it.name, it.attribute!!)
                .let { entityAttribute ->
                    returnList.add(entityAttribute)
                }
        }
        return returnList
    }
    /**
     * Dispatches by runtime type, and the first matching branch wins. NullAttribute must be tested
     * before ValueAttribute, because getValueAttribute returns a NullAttribute where a
     * ValueAttribute<*> is expected, so NullAttribute is a ValueAttribute. ComposedAttribute is
     * likewise tested before the collection and value cases.
     */
    fun <T> saveAttributeValue(entity: T, attributeName: String, attribute: DynamicAttribute): EntityAttribute where T : Entity, T : WithDynamicAttributes {
        val entityAttribute: EntityAttribute =
            when (attribute) {
                is NullAttribute -> {
                    saveAttributeValues(entity, attributeName, attribute)
                }

                is ComposedAttribute -> {
                    saveComposedAttributeValue(entity, attributeName, attribute)
                }

                is CollectionAttribute<*> -> {
                    // A collection whose contained type is ATTRIBUTE holds composed attributes and
                    // is stored as a tree. Any other contained type holds primitives.
                    if (attribute.containedType == CollectionType.ATTRIBUTE) {
                        saveAttributeListValue(entity, attributeName, attribute)
                    } else {
                        saveAttributeValues(entity, attributeName, attribute)
                    }
                }

                is ValueAttribute<*> -> {
                    saveAttributeValues(entity, attributeName, attribute)
                }

                else -> {
                    // error() throws IllegalStateException for any attribute kind not matched
                    // above.
                    error(
                        "AttributeRepository.saveAttributeValues could not handle attribute: $attributeName of type: ${attribute::class.qualifiedName}")
                }
            }
        return entityAttribute
    }

    /**
     * Stores the composed attribute as a parent row with no value type, then saves each of its
     * named members recursively and links them as composingEntityAttributes.
     */
    fun <T> saveComposedAttributeValue(
        entity: T,
        attributeName: String,
        attribute: ComposedAttribute,
    ): EntityAttribute where T : Entity, T : WithDynamicAttributes {
        val entityAttribute = saveEntityAttribute(entity, attributeName, attribute,  null)
        val composingValueList = saveAttributeValues(entity, attribute)
        entityAttribute.composingEntityAttributes.addAll(composingValueList)
        entityAttribute.source = attribute.source
        return entityAttribute
    }

    /**
     * Each element of the collection becomes a composed child row under one parent row. Children
     * reuse the parent's attributeName, so elements are told apart by their position.
     */
    fun <T> saveAttributeListValue(
        entity: T,
        attributeName: String,
        attributeValue: CollectionAttribute<*>
    ): EntityAttribute where T : Entity, T : WithDynamicAttributes {
        val entityAttribute = saveEntityAttribute(
            entity,
            attributeName,
            attributeValue,
            attributeValue.type
        )
        attributeValue.value?.let { list ->
            list.forEach { composedAtribute ->
                entityAttribute.composingEntityAttributes.add(
                    saveComposedAttributeValue(
                        entity,
                        attributeName,
                        composedAtribute as ComposedAttribute
                    )
                )
            }
        }
        return entityAttribute
    }

    /**
     * Saves a value attribute with its primitive value (e.g. TEXT, ENUM, NUMBER) for an entity.
     * If you want to handle adding dynamic attributes to an entity manually, you can use this method.
     * Make sure you add the resulting EntityAttributes to your entity.
     */
    fun <T> saveAttributeValues(
        entity: T,
        attributeName: String,
        attributeValue: ValueAttribute<*>
    ): EntityAttribute where T : Entity, T : WithDynamicAttributes {
        // A single value is wrapped in a one-element list, which may be [null], so it can share
        // the list-based savePrimitiveValues path with collections.
        val list = listOf(attributeValue.value)
        val entityAttribute = saveEntityAttribute(
            entity,
            attributeName,
            attributeValue,
            attributeValue.type
        )
        // With a null type, only the EntityAttribute row is saved and no primitive value is
        // stored.
        return attributeValue.type?.let {
            savePrimitiveValues(
                it,
                entityAttribute,
                list
            )
        } ?: entityAttribute
    }

    /**
     * A null value is kept as a row with no value type and no primitive values. getValueAttribute
     * on such a row would find no values.
     */
    fun <T> saveAttributeValues(entity: T, attributeName: String, attributeValue: NullAttribute): EntityAttribute where T : Entity, T : WithDynamicAttributes {
        return saveEntityAttribute(entity, attributeName, attributeValue,  null)
    }

    fun <T> saveAttributeValues(
        entity: T,
        attributeName: String,
        attributeValue: CollectionAttribute<*>
    ): EntityAttribute where T : Entity, T : WithDynamicAttributes {
        // A null collection is treated as empty, so the row is still saved with zero values.
        val valueList = attributeValue.value?.toList() ?: emptyList<Any>()
        val entityAttribute = saveEntityAttribute(
            entity,
            attributeName,
            attributeValue,
            attributeValue.containedType?.toAttributeValueType()
        )
        return attributeValue.containedType?.let {
            savePrimitiveValues(
                it.toAttributeValueType(),
                entityAttribute,
                valueList
            )
        } ?: entityAttribute
    }

    /**
     * Routes the values to the value repository that matches the type, attaching them to
     * entityAttribute. Types not listed store nothing.
     */
    fun savePrimitiveValues(
        attributeValueType: AttributeValueType,
        entityAttribute: EntityAttribute,
        valueList: List<Any?>
    ): EntityAttribute {
        when (attributeValueType) {
            AttributeValueType.TEXT -> {
                AttrValueStringRepository(realm).add(entityAttribute, valueList)
            }

            // Enum values are converted to strings with getEnumString before storage.
            // enumClassName, recorded in saveEntityAttribute, is what lets getPrimitiveValues turn
            // them back into enum constants.
            AttributeValueType.ENUMERATION -> {
                AttrValueStringRepository(realm).add(
                    entityAttribute,
                    getEnumString(valueList as MutableList<Any?>)
                )
            }

            AttributeValueType.INTEGER,
            AttributeValueType.DOUBLE,
            AttributeValueType.LONG -> {
                AttrValueNumberRepository(realm).add(entityAttribute, valueList)
            }

            AttributeValueType.DATE,
            AttributeValueType.DATE_TIME -> {
                AttrValueDateRepository(realm).add(entityAttribute, valueList)
            }

            // Only the first element is checked. If it is a Time, the whole list is converted with
            // getTimeString; otherwise the values, for example already formatted strings, are
            // stored as given. An empty list takes the second branch.
            AttributeValueType.TIME ->
                if(valueList.isNotEmpty() && valueList[0] is Time) {
                    AttrValueStringRepository(realm).add(
                        entityAttribute,
                        (valueList as List<Time>).getTimeString()
                    )
                } else {
                    AttrValueStringRepository(realm).add(entityAttribute, valueList)
                }

            AttributeValueType.BOOLEAN -> {
                AttrValueBooleanRepository(realm).add(entityAttribute, valueList)
            }

            else -> {
                // nothing to add, it is all included in the EntityAttribute
            }
        }

        return entityAttribute
    }

    /**
     * Builds and persists the EntityAttribute row that links one named attribute to the entity by
     * class simple name and fId.
     */
    fun <T> saveEntityAttribute(
        entity: T,
        attributeName: String,
        attributeValue: DynamicAttribute,
        attributeValueType: AttributeValueType?
    ): EntityAttribute where T : Entity, T : WithDynamicAttributes {
        // For enumerations, the enum class is taken from the first element of a non-empty list or
        // set, or from the value itself. For example, a ListAttribute holding [Color.RED,
        // Color.BLUE] records the qualified name of Color. An empty or null value leaves
        // enumClassName null, and such values are read back as plain strings.
        val enumType = if (AttributeValueType.ENUMERATION == attributeValueType) {
            when {
                (attributeValue is ListAttribute<*> && !attributeValue.value.isNullOrEmpty()) -> {
                    attributeValue.value!!.first()!!::class
                }

                (attributeValue is SetAttribute<*> && !attributeValue.value.isNullOrEmpty()) -> {
                    attributeValue.value!!.first()!!::class
                }

                (attributeValue is ValueAttribute<*> && attributeValue.value != null) -> {
                    attributeValue.value!!::class
                }

                else -> null
            }
        } else null
        val entityAttribute =
            EntityAttribute(
                entity::class.simpleName!!,
                entity.fId,
                attributeName,
                attributeValue.getAttributeType(),
                attributeValueType,
                attributeValue.source,
                enumType?.qualifiedName
            )

        // Persisting goes through EntityAttributeRepository, so the returned object is the one
        // stored in the realm.
        return EntityAttributeRepository(realm).addToRealm(entityAttribute)
    }

    /**
     * Rebuilds each stored EntityAttribute into a dynamic attribute and sets it on the entity
     * under its name, then returns the same entity instance.
     */
    fun <T> populateDynamicAttributes(entity: T): T where T : Entity, T : WithDynamicAttributes {
        (entity as WithDynamicAttributes).let { entityT ->
            entityT.dynamicAttributePOJOs.forEach { ea ->
                getAttributeValue(ea)
                    .let { attributeValue ->
                        entityT.set(ea.attributeName, attributeValue)
                    }
            }
        }
        return entity
    }

    fun <T> getDynamicAttributes(entity: T): ComposedAttribute where T : Entity, T : WithDynamicAttributes {
        return getDynamicAttributes((entity as WithDynamicAttributes).dynamicAttributePOJOs)
    }

    /**
     * Creates a new BaseComposedAttribute from the stored rows without changing the entity.
     */
    fun getDynamicAttributes(entityAttrs: List<EntityAttribute>): ComposedAttribute {
        return BaseComposedAttribute().also {
            entityAttrs.forEach { ea ->
                getAttributeValue(ea).let { at ->
                    it.setAttribute(ea.attributeName, at)
                }
            }
        }
    }

    fun getAttributeValue(entityAttribute: EntityAttribute): DynamicAttribute {
        // The when has no else branch, so adding an AttributeType constant will not compile until
        // it is handled here.
        val attribute: DynamicAttribute = when (entityAttribute.attributeType) {
            AttributeType.NULL -> NullAttribute()
            AttributeType.VALUE -> getValueAttribute(entityAttribute)
            AttributeType.LIST,
            AttributeType.LIST_WITH_COMPOSED_ATTR -> getListAttribute(entityAttribute)
            AttributeType.SET,
            AttributeType.SET_WITH_COMPOSED_ATTR -> getSetAttribute(entityAttribute)
            AttributeType.COMPOSED -> {
                // A composed row is rebuilt by recursively converting each composing row and
                // setting it under its own name.
                BaseComposedAttribute().also { composed ->
                    entityAttribute.composingEntityAttributes.forEach { ea ->
                        getAttributeValue(ea).let { at ->
                            composed.setAttribute(ea.attributeName, at)
                        }
                    }
                    entityAttribute.source?.let { composed.source = it }
                }
            }

        }
        // Source is copied for every attribute kind, including the composed case above.
        entityAttribute.source?.let { attribute.source = it }
        return attribute
    }

    /**
     * Precondition: the row must be of type VALUE, otherwise IllegalArgumentException is thrown.
     * More than one stored value raises IllegalStateException. No values, including value types
     * that getPrimitiveValues does not handle, yields a NullAttribute.
     */
    fun getValueAttribute(entityAttribute: EntityAttribute): ValueAttribute<*> {
        val attribute =
            if (entityAttribute.attributeType == AttributeType.VALUE) {
                getPrimitiveValues(entityAttribute).let { valueList ->
                    if (valueList.size > 1) {
                        error("attribute: '${entityAttribute.attributeName}' is a ValueAttribute but contains more than one value")
                    }
                    if (valueList.isNotEmpty()) {
                        // The timestamp comes from the row's modified time when present, or the
                        // current time otherwise.
                        BaseValueAttribute(
                            valueList[0],
                            entityAttribute.modified?.toDateTime() ?: DateTime.now(),
                            entityAttribute.attributeValueType
                        ).apply {
                            type = entityAttribute.attributeValueType
                            entityAttribute.source?.let { source = it }
                        }
                    } else NullAttribute()
                }
            } else {
                throw IllegalArgumentException("attribute: '${entityAttribute.attributeName}' needs to be DynamicValueType")
            }


        return attribute
    }


    /**
     * LIST rows rebuild primitive values with the collection type derived from the value type.
     * LIST_WITH_COMPOSED_ATTR rows rebuild each child row into a dynamic attribute. In both cases
     * the timestamp is the current time, not a stored one.
     */
    fun getListAttribute(entityAttribute: EntityAttribute): ListAttribute<*> {
        val attribute =
            when (entityAttribute.attributeType) {
                AttributeType.LIST -> {
                    BaseListAttribute<Any?>(
                        getPrimitiveValues(entityAttribute),
                        DateTime.now(),
                        entityAttribute.attributeValueType?.toCollectionType()
                    )
                }

                AttributeType.LIST_WITH_COMPOSED_ATTR -> {
                    BaseListAttribute<DynamicAttribute>(
                        getComposedAttributeList(entityAttribute),
                        DateTime.now(),
                        CollectionType.ATTRIBUTE
                    )
                }

                else -> {
                    throw IllegalArgumentException("attribute: '${entityAttribute.attributeName}' needs to be DynamicListType")
                }
            }
        return attribute
    }

    /**
     * Same as getListAttribute, but values go through toSet, so equal values collapse. For
     * example, stored values [1, 1, 2] become the set {1, 2}.
     */
    fun getSetAttribute(entityAttribute: EntityAttribute): SetAttribute<*> {
        val attribute =
            when (entityAttribute.attributeType) {
                AttributeType.SET -> {
                    BaseSetAttribute<Any?>(
                        getPrimitiveValues(entityAttribute).toSet(),
                        DateTime.now(),
                        entityAttribute.attributeValueType?.toCollectionType()
                    )
                }

                AttributeType.SET_WITH_COMPOSED_ATTR -> {
                    BaseSetAttribute<DynamicAttribute>(
                        getComposedAttributeList(entityAttribute).toSet(),
                        DateTime.now(),
                        CollectionType.ATTRIBUTE
                    )
                }

                else -> {
                    throw IllegalArgumentException("attribute: '${entityAttribute.attributeName}' needs to be DynamicSetType")
                }
            }
        return attribute
    }

    /**
     * Converts each child row in stored order, recursing through getAttributeValue.
     */
    fun getComposedAttributeList(entityAttribute: EntityAttribute): List<DynamicAttribute>{
        return entityAttribute.composingEntityAttributes.map {
            getAttributeValue(it)
        }
    }

    /**
     * Reads stored values back in the form the value type implies: numbers as Int, Double or Long,
     * dates as date or date-time, times from strings. Value types not listed yield an empty list.
     */
    fun getPrimitiveValues(entityAttribute: EntityAttribute): List<Any?> {
        val list = when (entityAttribute.attributeValueType) {
            AttributeValueType.TEXT ->
                AttrValueStringRepository(realm).getValues(entityAttribute) as List<Any?>
            AttributeValueType.ENUMERATION -> {
                val values = AttrValueStringRepository(realm).getValues(entityAttribute)
                // Without a recorded enum class name, the raw strings are returned instead of enum
                // constants.
                entityAttribute.enumClassName?.let { EnumHelper.getValueEnum(it, values) } ?: values
            }
            AttributeValueType.INTEGER ->
                AttrValueNumberRepository(realm).getValuesAsInt(entityAttribute)
            AttributeValueType.DOUBLE ->
                AttrValueNumberRepository(realm).getValues(entityAttribute)
            AttributeValueType.LONG ->
                AttrValueNumberRepository(realm).getValuesAsLong(entityAttribute)
            AttributeValueType.DATE ->
                AttrValueDateRepository(realm).getValuesAsDate(entityAttribute)
            AttributeValueType.DATE_TIME ->
                AttrValueDateRepository(realm).getValuesAsDateTime(entityAttribute)
            AttributeValueType.TIME ->
                AttrValueStringRepository(realm).getTimeValues(entityAttribute)
            AttributeValueType.BOOLEAN ->
                AttrValueBooleanRepository(realm).getValues(entityAttribute)
            else -> {
                emptyList<Any>()
            }
        }
        return list
    }


    /**
     * classType is the Realm class that addToRealm queries by fId.
     */
    override val classType: KClass<Attribute>
        get() = Attribute::class
}
