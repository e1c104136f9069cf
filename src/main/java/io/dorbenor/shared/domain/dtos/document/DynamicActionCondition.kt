/*
 * Describes one condition on a document field as a field, an operator and an optional value, built
 * either by the companion factories or by parsing text. The public operator is derived from the
 * stored one, so callers read that instead of the constructor argument.
 */
package io.dorbenor.shared.domain.dtos.document

import io.dorbenor.shared.core.enums.attributeTypes.ActionConditionField
import io.dorbenor.shared.storage.query.Operator
import io.dorbenor.shared.utils.extensions.splitWithWhitespace

data class DynamicActionCondition(
    val field: ActionConditionField,
    private val localOperator: Operator,
    val value: String?
) {
    /**
     * Computed once, on first access: an EQ or NEQ with a null value becomes a presence test. For
     * example, "sender neq" yields EXISTS and "sender eq" yields DOES_NOT_EXIST. Every other pair
     * passes through unchanged.
     */
    val operator: Operator by lazy {
        when {
            localOperator == Operator.NEQ && value == null -> Operator.EXISTS
            localOperator == Operator.EQ && value == null -> Operator.DOES_NOT_EXIST
            else -> localOperator
        }
    }

    companion object {
        const val CURRENT_MONTH = "CURRENT_MONTH"
        fun amountIsSet() = DynamicActionCondition(ActionConditionField.AMOUNT, Operator.EXISTS, null)
        fun amountLargerThan(value: Int) =
            DynamicActionCondition(ActionConditionField.AMOUNT, Operator.BIGGER, value.toString())

        fun amountSmallerThan(value: Int) =
            DynamicActionCondition(ActionConditionField.AMOUNT, Operator.SMALLER, value.toString())

        fun issueDateInCurrentMonth(): DynamicActionCondition =
            DynamicActionCondition(ActionConditionField.ISSUE_DATE, Operator.IN, CURRENT_MONTH)

        fun senderIsSet() = DynamicActionCondition(ActionConditionField.SENDER, Operator.EXISTS, null)
        fun senderEqual(senderId: String): DynamicActionCondition {
            return DynamicActionCondition(ActionConditionField.SENDER, Operator.EQ, senderId)
        }

        /**
         * Reads "field operator [value]" from the tokens of splitWithWhitespace, upper-casing only
         * the field and operator names. A value is kept only when there are exactly three tokens.
         * Unknown names make valueOf throw, and the catch turns that into null. For example,
         * "amount bigger 100" gives AMOUNT, BIGGER, "100".
         */
        fun fromString(input: String): DynamicActionCondition? {
            val stringArray = input.splitWithWhitespace()
            if (stringArray.size < 2) return null
            return try {
                DynamicActionCondition(
                    field = ActionConditionField.valueOf(stringArray[0].uppercase()),
                    localOperator = Operator.valueOf(stringArray[1].uppercase()),
                    value = if (stringArray.size == 3) stringArray[2] else null
                )
            } catch (e: Exception) {
                null
            }
        }
    }
}
