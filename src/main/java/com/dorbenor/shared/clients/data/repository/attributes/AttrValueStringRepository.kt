/*
 * Keeps the string values of an EntityAttribute as AttributeValueString objects in Realm,
 * including attributes whose strings encode times. add deletes the stored values it finds by the
 * attribute's fId, then stores each String entry with its position and a shared timestamp and
 * appends it to stringValues. getValues returns that list as is, getTimeValues parses each entry
 * into a klock Time, and removeValues deletes with the same query.
 */
package com.dorbenor.shared.clients.data.repository.attributes

import com.dorbenor.shared.clients.data.model.attributes.AttributeValueString
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.repository.EntityRepository
import com.dorbenor.shared.clients.extensions.deleteAll
import com.soywiz.klock.Time
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.utils.TimeUtil
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.types.RealmInstant
import kotlin.reflect.KClass

class AttrValueStringRepository(realm: TypedRealm) : EntityRepository<AttributeValueString>(realm) {
    override val classType: KClass<AttributeValueString>
        get() = AttributeValueString::class

    override fun create() = AttributeValueString()
    // Replaces all stored values of the attribute with the string entries of the list
    fun add(entityAttr: EntityAttribute, values: List<*>) {
        val q = "entityAttribute.fId == $0"
        deleteAll(realm, realm.query(classType, q, entityAttr.fId).find())
        val now = RealmInstant.now()
        values.filterIsInstance(String::class.java).forEachIndexed { index, value ->
            val av = AttributeValueString(entityAttr, value, index)
            av.fId = MyObjectId.get().toString()
            av.modified = now
            entityAttr.stringValues.add(addToRealm(av))
        }
    }

    fun getValues(entityAttribute: EntityAttribute): List<String> {
        return entityAttribute.stringValues.map { it.value }
    }

    fun getTimeValues(entityAttribute: EntityAttribute): List<Time> {
        // Order follows stringValues, one Time for each stored string.
        return entityAttribute.stringValues.map {
            TimeUtil.parseTimeString(it.value)
        }
    }

    fun removeValues(entityAttribute: EntityAttribute) {
        deleteAll(realm, realm.query(classType, "entityAttribute.fId == $0", entityAttribute.fId).find())
    }
}
