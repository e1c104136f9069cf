/*
 * Contract with two methods that return nullable text: a user input hint and a violation message.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints.helper

interface DynamicAttributeConstraintHelper {
    fun createUserInputHintText(): String?

    fun createDynamicViolationMessage(): String?
}
