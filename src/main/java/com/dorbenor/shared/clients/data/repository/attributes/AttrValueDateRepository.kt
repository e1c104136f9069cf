/*
 * Keeps the date values of an EntityAttribute as AttributeValueDate objects in Realm and converts
 * between klock types and the stored date type. add clears the values it finds by the attribute's
 * fId, converts klock Date and DateTime inputs with toSLDate, and stores each java.util.Date with
 * its position and a shared timestamp in dateValues. The getters map that list back to klock
 * DateTime or Date, and removeValues deletes with the same query.
 */
package com.dorbenor.shared.clients.data.repository.attributes

import com.dorbenor.shared.clients.data.model.attributes.AttributeValueDate
import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import com.dorbenor.shared.clients.data.repository.EntityRepository
import com.dorbenor.shared.clients.extensions.deleteAll
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.toDate
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.extensions.toSLDate
import com.soywiz.klock.Date
import com.soywiz.klock.DateTime
import io.dorbenor.shared.domain.common.MyObjectId
import io.realm.kotlin.TypedRealm
import io.realm.kotlin.types.RealmInstant
import kotlin.reflect.KClass

class AttrValueDateRepository(realm: TypedRealm) : EntityRepository<AttributeValueDate>(realm) {
    override val classType: KClass<AttributeValueDate>
        get() = AttributeValueDate::class
    override fun create() = AttributeValueDate()

    // Replaces all stored values of the attribute; klock dates are converted before storing
    fun add(entityAttr: EntityAttribute, values: List<*>) {
        val q = "entityAttribute.fId == $0"
        deleteAll(realm, realm.query(classType, q, entityAttr.fId).find())
        val now = RealmInstant.now()
        values
            .map {
                when (it) {
                    is Date -> it.toSLDate()
                    is DateTime -> it.toSLDate()
                    else -> it
                }
            }
            .filterIsInstance(java.util.Date::class.java)
            .forEachIndexed { index, value ->
                val av = AttributeValueDate(entityAttr, value, index)
                av.fId = MyObjectId.get().toString()
                av.modified = now
                entityAttr.dateValues.add(addToRealm(av))
            }
    }

    fun getValuesAsDateTime(entityAttribute: EntityAttribute): List<DateTime> {
        return entityAttribute.dateValues.map { it.value.toDateTime() }
    }

    fun getValuesAsDate(entityAttribute: EntityAttribute): List<Date> {
        // If converting any single value throws, the error is logged and the whole result is an
        // empty list; getValuesAsDateTime does the same mapping without this catch.
        return try {
            entityAttribute.dateValues.map { it.value.toDate() }
        } catch (e: Exception) {
            log(e)
            listOf()
        }
    }

    fun removeValues(entityAttribute: EntityAttribute) {
        deleteAll(realm, realm.query(classType, "entityAttribute.fId == $0", entityAttribute.fId).find())
    }
}
