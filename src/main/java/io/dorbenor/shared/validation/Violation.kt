/*
 * Holds one recorded violation: its dotted path, its message and the violated constraint, plus
 * optional context.
 */
package io.dorbenor.shared.validation

import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.utils.ObjectStringBuilder

data class Violation(val path: String, val message: String, val constraint: DynamicAttributeConstraint, val context: ViolationContext?) {

    /**
     * Read from the constraint once, when the violation is constructed.
     */
    val severity: ConstraintSeverity = constraint.severity

    /**
     * Shows only the message, path and constraint; context and severity are left out.
     */
    override fun toString() = Violation::class.simpleName!!.let { classN ->
        ObjectStringBuilder(classN).run { add(::message).add(::path).add(::constraint) }
    }.toString()
}
