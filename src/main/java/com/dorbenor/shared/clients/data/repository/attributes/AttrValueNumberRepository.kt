/*
 * Holds the numeric values of an EntityAttribute as AttributeValueNumber objects in Realm. add
 * deletes the stored values it finds by the attribute's fId, then stores each Number entry with
 * its position and a shared timestamp and appends it to numberValues. The getters read
 * numberValues back as Double, Int or Long, and removeValues deletes with the same query as add.
 */
package com.dorbenor.shared.clients.data.repository.attributes

import com.dorbenor.shared.clients.data.model.attributes.AttributeValueNumber
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.repository.EntityRepository
import com.dorbenor.shared.clients.extensions.deleteAll
import io.dorbenor.shared.domain.common.MyObjectId
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.types.RealmInstant
import kotlin.reflect.KClass

class AttrValueNumberRepository(realm: TypedRealm) : EntityRepository<AttributeValueNumber>(realm) {
    override val classType: KClass<AttributeValueNumber>
        get() = AttributeValueNumber::class

    override fun create() = AttributeValueNumber()

    // Replaces all stored values of the attribute with the numeric entries of the list
    fun add(entityAttr: EntityAttribute, values: List<*>) {
        val q = "entityAttribute.fId == $0"
        deleteAll(realm, realm.query(classType, q, entityAttr.fId).find())
        val now = RealmInstant.now()
        // Any Number subtype passes, so Int, Long and Double inputs can be mixed; non-numbers are
        // dropped and take no index.
        values.filterIsInstance(Number::class.java).forEachIndexed { index, value ->
            val av = AttributeValueNumber(entityAttr, value, index)
            av.fId = MyObjectId.get().toString()
            av.modified = now
            entityAttr.numberValues.add(addToRealm(av))
        }
    }

    fun getValues(entityAttribute: EntityAttribute): List<Double> {
        return entityAttribute.numberValues.map { it.value }
    }

    fun getValuesAsInt(entityAttribute: EntityAttribute): List<Int> {
        // Double.toInt truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2, and values
        // beyond the Int range clamp to its limits.
        return entityAttribute.numberValues.map { it.value.toInt() }
    }

    fun getValuesAsLong(entityAttribute: EntityAttribute): List<Long> {
        return entityAttribute.numberValues.map { it.value.toLong() }
    }

    fun removeValues(entityAttribute: EntityAttribute) {
        deleteAll(realm, realm.query(classType, "entityAttribute.fId == $0", entityAttribute.fId).find())
    }
}
