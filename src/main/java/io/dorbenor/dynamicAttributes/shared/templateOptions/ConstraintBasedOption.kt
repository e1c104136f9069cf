/*
 * Base class for options that turn a template option entry into a validation constraint and attach
 * it to a type builder. Subclasses supply getConstraint. applyToBuilder first checks whether the
 * builder's value type qualifies, then passes any non-null constraint to validateWith.
 */
package io.dorbenor.dynamicAttributes.shared.templateOptions

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicTypeBuilder
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.common.AttributeValueType

public abstract class ConstraintBasedOption(names: Collection<String>, public val supportedValueTypes: Collection<AttributeValueType>) : NamedOption(names) {
    public constructor(name: String, supportedValueTypes: Collection<AttributeValueType>) : this(setOf(name), supportedValueTypes)

    /**
     * Returns null when the option is absent or unusable. Each subclass here removes its entry
     * from the map only when it returns a constraint.
     */
    abstract fun getConstraint(templateOptions: MutableMap<String, String>): DynamicAttributeConstraint?

    override fun applyToBuilder(builder: DynamicTypeBuilder<*>, templateOptions: MutableMap<String, String>) {
        // An empty supportedValueTypes set accepts every builder. Otherwise the builder must be
        // for one of the listed value types; for example, a DATE builder skips Max, whose set
        // holds only INTEGER, LONG and DOUBLE. When a builder is skipped, getConstraint is never
        // called and the entry stays in the map.
        if (supportedValueTypes.isEmpty() || (builder.isForValueType && supportedValueTypes.contains(builder.valueType))) {
            getConstraint(templateOptions)?.let {
                builder.validateWith(it)
            }
        }
    }
}
