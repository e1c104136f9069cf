/*
 * Starts a builder chain; its empty path reports violations at the top level.
 */
package io.dorbenor.shared.validation

class RootViolationBuilder(constraintValidatorContext: ConstraintValidatorContext) : ViolationBuilder(constraintValidatorContext) {

    override fun buildPath() = emptyList<String>()
}
