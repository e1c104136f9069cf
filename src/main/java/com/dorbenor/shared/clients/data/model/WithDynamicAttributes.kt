/*
 * Marks an entity with dynamic attributes and adds a shortcut for writing one attribute by name.
 */
package com.dorbenor.shared.clients.data.model

import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.HasDynamicAttributes

interface WithDynamicAttributes : HasDynamicAttributes {

    var dynamicAttributePOJOs: List<EntityAttribute>

    /**
     * Writes only through dynamicAttributes, so dynamicAttributePOJOs is not changed by this call.
     */
    fun set(attributeName: String, value: Attribute) {
        dynamicAttributes.setAttribute(attributeName, value)
    }

}
