/*
 * Sealed marker for static constraints. Its implementers must be in this module and package.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

sealed interface StaticDynAttrConstraint
