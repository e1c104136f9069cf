/*
 * Keeps every recorded Violation in a private list that callers can only read. addViolation turns
 * the given path nodes into one node of an inner builder, and that builder appends a Violation
 * carrying the constraint's message template.
 */
package io.dorbenor.shared.validation

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint

class ConstraintValidatorContext {
    private val _violations = mutableListOf<Violation>()

    val violations: List<Violation> get() = _violations

    fun addViolation(dynamicAttributeConstraint: DynamicAttributeConstraint, pathNodes: List<String>, violationContext: ViolationContext?) {
        ConstraintViolationBuilder(dynamicAttributeConstraint, violationContext = violationContext)
                .let { builder ->
                    if (pathNodes.isNotEmpty()) {
                        // Nodes are joined into one dotted name, so ["address","zip"] becomes
                        // "address.zip". An empty list adds no node and leaves the path empty.
                        builder.addNode(pathNodes.joinToString("."))
                    } else {
                        builder
                    }
                }
                .addConstraintViolation()
    }

    inner class ConstraintViolationBuilder(private val dynamicAttributeConstraint: DynamicAttributeConstraint, private val nodeName: String? = null, private val parent: ConstraintViolationBuilder? = null, private val violationContext: ViolationContext? = null) {

        fun addNode(name: String) = ConstraintViolationBuilder(dynamicAttributeConstraint, name, this, violationContext)

        fun addConstraintViolation(): ConstraintValidatorContext {
            _violations.add(Violation(buildPath(), dynamicAttributeConstraint.messageTemplate, dynamicAttributeConstraint, violationContext))
            return this@ConstraintValidatorContext
        }

        /**
         * Walks parent links up to the first builder and lists names from the root down; that
         * first builder's name is null.
         */
        val path: List<String?> get() = (parent?.path?.toMutableList() ?: mutableListOf()).apply { add(nodeName) }

        /**
         * Null names are dropped, so a root plus a node "a.b" yields "a.b".
         */
        fun buildPath() = path.filterNotNull().joinToString(".")
    }
}
