/*
 * Builds an error text naming a collection type, using its string form, only when invoked.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicCollectionType

class UnknownCollectionTypeText(private val collectionType: DynamicCollectionType<*>) : () -> String {
    override fun invoke(): String {
        return "unknown collectionType $collectionType"
    }
}
