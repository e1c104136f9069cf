/*
 * Decides whether a document meets a dynamic-action condition, and turns a condition into a
 * localized sentence. checkCondition looks up a value extractor by the condition's field and a
 * comparison function by its operator, both from companion-object maps. It applies the extractor
 * to the document and hands the result, together with the condition's value, to the comparison.
 * createExplanation builds a "field operator" key, picks a template from a third map and fills in
 * the condition's value through I18NHelper. An unsupported field or operator makes the check
 * return false with a warning instead of throwing.
 */
package io.dorbenor.shared.domain.dynamicActions

import com.soywiz.klock.Date
import com.soywiz.klock.DateTime
import io.dorbenor.shared.core.enums.attributeTypes.ActionConditionField
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicActionCondition
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.storage.query.Operator
import io.dorbenor.shared.utils.extensions.amountValue
import io.dorbenor.shared.utils.extensions.toNumber
import java.util.LinkedHashMap

class DynamicActionConditionService(private val i18NHelper: I18NHelper) {

    fun checkCondition(
        condition: DynamicActionCondition,
        document: DocumentApiDTO
    ): Boolean {
        val field = condition.field
        val operator = condition.operator
        // Both lookups are checked before anything is invoked, so the !! below cannot fail for
        // maps that only ever hold non-null functions.
        if (field !in VALUE_EXTRACTORS) {
            log.warn { "Unsupported ActionConditionField: $field" }
            return false
        }
        if (operator !in OPERATORS) {
            log.warn { "Unsupported DynamicActionCondition operator: $operator" }
            return false
        }
        val fieldValue = VALUE_EXTRACTORS[field]?.invoke(document)
        // The condition's value becomes the comparison's targetValue; EXISTS and DOES_NOT_EXIST
        // ignore it.
        return OPERATORS[operator]!!.invoke(fieldValue, condition.value)
    }

    fun createExplanation(condition: DynamicActionCondition): String {
        // The key relies on the enums' string forms, such as "AMOUNT BIGGER", and must match the
        // keys built in I18N_STRINGS. A combination with no entry there, such as AMOUNT
        // SMALLER_EQUAL, still gets the generic fallback template.
        val key = "${condition.field} ${condition.operator}"
        val template = I18N_STRINGS[key] ?: "{{com.dorbenor.i18n.action.conditions.fallback}}"
        val variables = LinkedHashMap<String, String>()
        // A null value adds no "value" variable, so the variables map is passed empty.
        condition.value?.let { variables["value"] = it }
        return i18NHelper.fillVariables(template, variables)
    }

    companion object {

        private val log: Logger = getLogger()

        object Operators {
            fun equal(value: Any?, targetValue: Any?) = value == targetValue
            fun notEqual(value: Any?, targetValue: Any?) = value != targetValue
            fun biggerThan(value: Any?, targetValue: Any?) =
                value?.toNumber()?.toDouble()?.let { v -> targetValue?.toNumber()?.toDouble()?.let { v > it } } == true
            fun biggerEqual(value: Any?, targetValue: Any?) =
                value?.toNumber()?.toDouble()?.let { v -> targetValue?.toNumber()?.toDouble()?.let { v >= it } } == true
            fun smallerThan(value: Any?, targetValue: Any?) =
                value?.toNumber()?.toDouble()?.let { v -> targetValue?.toNumber()?.toDouble()?.let { v < it } } == true
            fun smallerEqual(value: Any?, targetValue: Any?) =
                value?.toNumber()?.toDouble()?.let { v -> targetValue?.toNumber()?.toDouble()?.let { v <= it } } == true

            // Only the month and the year are compared, so any two days in the same month and year
            // match.
            fun isIn(value: Any?, targetValue: Any?): Boolean {
                val date = when (value) {
                    is Date -> value
                    is DateTime -> value.date
                    else -> null
                }
                // The only string target understood is "CURRENT_MONTH", which is resolved to
                // today's date each time the check runs. Any other string, or a null on either
                // side, makes the check false.
                val targetDate = when (targetValue) {
                    is Date -> targetValue
                    is DateTime -> targetValue.date
                    is String -> when (targetValue) {
                        "CURRENT_MONTH" -> DateTime.now().date
                        else -> null
                    }
                    else -> null
                }
                if (date == null || targetDate == null) return false
                return date.month == targetDate.month && date.year == targetDate.year
            }
        }

        /**
         * The IN operator can match the issue date only when this extractor returns a klock Date
         * or DateTime.
         */
        val VALUE_EXTRACTORS: Map<ActionConditionField, (DocumentApiDTO) -> Any?> = mapOf(
            ActionConditionField.AMOUNT to { document -> document.amountValue },
            ActionConditionField.SENDER to { document -> document.senderId },
            ActionConditionField.ISSUE_DATE to { document -> document.issueDate },
        )

        /**
         * EXISTS and DOES_NOT_EXIST test only whether the extracted value is null, and they
         * discard the condition's value.
         */
        val OPERATORS: Map<Operator, (Any?, Any?) -> Boolean> = mapOf(
            Operator.EQ to Operators::equal,
            Operator.NEQ to Operators::notEqual,
            Operator.EXISTS to { value, _ -> Operators.notEqual(value, null) },
            Operator.DOES_NOT_EXIST to { value, _ -> Operators.equal(value, null) },
            Operator.BIGGER to Operators::biggerThan,
            Operator.BIGGER_EQUAL to Operators::biggerEqual,
            Operator.SMALLER to Operators::smallerThan,
            Operator.SMALLER_EQUAL to Operators::smallerEqual,
            Operator.IN to Operators::isIn,
        )

        /**
         * Keys are built the same way as in createExplanation. Each template may contain a
         * {{value}} placeholder that fillVariables fills from the condition's value.
         */
        val I18N_STRINGS = mapOf(
            "${ActionConditionField.AMOUNT} ${Operator.EXISTS}" to "{{com.dorbenor.i18n.action.conditions.amount_is_set}}",
            "${ActionConditionField.AMOUNT} ${Operator.EQ}" to "{{com.dorbenor.i18n.action.conditions.amount_equal_prefix}}{{value}}{{com.dorbenor.i18n.action.conditions.amount_equal_suffix}}",
            "${ActionConditionField.AMOUNT} ${Operator.BIGGER}" to "{{com.dorbenor.i18n.action.conditions.amount_larger_prefix}}{{value}}{{com.dorbenor.i18n.action.conditions.amount_larger_suffix}}",
            "${ActionConditionField.AMOUNT} ${Operator.SMALLER}" to "{{com.dorbenor.i18n.action.conditions.amount_smaller_prefix}}{{value}}{{com.dorbenor.i18n.action.conditions.amount_smaller_suffix}}",
            "${ActionConditionField.SENDER} ${Operator.EXISTS}" to "{{com.dorbenor.i18n.action.conditions.sender_is_set}}",
            "${ActionConditionField.SENDER} ${Operator.EQ}" to "{{com.dorbenor.i18n.action.conditions.specific_sender_is_set}}",
            "${ActionConditionField.ISSUE_DATE} ${Operator.IN}" to "{{com.dorbenor.i18n.action.conditions.issue_date_in_current_month}}"
        )
    }
}
