/*
 * Null passes, non-strings fail, strings with a space fail with a no-spaces message, and the rest
 * go through IBANUtil restricted to the valid countries.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrIban
import io.dorbenor.shared.utils.banking.IBANUtil

object DynAttrIbanValidator : DynAttrConstraintValidator<DynAttrIban> {
    override fun validOrConstraint(constraint: DynAttrIban, value: Any?): FailedConstraintWithContext? = when (value) {
        null -> null
        !is String -> FailedConstraintWithContext(constraint = constraint)
        else -> when {
            // Checked before IBANUtil, so a spaced IBAN gets the no-spaces message instead of the
            // generic one.
            value.contains(" ") -> FailedConstraintWithContext(
                    constraint = constraint.copy(messageTemplate = "{javax.validation.constraints.IBAN.dynattrtmp.nospaces.message}")
            )
            !IBANUtil.isValid(value, constraint.validCountries) -> FailedConstraintWithContext(constraint = constraint)
            else -> null
        }
    }
}
