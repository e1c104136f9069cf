/*
 * Fails a Date or DateTime whose weekday is in the constraint's forbidden set, passes null and
 * fails any other type.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import com.soywiz.klock.Date
import com.soywiz.klock.DateTime

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DateConstants
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrForbiddenWeekdays
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger

object DynAttrForbiddenWeekdaysValidator : StaticDynAttrConstraintValidator<DynAttrForbiddenWeekdays> {
    private val log: Logger = getLogger()

    /**
     * Names are resolved on every call and compared with klock's zero-based index0, so WEEKDAYS
     * values must use that numbering.
     */
    override fun isValid(constraint: DynAttrForbiddenWeekdays, value: Any?): Boolean = when (value) {
        null -> true
        is DateTime -> !getForbiddenDayNumbers(constraint.forbiddenWeekdays).contains(value.date.dayOfWeek.index0)
        is Date -> !getForbiddenDayNumbers(constraint.forbiddenWeekdays).contains(value.dayOfWeek.index0)
        else -> false
    }

    /**
     * Only the first three letters, lowercased, are looked up, so "Monday" and "MON" resolve
     * alike; shorter names and unknown keys are dropped.
     */
    fun getForbiddenDayNumbers(weekdays: Set<String>): Set<Int> {
        val mapped = weekdays
                .asSequence()
                .filter { it.length > 2 }
                .map { it.substring(0, 3) }
                .map { it.lowercase() }
                .mapNotNull {
                    DateConstants.WEEKDAYS[it]
                }
                .toSet()

        // Also fires when names share a prefix: {"Mon", "monday"} gives one number for two names.
        // The partial set is still returned.
        if (mapped.size != weekdays.size) {
            log.error(Exception("automatic stacktrace")) {
                "weekdays $weekdays could not be completely resolved to day-numbers: $mapped"
            }
        }

        return mapped
    }
}
