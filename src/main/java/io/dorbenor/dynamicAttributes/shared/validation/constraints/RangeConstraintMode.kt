/*
 * Chooses whether a range constraint checks the lower bound, the upper bound or both.
 */
package io.dorbenor.dynamicAttributes.shared.validation.constraints

enum class RangeConstraintMode {
    MIN, MAX, BOTH
}
