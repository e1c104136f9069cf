/*
 * Holds the editable settings of one dynamic attribute type and exposes them through a fluent API.
 * Each setter mutates the builder and returns it through thisBuilder, so chained calls keep the
 * concrete subclass type. Constraints and display hints accumulate in place, while setConstraints
 * swaps in a new list. As a HasVariables, it reports the text fields and valid values that may
 * hold variables, substitutes resolved ones, and strips unresolved leftovers. buildType then
 * passes the builder to DynamicTypeHelperBase to produce the DynamicType.
 */
package io.dorbenor.dynamicAttributes.shared.schemaTypes

import io.dorbenor.dynamicAttributes.shared.utils.DynamicTypeHelperBase
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrValidValues
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.HasVariables
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.utils.VariableHelper
import io.dorbenor.shared.utils.Variables

/**
 * Subclasses name themselves as ExtendingBuilder so that every chained setter returns the subclass
 * rather than this base type.
 */
abstract class DynamicTypeBuilder<ExtendingBuilder : DynamicTypeBuilder<ExtendingBuilder>>(
    val id: String,
    var key: String,
    open val valueType: AttributeValueType?,
    open val isForValueType: Boolean,
    constraints: MutableList<DynamicAttributeConstraint>,
    displayHints: MutableSet<String>,
    var serverOnly: Boolean,
    var dispensable: Boolean,
    var valueTemplate: String?,
    var fieldDescription: String?,
    var helpText: String?,
    var hintText: String?,
    var readOnly: Boolean,
    var hidden: Boolean
) : HasVariables {

    /**
     * Starts as the very list passed to the constructor, so validateWith adds into the caller's
     * list; only setConstraints can reassign it, and it installs a private copy.
     */
    var constraints = constraints
        private set
    /**
     * Publicly reassignable, and withDisplayHints adds into whichever set is currently held; hints
     * already present are not added again.
     */
    var displayHints = displayHints

    fun setKey(key: String): ExtendingBuilder {
        this.key = key
        return thisBuilder()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun validateWith(constraints: Collection<DynamicAttributeConstraint>): ExtendingBuilder {
        this.constraints.addAll(constraints)
        return thisBuilder()
    }

    fun setFieldDescription(fieldDescription: String): ExtendingBuilder {
        this.fieldDescription = fieldDescription
        return thisBuilder()
    }

    fun setDispensable(dispensable: Boolean): ExtendingBuilder {
        this.dispensable = dispensable
        return thisBuilder()
    }

    /**
     * Delegates to the collection overload, so both forms append rather than replace.
     */
    fun validateWith(vararg constraints: DynamicAttributeConstraint): ExtendingBuilder = validateWith(constraints.asList())

    fun withDisplayHints(vararg displayHints: String) = withDisplayHints(setOf(*displayHints))

    fun withDisplayHints(displayHints: Collection<String>): ExtendingBuilder {
        this.displayHints.addAll(displayHints)
        return thisBuilder()
    }

    fun setConstraints(constraints: Collection<DynamicAttributeConstraint>): ExtendingBuilder {
        this.constraints = constraints.toMutableList()
        return thisBuilder()
    }

    fun readOnly(value: Boolean): ExtendingBuilder {
        this.readOnly = value
        return thisBuilder()
    }

    fun hidden(value: Boolean): ExtendingBuilder {
        this.hidden = value
        return thisBuilder()
    }

    fun serverOnly(value: Boolean): ExtendingBuilder {
        this.serverOnly = value
        return thisBuilder()
    }

    fun setHelpText(helpText: String?): ExtendingBuilder {
        this.helpText = helpText
        return thisBuilder()
    }

    fun helpText(value: String?): ExtendingBuilder = setHelpText(value)

    fun setHintText(hintText: String?): ExtendingBuilder {
        this.hintText = hintText
        return thisBuilder()
    }

    fun hintText(value: String?): ExtendingBuilder = setHintText(value)

    fun valueTemplate(valueTemplate: String): ExtendingBuilder {
        this.valueTemplate = valueTemplate
        return thisBuilder()
    }

    /**
     * Builds a new map on every read, and all entries map to TEXT. Null text fields are skipped,
     * and the valid values of every DynAttrValidValues constraint are flattened in. Because the
     * strings themselves are the keys, identical strings collapse into one entry.
     */
    override val stringsWithVariables: MutableMap<String, AttributeValueType> get() = mutableMapOf<String, AttributeValueType>().apply {
        fieldDescription?.let { put(it, AttributeValueType.TEXT) }
        helpText?.let { put(it, AttributeValueType.TEXT) }
        hintText?.let { put(it, AttributeValueType.TEXT) }
        constraints.filterIsInstance<DynAttrValidValues>().map { it.validValues }.flatten().forEach { put(it, AttributeValueType.TEXT) }
    }

    override fun replaceResolvedVariables(replacements: Map<String, String>) {
        fieldDescription = VariableHelper.replaceVariablesFromNullable(fieldDescription, replacements)
        helpText = VariableHelper.replaceVariablesFromNullable(helpText, replacements)
        hintText = VariableHelper.replaceVariablesFromNullable(hintText, replacements)
        // filterIsInstance iterates a separate list, so writing into constraints inside the loop
        // does not disturb the iteration.
        constraints
            .filterIsInstance<DynAttrValidValues>()
            .forEach { constraint ->
                val newValues = constraint.validValues.map { validValue ->
                    VariableHelper.replaceVariables(validValue, replacements)
                }
                // A constraint is replaced only when at least one value changed. For example, if
                // only the second of two valid values is rewritten, a copy holding both values is
                // stored at the position indexOf finds.
                if (newValues != constraint.validValues) {
                    constraints[constraints.indexOf(constraint)] = constraint.copy(
                        validValues = newValues
                    )
                }
            }
    }

    /**
     * Open so that subclasses can strip variables from their own fields as well.
     */
    open fun removeUnresolvedVariables() {
        fieldDescription = VariableHelper.removeUnresolvedVariablesFromNullable(fieldDescription)
        helpText = VariableHelper.removeUnresolvedVariablesFromNullable(helpText)
        hintText = VariableHelper.removeUnresolvedVariablesFromNullable(hintText)
        constraints
            .filterIsInstance<DynAttrValidValues>()
            .forEach { constraint ->
                val newValues = constraint.validValues.filter { validValue ->
                    validValue != "" && !Variables.isOrContainsVariable(validValue)
                }
                if (newValues != constraint.validValues) {
                    constraints[constraints.indexOf(constraint)] = constraint.copy(
                        validValues = newValues
                    )
                }
            }
    }

    /**
     * The cast is unchecked because of erasure, so a subclass that passes some other type argument
     * fails only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun thisBuilder() = this as ExtendingBuilder

    fun buildType(): DynamicType<*> = DynamicTypeHelperBase.build(this)
}
