/*
 * Classifies an Attribute by its runtime class into an AttributeType, splitting sets and lists by
 * whether their contained type is ATTRIBUTE.
 */
package com.dorbenor.shared.clients.extensions

import com.dorbenor.shared.clients.data.model.enums.AttributeType
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ListAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.NullAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.SetAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.shared.domain.common.CollectionType

/**
 * The when takes the first matching is-check, so a class placed below a supertype it extends would
 * never be reached; any other class throws NotImplementedError naming its qualified class name.
 */
fun Attribute.getAttributeType(): AttributeType =
    when (this) {
        is NullAttribute -> AttributeType.NULL
        is SetAttribute<*> ->
            (if (this.containedType == CollectionType.ATTRIBUTE) AttributeType.SET_WITH_COMPOSED_ATTR else AttributeType.SET)

        is ListAttribute<*> ->
            (if (this.containedType == CollectionType.ATTRIBUTE) AttributeType.LIST_WITH_COMPOSED_ATTR else AttributeType.LIST)

        is ComposedAttribute -> AttributeType.COMPOSED
        is ValueAttribute<*> -> AttributeType.VALUE
        else -> throw NotImplementedError("Attribute.getAttributeType() cannot determine valid AttributeType for '${this::class.qualifiedName}'")
    }
