/*
 * Lets validators report violations at a nested path. create returns a root, each addNode returns
 * a child linked to its builder, and addViolation hands the accumulated node list to the shared
 * context.
 */
package io.dorbenor.shared.validation

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint

abstract class ViolationBuilder(private val constraintValidatorContext: ConstraintValidatorContext) {

    /**
     * Every builder in one chain reads the same context, so all of them see the same list.
     */
    val violations: List<Violation> get() = constraintValidatorContext.violations

    fun addNode(nodeName: String): ViolationBuilder = ChildViolationBuilder(constraintValidatorContext, this, nodeName)

    fun addViolation(violatedConstraint: DynamicAttributeConstraint, violationContext: ViolationContext? = null) = constraintValidatorContext.addViolation(violatedConstraint, buildPath(), violationContext)

    abstract fun buildPath(): List<String>

    companion object {
        fun create(context: ConstraintValidatorContext) = RootViolationBuilder(context)
    }
}
