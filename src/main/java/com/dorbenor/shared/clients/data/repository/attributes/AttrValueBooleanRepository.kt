/*
 * Stores and reads the boolean values of an EntityAttribute as separate AttributeValueBoolean
 * objects in Realm. add deletes the stored values it finds by the attribute's fId, then writes new
 * ones and appends each to booleanValues. getValues reads that list back, and removeValues deletes
 * with the same query.
 */
package com.dorbenor.shared.clients.data.repository.attributes

import com.dorbenor.shared.clients.data.model.attributes.AttributeValueBoolean
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.repository.EntityRepository
import com.dorbenor.shared.clients.extensions.deleteAll
import io.dorbenor.shared.domain.common.MyObjectId
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.types.RealmInstant
import kotlin.reflect.KClass

class AttrValueBooleanRepository(realm: TypedRealm) : EntityRepository<AttributeValueBoolean>(realm) {
    override val classType: KClass<AttributeValueBoolean>
        get() = AttributeValueBoolean::class

    override fun create() = AttributeValueBoolean()

    // Replaces all stored values of the attribute with the boolean entries of the list
    fun add(entityAttr: EntityAttribute, values: List<*>) {
        // The query follows each value's link to its attribute, so it finds every stored value
        // pointing at this attribute.
        val q = "entityAttribute.fId == $0"
        deleteAll(realm, realm.query(classType, q, entityAttr.fId).find())
        val now = RealmInstant.now()
        // Indices count only the kept booleans, so for [true, "x", false] the two entries get
        // index 0 and 1, and all share the one timestamp taken above.
        values.filterIsInstance<Boolean>().forEachIndexed { index, value ->
            val av = AttributeValueBoolean(entityAttr, value, index)
            av.fId = MyObjectId.get().toString()
            av.modified = now
            entityAttr.booleanValues.add(addToRealm(av))
        }
    }

    fun getValues(entityAttribute: EntityAttribute): List<Boolean> {
        return entityAttribute.booleanValues.map { it.value }
    }

    fun removeValues(entityAttribute: EntityAttribute) {
        deleteAll(realm, realm.query(classType, "entityAttribute.fId == $0", entityAttribute.fId).find())
    }
}
