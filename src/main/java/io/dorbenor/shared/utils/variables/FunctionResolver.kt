/*
 * Resolves function expressions that start with "$" or "formatDate " into values. These are the
 * current date or time with an optional offset, dates formatted for the current language, and the
 * next date a date attribute's constraints allow. resolveFunctionSync picks a branch by the text's
 * prefix, and resolveFunction wraps that result in an Operation. getNextAllowedDate reads relative
 * min, relative max and forbidden-weekday constraints, then scans a window of up to eight
 * consecutive days. resolveVariable yields nothing, so only the function path produces values.
 */
package io.dorbenor.shared.utils.variables

import com.soywiz.klock.Date
import com.soywiz.klock.DateTime
import com.soywiz.klock.DateTimeSpan
import com.soywiz.klock.Time
import com.soywiz.klock.TimeSpan
import com.soywiz.klock.days
import com.soywiz.klock.minus
import com.soywiz.klock.plus
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicValueType
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DateConstants
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrForbiddenWeekdays
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrRelativeDateMax
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrRelativeDateMin
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.dateutils.DateFormatter
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.utils.DateUtil
import io.dorbenor.shared.utils.SharedCalendarUtils
import io.dorbenor.shared.validation.validator.dynamicAttributes.DynAttrForbiddenWeekdaysValidator
import io.dorbenor.shared.validation.validator.dynamicAttributes.DynAttrRelativeDateMaxValidator
import io.dorbenor.shared.validation.validator.dynamicAttributes.DynAttrRelativeDateMinValidator

class FunctionResolver(val i18nHelper: I18NHelper): FunctionVariableResolver, VariableResolver {
    companion object {
        val SUPPORTED_PREFIXES = listOf("$", "formatDate ")
        private val log = getLogger()
        /**
         * Returns null when min is after max or when no day in the window passes the weekday
         * check. Otherwise it returns the first allowed day on or after the reference.
         */
        internal fun getNextAllowedDate(type: DynamicValueType<Date>, reference: Date): Date? {
            var min: Date? = null
            var max: Date? = null
            var forbiddenWeekdays: DynAttrForbiddenWeekdays? = null
            type.constraints.forEach { constraint ->
                when (constraint) {
                    is DynAttrRelativeDateMin -> min = DynAttrRelativeDateMinValidator.getReferenceDate(constraint.min, constraint.unit)
                    is DynAttrRelativeDateMax -> max = DynAttrRelativeDateMaxValidator.getReferenceDate(constraint.max, constraint.unit)
                    is DynAttrForbiddenWeekdays -> forbiddenWeekdays = constraint
                }
            }
            if (min != null && max != null && min!! > max!!) {
                log.error(Exception("automatic stacktrace")) { "Min and Max RelativeDateConstraint allow no valid date" }
                return null
            }

            // The window starts at the later of min and reference and ends seven days after that
            // start, inclusive. For example, with reference on the 10th and min on the 12th, it
            // runs from the 12th to the 19th.
            var minDate = if (min?.let { it > reference } == true) min!! else reference
            var maxDate = minDate + 7.0.days
            // If max falls before the window's end, the window is shifted to end at max, starting
            // seven days earlier but no earlier than min. With reference on the 10th and max on
            // the 13th, it covers the 6th to the 13th, so it includes days before the reference.
            if (max?.let { it < maxDate } == true) {
                maxDate = max!!
                minDate = (max!! - 7.0.days)
                if (min?.let { it > minDate } == true) {
                    minDate = min!!
                }
            }
            val possibleDates = mutableListOf<Date>()
            var date = minDate
            while(date <= maxDate) {
                // With no forbidden-weekday constraint, the elvis branch adds every day. With one,
                // only days the validator accepts are added.
                forbiddenWeekdays?.let {
                    if(DynAttrForbiddenWeekdaysValidator.isValid(it, date)) {
                        possibleDates.add(date)
                    }
                }?: possibleDates.add(date)
                date += DateTimeSpan(days = 1)
            }
            if(possibleDates.isEmpty()) {
                return null
            }
            // If no candidate is on or after the reference, the loop ends with the last candidate,
            // which can be earlier than the reference.
            for(possibleDate in possibleDates) {
                date = possibleDate
                if(date >= reference) {
                    break;
                }
            }
            return date
        }

        fun getNextAllowedDate(type: DynamicValueType<Date>): Date? = getNextAllowedDate(type, DateTime.now().date)
    }

    /**
     * Splits text like formatDate $now.date "dd.MM." into the expression ("$now.date") and the
     * pattern ("dd.MM."). The pattern is the last quoted segment; null is returned unless the text
     * ends with a quote.
     */
    fun parseFormatDate(value: String): Pair<String, String>? {
               if(!value.startsWith("formatDate")) {return null}
        if(!value.endsWith("\"")) { return null }
        val split = value.split("\"".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if(split.size < 2) {return null}
        val pattern = split[split.size - 1]
        return Pair(value.replace("formatDate", "").replace("\"$pattern\"","").trim(), pattern)
    }

    override fun resolveFunction(variable: String, dynamicType: DynamicType<*>?): Operation<Any?> = Operations.just(this.resolveFunctionSync(variable, dynamicType))
    override fun resolveFunctionSync(variable: String, dynamicType: DynamicType<*>?): Any? {
        return when {
            // For "$now.date+2d", function is "date+2d" and noPrefix is "+2d". Without a leading
            // sign the current moment is used, and the rest of the text is ignored.
            variable.startsWith("\$now") -> {
                val function = variable.replace("\$now.", "")
                val noPrefix = when {
                    function.startsWith("date") -> function.replace("date", "")
                    function.startsWith("time") -> function.replace("time", "")
                    else -> {
                        log.warn { "unsupported variable: $variable" }
                        return null
                    }
                }

                val dateTime = when {
                    noPrefix.startsWith("+") -> getDateFromFunctionParams(noPrefix, "+")
                    noPrefix.startsWith("-") -> getDateFromFunctionParams(noPrefix, "-")
                    else -> DateTime.now()
                }

                when {
                    dynamicType == null -> dateTime
                    (dynamicType as DynamicValueType<*>).valueType == AttributeValueType.DATE -> dateTime.date
                    dynamicType.valueType == AttributeValueType.DATE_TIME -> dateTime
                    dynamicType.valueType == AttributeValueType.TIME -> Time(dateTime.hours, dateTime.minutes)
                    else -> {
                        log.warn { "unsupported variable: $variable" }
                        null
                    }
                }
            }
            variable.startsWith("\$format.date") -> resolveDateFunction(variable)
            // parseFormatDate is evaluated up to three times here. The expression part is handed
            // to DateFormatter as text, not resolved first.
            parseFormatDate(variable) != null -> DateFormatter.format(parseFormatDate(variable)?.first!!, parseFormatDate(variable)?.second!!, i18nHelper.currentLanguage)
            // Only applies to value attributes whose type is DATE.
            dynamicType is DynamicValueType<*> && "\$next_valid_date" == variable && dynamicType.valueType == AttributeValueType.DATE -> getNextAllowedDate(dynamicType as DynamicValueType<Date>)
            else -> {
                log.warn { "unsupported variable: $variable" }
                null
            }
        }
    }

    /**
     * Replaces each "$format.date(X)" in the text with X parsed by DateUtil.toDate and formatted
     * for the current language. Text that does not parse throws IllegalArgumentException.
     */
    fun resolveDateFunction(actualText: String): String {
        var adoptedText = actualText
        while(adoptedText.contains("\$format.date")) {
            val start = adoptedText.indexOf("\$format.date")
            val end = adoptedText.indexOf(")", start)
            // Without a closing parenthesis, the expression runs to the end of the text.
            val expression = adoptedText.substring(start, if (end < 0) adoptedText.length else end + 1)
            val dateVar = expression.replace("\$format.", "").replace("date(", "").replace(")", "")
            val date = DateUtil.toDate(dateVar) ?: throw IllegalArgumentException("Could not resolve the date!")
            adoptedText = adoptedText.replace(expression, SharedCalendarUtils.format(date, i18nHelper.currentLanguage))
        }
        return adoptedText
    }

    /**
     * Eg.: +2h from $now.time+2h
     */
    fun getDateFromFunctionParams(variable: String, operator: String): DateTime {
        // The unit is the text with its digits removed, and the amount is the text with the unit
        // letters removed. For example, "+2h" gives unit "h" and amount 2, and "-15" gives the
        // default unit "m" and amount -15. An unknown unit throws, and so does a non-numeric
        // amount, through toInt.
        val function = variable.replace(operator, "")
        var unitString = function.replace("[0-9]*".toRegex(), "")
        val difference = function.replace("[hmswd]".toRegex(), "")
        if (unitString.isEmpty()) {
            unitString = "m"
        }
        val unit = DateConstants.DURATION_UNITS[unitString] ?: throw IllegalArgumentException("unit $unitString not known")
        return SharedCalendarUtils.addValue(DateTime.now(), (operator  + difference).toInt(), unit)
    }

    /**
     * Plain variable paths are never resolved by this class.
     */
    override fun resolveVariable(variableParts: List<String>): Operation<Any?> = Operations.nothing()

    override val supportedVariableRootLevels = listOf("functions")
}
