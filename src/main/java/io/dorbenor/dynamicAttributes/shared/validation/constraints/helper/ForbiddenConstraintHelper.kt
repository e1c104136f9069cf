package io.dorbenor.dynamicAttributes.shared.validation.constraints.helper

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrForbiddenWeekdays
import io.dorbenor.shared.i18n.CommonI18NKeys.ConstraintKeys.ForbiddenWeekdays
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.validation.validator.dynamicAttributes.DynAttrForbiddenWeekdaysValidator

/**
 * Helper class that creates dynamic user input (and violation) messages based on [DynAttrForbiddenWeekdays] and [I18NHelper] inputs.
 * Provides the forbidden weekdays specific helping methods for generating helping texts like:
 * * userInputHint, the text shown to the user while the user is entering data
 * * dynamic violation template with "placeholder" replacement for template params encoded dynamically into the template string
 */
class ForbiddenConstraintHelper(
    val forbiddenWeekdays: DynAttrForbiddenWeekdays,
    val i18NHelper: I18NHelper
) : DynamicAttributeConstraintHelper {

    override fun createUserInputHintText(): String? {
        return createHintText()
    }

    /**
     * Returns exactly the same text as the user input hint.
     */
    override fun createDynamicViolationMessage(): String? {
        return createHintText()
    }

    /**
     * Return a user typing help text if the forbidden weekdays list is not empty.
     * The text names the days that are still allowed.
     */
    fun createHintText(): String? {
        val forbiddenWeekdays = this.forbiddenWeekdays.forbiddenWeekdays

        // An empty list means no restriction, so no hint is shown.
        if (forbiddenWeekdays.isEmpty()) {
            return null
        }

        // This counts list entries, not distinct days, so seven or more entries give the
        // all-days-forbidden text.
        if (forbiddenWeekdays.size >= 7) {
            // all days forbidden
            return i18NHelper.getValue(ForbiddenWeekdays.ALL_DAYS_FORBIDDEN)
        }

        // There is/are forbidden days but not all days are forbidden.
        // first "split" the forbidden weekdays list into a "allow-list days" per weekday part:
        val allowedDaysString = getAllowedDaysString(getAllowedDayPartList(DynAttrForbiddenWeekdaysValidator.getForbiddenDayNumbers(forbiddenWeekdays)))
        val variables = mapOf<String, String>(
            "allowedDays" to allowedDaysString
        )
        // The template key is resolved first, and then the allowedDays variable is filled in.
        return i18NHelper.fillVariables(i18NHelper.getValue(this.forbiddenWeekdays.messageTemplate), variables)
    }

    /**
     * Create e.g. these strings:
     * - "Monday"
     * - "Monday or Friday to Sunday"
     * - "Monday, Wednesday or Friday to Sunday"
     */
    fun getAllowedDaysString(allowedDayParts: List<String>): String {
        // No parts fall back to the all-days-forbidden text, and a single part is returned as it
        // is.
        if (allowedDayParts.size < 2) {
            return allowedDayParts.firstOrNull() ?: i18NHelper.getValue(ForbiddenWeekdays.ALL_DAYS_FORBIDDEN)
        }
        // joinToString separates with ", " by default, so [Monday, Wednesday, Friday to Sunday]
        // gives "Monday, Wednesday or Friday to Sunday".
        return allowedDayParts.subList(0, allowedDayParts.size - 1).joinToString() + " " + i18NHelper.getValue("com.dorbenor.i18n.concatenator.or") + " " + allowedDayParts[allowedDayParts.size - 1]
    }

    /**
     * Input:  numbers of the days which are forbidden.
     * Output: Days which are allowed but in segments, returned as list of strings.
     */
    fun getAllowedDayPartList(forbiddenDays: Set<Int>): List<String> {
        val days = i18NHelper.getDays()

        // This is empty only when every key in days is in the forbidden set.
        if (days.keys.minus(forbiddenDays).sorted().isEmpty()) {
            return emptyList() // all days of the week are forbidden
        }

        val allowedDayParts = mutableListOf<String>()
        var startDayNumber = 0
        // runs one step past the last day so the final allowed part is closed as well
        for (i in 0..days.size) {
            // The extra step i == days.size closes whatever part is still open at the end of the
            // week.
            if (forbiddenDays.contains((i + 1) % days.size) || i == days.size) {
                // current day is no allowed day and / or last day
                val daysCount = i - startDayNumber
                // Runs of one or two days are listed one by one, and runs of three or more become
                // a single "to" range.
                if (daysCount == 1) {
                    // single day found
                    allowedDayParts.add(days[startDayNumber]!!)
                } else if (daysCount == 2) {
                    // two consecutive days found, e.g. Monday and Tuesday
                    allowedDayParts.add(days[startDayNumber]!!)
                    // The !! throws NullPointerException if days has no entry for that number.
                    allowedDayParts.add(days[startDayNumber + 1]!!)
                } else if (daysCount > 2) {
                    // day range found, e.g. Monday to Friday
                    allowedDayParts.add(days[startDayNumber] + " " + i18NHelper.getValue("com.dorbenor.i18n.concatenator.to") + " " + days[i - 1])
                }
                // find start of next allowed day part
                startDayNumber = i + 1
            }
        }

        return allowedDayParts
    }
}
