/*
 * Describes a set-valued attribute schema type and the builder that copies and rebuilds it. The
 * secondary constructor and builder() both start from an existing instance: the first swaps in a
 * new constraint list, the second loads all fields into a mutable BuilderWithMasterData. That
 * builder edits fields and resolves variables in the field suffix, and build() then makes a new
 * DynamicSetType. build() always sets the value type to SET and deep-copies any inner type through
 * that type's own builder.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.utils.DynamicTypeHelperBase
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.serialization.serializer.attributes.DynamicTypePolymorphSerializer
import io.dorbenor.shared.utils.VariableHelper
import kotlinx.serialization.Serializable

/**
 * Serialized through the polymorphic dynamic-type serializer. The set's element description lives
 * in containedType and innerType, and every other field is passed straight to the collection base
 * class.
 */
@Serializable(with = DynamicTypePolymorphSerializer::class)
class DynamicSetType<T> internal constructor(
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
    calculationFields: DynamicCompositionType<ComposedAttribute>?
) : DynamicCollectionType<Set<T>>(id = id, key = key, valueType = valueType, containedType = containedType, innerType = innerType, constraints = constraints, serverOnly = serverOnly, dispensable = dispensable, displayHints = displayHints, valueTemplate, fieldDescription, helpText, hintText, readOnly, hidden, fieldSuffix, calculationFields) {

    /**
     * Makes a copy of listType with the same id and all other fields, except that the given
     * constraints replace the original ones.
     */
    constructor(listType: DynamicSetType<T>, constraints: List<DynamicAttributeConstraint>) : this(
        listType.id,
        listType.key,
        listType.valueType,
        listType.containedType,
        listType.innerType,
        constraints,
        listType.serverOnly,
        listType.dispensable,
        listType.displayHints,
        listType.valueTemplate,
        listType.fieldDescription,
        listType.helpText,
        listType.hintText,
        listType.readOnly,
        listType.hidden,
        listType.fieldSuffix,
        listType.calculationFields
    )

    /**
     * The cast is unchecked, so a caller that asks for any builder type other than
     * BuilderWithMasterData fails only when the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <Builder : DynamicTypeBuilder<Builder>> builder(): Builder {
        // The valueType argument is null, so the builder's valueType comes from a DynamicValueType
        // inner type if there is one, and is null otherwise.
        return BuilderWithMasterData(
            id,
            key,
            containedType,
            null,
            innerType,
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
            calculationFields = calculationFields
        ) as Builder
    }

    /**
     * Two objects are equal only if their runtime classes match exactly, so a set type never
     * equals a collection of another subclass with the same fields. Field comparison is left to
     * super.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return super.equals(other)
    }

    companion object {
        /**
         * Creates a fresh id from MyObjectId.get() for callers that supply only a key.
         */
        fun create(key: String): DynamicValueType.BuilderWithKey = create(MyObjectId.get().toString(), key)

        fun create(id: String, key: String): DynamicValueType.BuilderWithKey = DynamicValueType.BuilderWithKey(id, key)
    }

    /**
     * The constraints and displayHints passed in are copied into new mutable collections, so edits
     * made through the builder do not change the source type's collections.
     */
    class BuilderWithMasterData(
        id: String,
        key: String,
        val containedType: AttributeValueType? = null,
        valueType: AttributeValueType? = null,
        var innerType: DynamicType<*>? = null,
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
        var calculationFields: DynamicCompositionType<ComposedAttribute>? = null,
    ) : DynamicTypeBuilder<BuilderWithMasterData>(
        id = id,
        key = key,
        valueType = valueType,
        isForValueType = false,
        constraints = constraints.toMutableList(),
        displayHints = displayHints.toMutableSet(),
        serverOnly = serverOnly,
        dispensable = dispensable,
        valueTemplate = valueTemplate,
        fieldDescription = fieldDescription,
        helpText = helpText,
        hintText = hintText,
        readOnly = readOnly,
        hidden = hidden
    ) {

        /**
         * A DynamicValueType inner type takes priority. If innerType is null, or isForValueType is
         * false, the getter returns the valueType given at construction.
         */
        override val valueType: AttributeValueType?
            get() {
                return if (isForValueType && innerType != null) {
                    (innerType as DynamicValueType<*>).valueType
                } else {
                    storedValueType
                }
            }

        /**
         * True when the inner type is a plain value type or an explicit valueType was given.
         */
        override val isForValueType: Boolean
            get() = innerType is DynamicValueType<*> || storedValueType != null

        /**
         * Adds fieldSuffix as a TEXT entry to the base class's strings, so it takes part in
         * variable resolution.
         */
        override val stringsWithVariables: MutableMap<String, AttributeValueType>
            get() {
                return super.stringsWithVariables.apply {
                    fieldSuffix?.let { put(it, AttributeValueType.TEXT) }
                }
            }

        /**
         * The base fields are replaced first, then fieldSuffix. A null suffix goes through the
         * nullable helper.
         */
        override fun replaceResolvedVariables(replacements: Map<String, String>) {
            super.replaceResolvedVariables(replacements)
            fieldSuffix = VariableHelper.replaceVariablesFromNullable(fieldSuffix, replacements)
        }

        /**
         * Works like replaceResolvedVariables, but removes placeholders that were never resolved
         * instead of replacing them.
         */
        override fun removeUnresolvedVariables() {
            super.removeUnresolvedVariables()
            fieldSuffix = VariableHelper.removeUnresolvedVariablesFromNullable(fieldSuffix)
        }
        /**
         * Builds a new instance with valueType fixed to SET. A wrapped inner type is rebuilt with
         * buildWrapped and its wrapperClass. Any inner type not matched by the when branches
         * throws UnsupportedOperationException. A null innerType stays null.
         */
        fun <Type> build(): DynamicSetType<Type> {
            return DynamicSetType(
                id,
                key,
                AttributeValueType.SET,
                containedType,
                innerType?.let { inner ->
                    // Copy the inner type through its own builder
                    when (inner) {
                        is DynamicSetType<*>, is DynamicListType<*>, is DynamicValueType<*> ->
                            DynamicTypeHelperBase.build(inner.builder<DynamicValueType.BuilderWithMasterData>()) as DynamicType<*>
                        is WrappedDynamicType<*> ->
                            (inner.builder() as DynamicCompositionType.BuilderWithMasterData)
                                .buildWrapped(inner.wrapperClass) as DynamicType<*>
                        is DynamicCompositionType<*>, is DynamicImageType, is DynamicVideoType, is DynamicTextType ->
                            DynamicTypeHelperBase.build(inner.builder<DynamicValueType.BuilderWithMasterData>()) as DynamicType<*>
                        else -> throw UnsupportedOperationException("Don't know how to copy type: $inner")
                    }
                },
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
                calculationFields
            )
        }

        /**
         * Keeps the constructor's valueType argument, because the valueType property is overridden
         * by a computed getter.
         */
        private val storedValueType = valueType
    }
}
