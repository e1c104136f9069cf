/*
 * Declares the contract shared by the dynamic schema types and a helper that copies a tree of
 * them. deepCopy rebuilds each type through its own builder. It recurses into composing types and
 * drops any type the selector rejects.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.serialization.serializer.attributes.DynamicTypePolymorphSerializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Because the interface is sealed, its implementations must sit in this module and package.
 */
@Serializable(with = DynamicTypePolymorphSerializer::class)
sealed interface DynamicType<T> {
    // non-functional fields
    val id: String
    val key: String
    val fieldDescription: String?
    val readOnly: Boolean
    val displayHints: Set<String>
    val serverOnly: Boolean
    val hidden: Boolean
    val helpText: String?
    val hintText: String?
    val dispensable: Boolean

    // functional fields
    val constraints: List<DynamicAttributeConstraint>
    /**
     * The template counts as Liquid syntax when displayHints holds any of the three marker hints
     * checked just below.
     */
    val valueTemplate: String?

    val usesLiquidSyntaxForValueTemplate: Boolean
        get() = displayHints.contains("LIQUID_SYNTAX_VALUE_TEMPLATE")
                || displayHints.contains("TABLE_CALCULATION_FIELD")
                || displayHints.contains("CALCULATION_FIELD")

    /**
     * The caller picks Builder; DynamicTextType answers with its BuilderWithMasterData through an
     * unchecked cast.
     */
    fun <Builder : DynamicTypeBuilder<Builder>> builder(): Builder
}

@Suppress("UNCHECKED_CAST")
fun <Type : DynamicType<*>> Type.deepCopy(selector: (DynamicType<*>) -> Boolean): Type? {
    // A rejected root yields null. For example, for a composition with children A and B where the
    // selector rejects B, the copy keeps only A, and B's subtree is dropped.
    return if (selector(this)) {
        (when (this) {
            is DynamicCompositionType<*> -> {
                (builder() as DynamicCompositionType.BuilderWithMasterData).setComposingTypes(
                    composingTypes.mapNotNull { type -> type.deepCopy(selector) }
                )
            }

            is DynamicListType<*> -> {
                // Only the composition case recurses into children; the other cases are rebuilt as
                // they are from their own builder.
                builder() as DynamicListType.BuilderWithMasterData
            }

            is DynamicSetType<*> -> {
                builder() as DynamicSetType.BuilderWithMasterData
            }

            is DynamicValueType<*> -> {
                builder() as DynamicValueType.BuilderWithMasterData
            }

            is DynamicImageType -> {
                builder() as DynamicImageType.BuilderWithMasterData
            }

            is DynamicTextType -> {
                builder() as DynamicTextType.BuilderWithMasterData
            }

            is DynamicVideoType -> {
                builder() as DynamicVideoType.BuilderWithMasterData
            }

            else -> throw IllegalArgumentException("type ${this::class} not supported")
        } as DynamicTypeBuilder<*>).buildType() as Type
    } else {
        // The parent's mapNotNull treats this null as "leave this child out".
        null
    }
}
