/*
 * Extends its parent's path by one node, so chained addNode calls build the path from the root
 * down.
 */
package io.dorbenor.shared.validation

class ChildViolationBuilder(
        constraintValidatorContext: ConstraintValidatorContext,
        internal val parentBuilder: ViolationBuilder,
        private val nodeName: String) : ViolationBuilder(constraintValidatorContext) {

    override fun buildPath() =
            parentBuilder.buildPath() + nodeName
}
