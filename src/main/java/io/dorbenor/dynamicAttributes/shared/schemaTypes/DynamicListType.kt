/*
 * Describes the schema of a list-valued attribute and passes every setting unchanged to
 * DynamicCollectionType. builder() copies the current settings into a mutable
 * BuilderWithMasterData. The caller can edit that builder, for example by resolving variables in
 * fieldSuffix. build() then returns a new DynamicListType whose valueType is always LIST and whose
 * inner type is rebuilt from its own builder. The companion create methods do not return this
 * builder; they return a DynamicValueType.BuilderWithKey.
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

@Serializable(with = DynamicTypePolymorphSerializer::class)
class DynamicListType<T>(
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
) : DynamicCollectionType<List<T>>(
    id = id,
    key = key,
    valueType = valueType,
    containedType = containedType,
    innerType = innerType,
    constraints = constraints,
    serverOnly = serverOnly,
    dispensable = dispensable,
    displayHints = displayHints,
    valueTemplate = valueTemplate,
    fieldDescription = fieldDescription,
    helpText = helpText,
    hintText = hintText,
    readOnly = readOnly,
    hidden = hidden,
    fieldSuffix = fieldSuffix,
    calculationFields = calculationFields,
) {

    /**
     * Copies every setting from listType except constraints, which come from the argument, so a
     * type can be derived with a different constraint list.
     */
    constructor(
        listType: DynamicListType<T>,
        constraints: List<DynamicAttributeConstraint>,
    ) : this(
        id = listType.id,
        key = listType.key,
        valueType = listType.valueType,
        containedType = listType.containedType,
        innerType = listType.innerType,
        constraints = constraints,
        serverOnly = listType.serverOnly,
        dispensable = listType.dispensable,
        displayHints = listType.displayHints,
        valueTemplate = listType.valueTemplate,
        fieldDescription = listType.fieldDescription,
        helpText = listType.helpText,
        hintText = listType.hintText,
        readOnly = listType.readOnly,
        hidden = listType.hidden,
        fieldSuffix = listType.fieldSuffix,
        calculationFields = listType.calculationFields,
    )

    /**
     * No valueType is passed, so the builder's own valueType getter returns null unless innerType
     * is a DynamicValueType. The cast to Builder is unchecked, so a caller must ask for
     * BuilderWithMasterData or one of its supertypes.
     */
    override fun <Builder : DynamicTypeBuilder<Builder>> builder(): Builder {
        return BuilderWithMasterData(
            id = id,
            key = key,
            containedType = containedType,
            innerType = innerType,
            fieldSuffix = fieldSuffix,
            dispensable = dispensable,
            serverOnly = serverOnly,
            valueTemplate = valueTemplate,
            fieldDescription = fieldDescription,
            helpText = helpText,
            hintText = hintText,
            constraints = constraints,
            displayHints = displayHints,
            readOnly = readOnly,
            hidden = hidden,
            calculationFields = calculationFields
        ) as Builder
    }

    /**
     * Requires exactly the same runtime class, so a subclass instance never equals a plain
     * DynamicListType; the field comparison is left to the superclass.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other?.javaClass != this.javaClass -> false
            !super.equals(other) -> false
            else -> true
        }
    }

    companion object {
        /**
         * Generates a fresh id from MyObjectId.get(), so two calls with the same key give builders
         * with different ids.
         */
        fun create(key: String): DynamicValueType.BuilderWithKey {
            return create(MyObjectId.get().toString(), key)
        }

        fun create(id: String, key: String): DynamicValueType.BuilderWithKey {
            return DynamicValueType.BuilderWithKey(id, key)
        }
    }

    /**
     * constraints and displayHints are copied into new mutable collections, so editing the builder
     * never changes the collections of the type it came from. The base class receives valueType ?:
     * containedType and isForValueType = false, but both properties are overridden below.
     */
    class BuilderWithMasterData(
        id: String,
        key: String,
        var containedType: AttributeValueType? = null,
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
        valueType = valueType ?: containedType,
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
        hidden = hidden,
    ) {
        /**
         * True if the inner type is a value type or a value type is known.
         */
        override val isForValueType: Boolean
            get() {
                // The mutable innerType is copied into a local value so the is-check can
                // smart-cast it. The result is true for a DynamicValueType inner type, or when the
                // valueType getter below returns non-null.
                val currentInnerType = innerType
                return currentInnerType is DynamicValueType<*> || valueType != null
            }

        /**
         * The value type of the inner value type, otherwise the declared value type.
         */
        override val valueType: AttributeValueType? = valueType
            get() {
                // Example: with an inner DynamicValueType whose valueType is TEXT, this returns
                // TEXT. Otherwise it returns the backing field, which holds only the valueType
                // constructor argument; that field stays null even when containedType was given.
                val currentInnerType = innerType
                return if (currentInnerType is DynamicValueType<*>) {
                    currentInnerType.valueType
                } else {
                    field
                }
            }

        /**
         * Each read adds fieldSuffix to the map from the superclass, keyed by itself and mapped to
         * TEXT, so variables in the suffix are treated as text.
         */
        override val stringsWithVariables: MutableMap<String, AttributeValueType>
            get() = super.stringsWithVariables.also {
                fieldSuffix?.also { suffix -> it[suffix] = AttributeValueType.TEXT }
            }

        override fun replaceResolvedVariables(replacements: Map<String, String>) {
            // The base fields are resolved first; fieldSuffix is then replaced through the
            // nullable helper, so a null suffix is handed to that helper rather than dereferenced
            // here.
            super.replaceResolvedVariables(replacements)
            this.fieldSuffix = VariableHelper.replaceVariablesFromNullable(fieldSuffix, replacements)
        }

        override fun removeUnresolvedVariables() {
            // Same order as replaceResolvedVariables: the base fields first, then fieldSuffix.
            super.removeUnresolvedVariables()
            this.fieldSuffix = VariableHelper.removeUnresolvedVariablesFromNullable(fieldSuffix)
        }

        /**
         * The builder's valueType is ignored here; the built list always gets
         * AttributeValueType.LIST. A null innerType stays null, and a non-null one is replaced by
         * a fresh copy built from its own builder.
         */
        fun <Type> build(): DynamicListType<Type> {
            return DynamicListType(
                id = id,
                key = key,
                valueType = AttributeValueType.LIST,
                containedType = containedType,
                innerType = innerType?.let {
                    // when takes the first matching branch, so a type that matches several
                    // branches goes to the earlier one. Wrapped types keep their wrapperClass
                    // through buildWrapped. Any type not listed throws
                    // UnsupportedOperationException.
                    when (it) {
                        is DynamicSetType<*>, is DynamicListType<*>, is DynamicValueType<*> ->
                            DynamicTypeHelperBase.build(it.builder<DynamicValueType.BuilderWithMasterData>()) as DynamicType<*>
                        is WrappedDynamicType<*> ->
                            (it.builder() as DynamicCompositionType.BuilderWithMasterData)
                                .buildWrapped(it.wrapperClass) as DynamicType<*>
                        is DynamicCompositionType<*>, is DynamicImageType, is DynamicVideoType, is DynamicTextType ->
                            DynamicTypeHelperBase.build(it.builder<DynamicValueType.BuilderWithMasterData>()) as DynamicType<*>
                        else -> throw UnsupportedOperationException("Don't know how to copy type: $it")
                    }
                },
                constraints = constraints,
                serverOnly = serverOnly,
                dispensable = dispensable,
                displayHints = displayHints,
                valueTemplate = valueTemplate,
                fieldDescription = fieldDescription,
                helpText = helpText,
                hintText = hintText,
                readOnly = readOnly,
                hidden = hidden,
                fieldSuffix = fieldSuffix,
                calculationFields = calculationFields,
            )
        }
    }
}
