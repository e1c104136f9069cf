/*
 * Checks that a date value falls no later than today shifted by the constraint's max in its unit.
 * DateTime values are reduced to their date part, null passes and other types fail.
 * getReferenceDate builds the bound by passing DateTime.now() to SharedCalendarUtils.addValue.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import com.soywiz.klock.Date
import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrRelativeDateMax
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.utils.SharedCalendarUtils

object DynAttrRelativeDateMaxValidator : StaticDynAttrConstraintValidator<DynAttrRelativeDateMax> {
    private val log: Logger = getLogger()

    override fun isValid(constraint: DynAttrRelativeDateMax, value: Any?): Boolean {
        val date = value?.let {
            when (it) {
                is DateTime -> {
                    it.date
                }
                is Date -> {
                    it
                }
                else -> {
                    // This return leaves isValid itself with false, not only the let block.
                    return false
                }
            }
        } ?: return true

        return try {
            // Equal dates pass, so the reference day itself is allowed.
            getReferenceDate(constraint.max, constraint.unit) >= date
        } catch (ex: IllegalArgumentException) {
            // an unknown unit is logged but does not fail the validation
            log.error(ex) { ex.message ?: "unit ${constraint.unit} not known" }
            true
        }
    }

    @Throws(IllegalArgumentException::class)
    fun getReferenceDate(max: Int, unit: String): Date {
        // The clock is read on every call, so the bound moves with the current time; the time of
        // day is dropped on the next line.
        val dateTime = SharedCalendarUtils.addValue(DateTime.now(), max, unit)
        return dateTime.date
    }
}
