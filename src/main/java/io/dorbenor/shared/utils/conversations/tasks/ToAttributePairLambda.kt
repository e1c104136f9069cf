package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

/**
 * A lambda function that pairs a given attribute with the key of a `DynamicType`.
 *
 * @property type The `DynamicType` instance whose key is used.
 */
class ToAttributePairLambda(private val type: DynamicType<*>) :
    (Attribute?) -> Pair<String, Attribute>? {
    /**
     * A null attribute yields null instead of a pair, so only keys that have an attribute get
     * paired.
     */
    override fun invoke(attribute: Attribute?) =
        if (attribute != null) {
            Pair(type.key, attribute)
        } else {
            null
        }
}
