/*
 * Turns the "assert" template option into a constraint that requires a boolean value to be either
 * true or false, and takes the option out of the map once it has been used.
 */
package io.dorbenor.dynamicAttributes.shared.templateOptions

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrAssertFalse
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrAssertTrue
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.common.AttributeValueType

public class Assertion : ConstraintBasedOption("assert", setOf(AttributeValueType.BOOLEAN)) {
    override fun getConstraint(templateOptions: MutableMap<String, String>): DynamicAttributeConstraint? {
        val assert = templateOptions["assert"]
        // A missing or empty value yields null and leaves the map untouched.
        return if (!assert.isNullOrEmpty()) {
            templateOptions.remove("assert")
            // toBoolean ignores case and accepts only "true", so "TRUE" selects DynAttrAssertTrue
            // while any other text, such as "yes", selects DynAttrAssertFalse.
            assert.toBoolean().let {
                if (it) DynAttrAssertTrue() else DynAttrAssertFalse()
            }
        } else null
    }

    companion object
}
