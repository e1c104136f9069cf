/*
 * Passes any non-null value of any type and fails null; the constraint itself is not read.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrNotNull

object DynAttrNotNullValidator : StaticDynAttrConstraintValidator<DynAttrNotNull> {

    override fun isValid(constraint: DynAttrNotNull, value: Any?): Boolean = value != null
}
