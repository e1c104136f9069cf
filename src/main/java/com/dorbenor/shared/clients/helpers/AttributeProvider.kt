/*
 * Memoizes AttributeFactory.getDynamicType per attribute fId in a process-wide cache, so each
 * record's schema type is built once and then reused.
 */
package com.dorbenor.shared.clients.helpers

import com.dorbenor.shared.clients.data.model.attributes.Attribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.github.reactivecircus.cache4k.Cache

object AttributeProvider {
    /**
     * The size bound is Int.MAX_VALUE, so entries are in practice never evicted by size.
     */
    var attributeCache = Cache.Builder<String, DynamicType<*>>().maximumCacheSize(Int.MAX_VALUE.toLong()).build()

    fun <T> getDynamicType(attribute: Attribute): DynamicType<T>? {

        // Lookup uses fId alone, so a changed record with the same fId keeps returning the cached
        // type.
        var dynamicType = attributeCache.get(attribute.fId)
        if (dynamicType == null) {
            dynamicType = AttributeFactory.getDynamicType(attribute)
            attributeCache.put(attribute.fId, dynamicType!!)
        }

        val castedDynamicType = dynamicType as DynamicType<T>?

        return castedDynamicType
    }

}
