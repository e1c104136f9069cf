/*
 * Builds server query paths for dynamic attribute values.
 */
package io.dorbenor.shared.core.enums.attributeTypes

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType

object ServerPathSearchFactory {
    /**
     * Example: key "size" with the default name yields "attributes.data.size.value".
     */
    fun serverPath(type: DynamicType<*>, attributeName: String = "attributes") : String {
        return prefix(attributeName) + type.key + ".value"
    }

    fun prefix(attributeName: String) = "$attributeName.data."
}
