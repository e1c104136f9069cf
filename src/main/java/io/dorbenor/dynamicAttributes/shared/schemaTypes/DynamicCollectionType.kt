/*
 * Serves as the base for schema types whose values are iterables. It passes the shared attribute
 * settings to DynamicValueType, copying constraints and display hints into mutable collections. It
 * adds an optional inner type and optional calculation fields, which are stored under the key
 * "#calculations". The element value type is resolved when read, and equality, hashing and the
 * string form extend the parent's.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.utils.DynamicTypeHelper
import io.dorbenor.shared.utils.ObjectStringBuilder

abstract class DynamicCollectionType<T : Iterable<*>>(
    id: String,
    key: String,
    valueType: AttributeValueType,
    containedType: AttributeValueType?,
    innerType: DynamicType<*>?,
    constraints: List<DynamicAttributeConstraint>,
    serverOnly: Boolean,
    dispensable: Boolean,
    displayHints: Set<String>,
    valueTemplate: String?,
    fieldDescription: String?,
    helpText: String?,
    hintText: String?,
    readOnly: Boolean,
    hidden: Boolean,
    fieldSuffix: String?,
    calculationFields: DynamicCompositionType<ComposedAttribute>?,
) : DynamicValueType<T>(
    id,
    key,
    valueType,
    constraints.toMutableList(),
    serverOnly,
    dispensable,
    displayHints.toMutableSet(),
    valueTemplate,
    fieldDescription,
    helpText,
    hintText,
    readOnly,
    hidden,
    fieldSuffix
) {

    val innerType: DynamicType<*>? = innerType
    /**
     * Keeps the result of re-keying the given composition, cast back to its composition type; a
     * null argument stays null.
     */
    val calculationFields: DynamicCompositionType<ComposedAttribute>? = calculationFields?.let {
        // reassign key to "#calculations"
        DynamicTypeHelper.withUpdatedKey(it, "#calculations") as DynamicCompositionType<ComposedAttribute>
    }

    // falls back to the inner value type, or to the own value type if it is no collection type
    val containedType: AttributeValueType? = containedType
        get() {
            // Example: explicit null and an inner DynamicValueType of type X give X; no inner type
            // and own type LIST give null; any non-collection own type is returned as is.
            return field
                ?: (innerType as? DynamicValueType<*>)?.valueType
                ?: (valueType.takeUnless { COLLECTION_TYPES.contains(it) })
        }

    override fun toStringBuilder() = super.toStringBuilder()
        .add(this::innerType)
        .add(this::calculationFields)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only instances of exactly the same concrete subclass can be equal.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as DynamicCollectionType<*>

        if (innerType != other.innerType) return false
        // Compares resolved getter values, so an explicit and a derived contained type match when
        // they resolve alike.
        if (containedType != other.containedType) return false

        if (calculationFields != other.calculationFields) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (innerType?.hashCode() ?: 0)
        result = 31 * result + (containedType?.hashCode() ?: 0)
        result = 31 * result + (calculationFields?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * Own value types in this set are never returned as the contained type.
         */
        val COLLECTION_TYPES = setOf(AttributeValueType.LIST, AttributeValueType.SET)
    }
}
