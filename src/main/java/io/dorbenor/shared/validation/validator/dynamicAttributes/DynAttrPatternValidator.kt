/*
 * Checks a String value against the constraint's regex. Null passes and any other type fails.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrPattern

object DynAttrPatternValidator : StaticDynAttrConstraintValidator<DynAttrPattern> {

    override fun isValid(constraint: DynAttrPattern, value: Any?): Boolean {
        val string = value ?: return true
        if (string !is String) {
            return false
        }
        // matches requires the whole string to match, not just a substring.
        return constraint.regex.matches(string)
    }
}
