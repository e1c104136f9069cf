/*
 * Describes one dynamic attribute whose value is a single `AttributeValueType`, together with its
 * constraints and display metadata, and serializes through `DynamicTypePolymorphSerializer`.
 * Instances are built in stages: `create` gives a `BuilderWithKey`, one of its `of…` methods picks
 * a value, list or set builder, and `build()` produces the type. `builder()` turns an existing
 * instance back into a prefilled, mutable `BuilderWithMasterData`, so it can be edited and
 * rebuilt. That builder also takes part in variable resolution, extending the base builder's
 * handling to `fieldSuffix`.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.serialization.serializer.attributes.DynamicTypePolymorphSerializer
import io.dorbenor.shared.utils.ObjectStringBuilder
import io.dorbenor.shared.utils.VariableHelper
import io.dorbenor.shared.utils.createToStringBuilder
import kotlinx.serialization.Serializable

/**
 * @property fieldSuffix Optional suffix text; may contain variables, which the builder resolves.
 */
@Serializable(with = DynamicTypePolymorphSerializer::class)
open class DynamicValueType<T>(
    final override val id: String,
    override val key: String,
    open val valueType: AttributeValueType,
    override val constraints: List<DynamicAttributeConstraint>,
    override val serverOnly: Boolean,
    override val dispensable: Boolean,
    override val displayHints: Set<String>,
    override val valueTemplate: String?,
    override val fieldDescription: String?,
    override val helpText: String?,
    override val hintText: String?,
    override val readOnly: Boolean,
    override val hidden: Boolean,
    val fieldSuffix: String?,
) : DynamicType<T> {

    /**
     * Delegates to `toStringBuilder` so that subclasses only need to extend the field chain rather
     * than rewrite `toString`.
     */
    override fun toString(): String = toStringBuilder().toString()

    /**
     * Open and typed `out DynamicValueType<T>`, so subclasses can call this and append their own
     * fields to the returned builder.
     */
    open fun toStringBuilder(): ObjectStringBuilder<out DynamicValueType<T>> =
        createToStringBuilder(this)
            .add(::id)
            .add(::key)
            .add(::valueType)
            .add(::constraints)
            .add(::valueTemplate)
            .add(::readOnly)
            .add(::displayHints)
            .add(::fieldSuffix)
            .add(::helpText)
            .add(::hintText)
            .add(::fieldDescription)
            .add(::serverOnly)
            .add(::dispensable)

    /**
     * Copies every field of `valueType` but swaps in the given constraints; `toMutableList` makes
     * a new list, so later changes to the caller's list do not reach this instance.
     */
    constructor(valueType: DynamicValueType<T>, constraints: List<DynamicAttributeConstraint>): this(
        valueType.id,
        valueType.key,
        valueType.valueType,
        constraints.toMutableList(),
        valueType.serverOnly,
        valueType.dispensable,
        valueType.displayHints,
        valueType.valueTemplate,
        valueType.fieldDescription,
        valueType.helpText,
        valueType.hintText,
        valueType.readOnly,
        valueType.hidden,
        valueType.fieldSuffix
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes means a subclass instance is never equal to a plain
        // `DynamicValueType`, even when every compared field matches.
        if (other?.javaClass != javaClass) return false

        other as DynamicValueType<*>

        // `id`, `displayHints` and `hidden` are not compared here, so two instances that differ
        // only in those fields are equal.
        if (serverOnly != other.serverOnly) return false
        if (dispensable != other.dispensable) return false
        if (key != other.key) return false
        if (valueTemplate != other.valueTemplate) return false
        if (fieldDescription != other.fieldDescription) return false
        if (helpText != other.helpText) return false
        if (hintText != other.hintText) return false
        if (fieldSuffix != other.fieldSuffix) return false
        if (valueType != other.valueType) return false
        if (constraints != other.constraints) return false
        if (readOnly != other.readOnly) return false

        return true
    }

    /**
     * Covers the same fields as `equals`, so equal instances get equal hashes; null strings add 0,
     * and because the parts are summed, their order does not affect the result.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result += valueType.hashCode()
        result += constraints.hashCode()
        result += serverOnly.hashCode()
        result += dispensable.hashCode()
        result += valueTemplate?.hashCode() ?: 0
        result += fieldDescription?.hashCode() ?: 0
        result += helpText?.hashCode() ?: 0
        result += hintText?.hashCode() ?: 0
        result += readOnly.hashCode()
        result += fieldSuffix?.hashCode() ?: 0
        return result
    }

    /**
     * Hands every field, including `id`, to a new builder, so calling `build()` without edits
     * yields an equal copy; the result is cast to whatever `Builder` type the caller asks for.
     */
    override fun <Builder: DynamicTypeBuilder<Builder>> builder(): Builder =
        BuilderWithMasterData(
            id,
            key,
            valueType,
            fieldSuffix,
            dispensable,
            serverOnly,
            valueTemplate,
            fieldDescription,
            helpText,
            hintText,
            constraints,
            displayHints,
            readOnly,
            hidden,
        ) as Builder

    /**
     * Second stage after `create`: it holds `id` and `key` and chooses which builder type
     * continues the chain.
     */
    class BuilderWithKey(private val id: String, private val key: String) {
        fun ofValueType(valueType: AttributeValueType) =
            BuilderWithMasterData(id, key, valueType)

        fun ofListType(containedType: AttributeValueType) =
            DynamicListType.BuilderWithMasterData(id, key, containedType, containedType)

        fun ofDynamicListType(dynamicType: DynamicType<*>) =
            DynamicListType.BuilderWithMasterData(id, key, innerType = dynamicType)

        fun ofSetType(containedType: AttributeValueType) =
            DynamicSetType.BuilderWithMasterData(id, key, containedType)

        fun ofDynamicSetType(dynamicType: DynamicType<*>) =
            DynamicSetType.BuilderWithMasterData(id, key, innerType = dynamicType)

    }

    /**
     * With the defaults, a fresh builder has no constraints or hints and every flag is false.
     * Constraints and hints are copied into new mutable collections, so edits on the builder leave
     * the source instance's collections untouched.
     */
    class BuilderWithMasterData(
        id: String,
        key: String,
        valueType: AttributeValueType,
        var fieldSuffix: String? = null,
        dispensable: Boolean = false,
        serverOnly: Boolean = false,
        valueTemplate: String? = null,
        fieldDescription: String? = null,
        helpText: String? = null,
        hintText: String? = null,
        constraints: List<DynamicAttributeConstraint> = mutableListOf(),
        displayHints: Set<String> = mutableSetOf(),
        readOnly: Boolean = false,
        hidden: Boolean = false,
    ): DynamicTypeBuilder<BuilderWithMasterData>(
        id,
        key,
        valueType,
        true,
        constraints = constraints.toMutableList(),
        displayHints = displayHints.toMutableSet(),
        serverOnly = serverOnly,
        dispensable = dispensable,
        valueTemplate = valueTemplate,
        fieldDescription = fieldDescription,
        helpText = helpText,
        hintText = hintText,
        readOnly = readOnly,
        hidden = hidden,
    ) {
        /**
         * `valueType!!` throws if the inherited `valueType` is null at build time; `Type` is
         * chosen by the caller and not checked against `valueType`.
         */
        fun <Type> build() = DynamicValueType<Type>(
            id,
            key,
            valueType!!,
            constraints,
            serverOnly,
            dispensable,
            displayHints,
            valueTemplate,
            fieldDescription,
            helpText,
            hintText,
            readOnly,
            hidden,
            fieldSuffix,
        )

        /**
         * Adds `fieldSuffix`, as `TEXT`, to the strings the base builder offers for variable
         * resolution; entries are keyed by the string itself, so a suffix that equals another
         * field's text shares one entry.
         */
        override val stringsWithVariables: MutableMap<String, AttributeValueType> get() {
            val stringStringVariables = super.stringsWithVariables
            fieldSuffix?.let { stringStringVariables[it] = AttributeValueType.TEXT }
            return stringStringVariables
        }

        /**
         * Lets the base class resolve its own fields first, then applies the same replacements to
         * `fieldSuffix`.
         */
        override fun replaceResolvedVariables(replacements: Map<String, String>) {
            super.replaceResolvedVariables(replacements)
            fieldSuffix = VariableHelper.replaceVariablesFromNullable(
                fieldSuffix,
                replacements,
            )
        }

        /**
         * Mirrors `replaceResolvedVariables`: the base fields are cleaned first, then any
         * variables still left in `fieldSuffix` are stripped out.
         */
        override fun removeUnresolvedVariables() {
            super.removeUnresolvedVariables()
            fieldSuffix = VariableHelper.removeUnresolvedVariablesFromNullable(fieldSuffix)
        }
    }

    companion object {
        /**
         * Generates a new id from `MyObjectId.get()`, so each call yields a distinct id for the
         * same key.
         */
        fun create(key: String): BuilderWithKey = create(MyObjectId.get().toString(), key)
        fun create(id: String, key: String): BuilderWithKey = BuilderWithKey(id, key)
    }
}
