/*
 * Builds a new composed attribute from one table row's name and attribute pairs and skips null
 * entries.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute

object TableRowToComposed : (List<Pair<String, Attribute>?>) -> ComposedAttribute {
    override fun invoke(pairs: List<Pair<String, Attribute>?>): ComposedAttribute {
        val attribute: ComposedAttribute = BaseComposedAttribute()
        // Null cells are dropped, so an empty or all-null row yields an empty composed attribute.
        pairs.filterNotNull().forEach { attribute.setAttribute(it.first, it.second) }
        return attribute
    }

}
