/*
 * Builds a date constraint that forbids the weekdays named in the "forbiddenWeekdays" option.
 * Names are lower-cased and split on commas, and only those found as keys of
 * DateConstants.WEEKDAYS are kept. The option is taken out of the map only when at least one name
 * survives.
 */
package io.dorbenor.dynamicAttributes.shared.templateOptions

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DateConstants
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrForbiddenWeekdays
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.logging.LoggerFactory

public class ForbiddenWeekdays : ConstraintBasedOption("forbiddenWeekdays", setOf(AttributeValueType.DATE)) {
    private val log = LoggerFactory.getLogger(ForbiddenWeekdays::class)
    override fun getConstraint(templateOptions: MutableMap<String, String>): DynamicAttributeConstraint? {
        val weekdays = templateOptions[name]?.takeIf { it.isNotEmpty() }
        return if (weekdays == null) {
            null
        } else {
            val set = mutableSetOf<String>()
            // Pieces are not trimmed, so in "a, b" the second piece is looked up as " b", with its
            // leading space. Repeated names collapse into a single set entry.
            templateOptions[name]?.lowercase()?.split(",")?.filter { it.isNotEmpty() }?.forEach {
                if (DateConstants.WEEKDAYS.containsKey(it)) {
                    set += it
                }
            }
            // If no name matched, null is returned and the option stays in the map.
            if (set.isEmpty()) null else {
                templateOptions.remove(name)
                DynAttrForbiddenWeekdays(set)
            }

        }
    }

    companion object
}
