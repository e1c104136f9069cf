/*
 * Base class for attribute schemas whose value is a piece of media of a fixed multimediaType. The
 * identifying and descriptive settings are fixed at construction. dispensable, readOnly,
 * serverOnly, valueTemplate and constraints start at defaults and can be changed later. Equality
 * and hashing look only at key, the three description texts and multimediaType.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes

import io.dorbenor.core.shared.enums.MultimediaType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.serialization.serializer.attributes.DynamicTypePolymorphSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DynamicTypePolymorphSerializer::class)
abstract class DynamicMultimediaType<T>(
    final override val id: String,
    override val key: String,
    val multimediaType: MultimediaType,
    override val fieldDescription: String?,
    override val helpText: String?,
    override val hintText: String?,
    override val displayHints: Set<String>,
    override val hidden: Boolean,
) : DynamicType<T> {
    /**
     * These settings are not constructor parameters, so every new instance starts as false or null
     * with an empty constraint list.
     */
    override var dispensable: Boolean = false
    override var readOnly: Boolean = false
    override var serverOnly: Boolean = false
    override var valueTemplate: String? = null
    override val constraints: MutableList<DynamicAttributeConstraint> = mutableListOf()

    /**
     * id, displayHints, hidden and the mutable settings are not compared, so two instances
     * differing only in id are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as DynamicMultimediaType<*>
        if (key != other.key
            || fieldDescription != other.fieldDescription
            || helpText != other.helpText
            || hintText != other.hintText
            || multimediaType != other.multimediaType
        ) return false

        return true
    }

    /**
     * Sums the hashes of exactly the fields that equals compares, counting a null as 0, so equal
     * objects hash alike.
     */
    override fun hashCode(): Int {
        return key.hashCode() + (fieldDescription?.hashCode() ?: 0) + (helpText?.hashCode() ?: 0) + (hintText?.hashCode()
            ?: 0) + multimediaType.hashCode()
    }
}
