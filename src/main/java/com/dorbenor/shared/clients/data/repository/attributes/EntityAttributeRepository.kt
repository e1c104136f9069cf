/*
 * Creates EntityAttribute objects and deletes all attributes of an entity together with their
 * typed values. Each attribute keeps its values in one of four value repositories, chosen by its
 * AttributeValueType. removeAllForEntity therefore first clears each attribute's values through
 * the matching repository and then deletes the attributes themselves by their fIds.
 */
package com.dorbenor.shared.clients.data.repository.attributes

import com.dorbenor.shared.clients.data.model.Entity
import com.dorbenor.shared.clients.data.model.WithDynamicAttributes
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.repository.EntityRepository
import com.dorbenor.shared.clients.extensions.deleteAll
import com.dorbenor.shared.clients.extensions.getFIds
import io.dorbenor.shared.domain.common.AttributeValueType
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.ext.realmListOf
import kotlin.reflect.KClass

class EntityAttributeRepository(realm: TypedRealm) : EntityRepository<EntityAttribute>(realm) {
    override val classType: KClass<EntityAttribute>
        get() = EntityAttribute::class

    /**
     * A new attribute starts with five empty Realm lists, so the add methods of the value
     * repositories can append to them.
     */
    override fun create() = EntityAttribute().apply {
        stringValues = realmListOf()
        booleanValues = realmListOf()
        numberValues = realmListOf()
        dateValues = realmListOf()
        composingEntityAttributes = realmListOf()
    }

    fun <T> removeAllForEntity(entity: T) where T : Entity, T : WithDynamicAttributes {
        val attributes: List<EntityAttribute> = entity.dynamicAttributePOJOs
        val attrValueStringRepository = AttrValueStringRepository(realm)
        val attrValueNumberRepository = AttrValueNumberRepository(realm)
        val attrValueBooleanRepository = AttrValueBooleanRepository(realm)
        val attrValueDateRepository = AttrValueDateRepository(realm)
        // Values are stored per type, so each attribute is cleared through its value repository
        attributes.forEach {
            // TIME values live with the strings, and DATE and DATE_TIME share the date repository;
            // any other type falls to else, and only the attribute itself is deleted below.
            when (it.attributeValueType) {
                AttributeValueType.TEXT,
                AttributeValueType.ENUMERATION,
                AttributeValueType.TIME -> attrValueStringRepository.removeValues(it)

                AttributeValueType.DOUBLE,
                AttributeValueType.INTEGER,
                AttributeValueType.LONG -> attrValueNumberRepository.removeValues(it)

                AttributeValueType.DATE_TIME,
                AttributeValueType.DATE -> attrValueDateRepository.removeValues(it)

                AttributeValueType.BOOLEAN -> attrValueBooleanRepository.removeValues(it)

                else -> Unit
            }
        }
        // This runs after the loop, so values are cleared while their attributes still exist.
        deleteAll(
            realm = realm,
            classType = classType,
            fIds = attributes.getFIds()
        )
    }
}
