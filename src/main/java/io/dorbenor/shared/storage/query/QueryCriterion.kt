/*
 * Represents one filter condition: a field, an operator, a value and an optional flag, serialized
 * through a custom serializer. The constructor normalizes its input before storing operator and
 * value, so the stored pair may differ from what was passed in, and it rejects pairs it cannot
 * represent. OR and AND criteria hold a list of nested criteria, usually built through the
 * companion factories, so conditions can form a tree. Equality and hashing cover field, operator,
 * value and optional but not the generated id.
 */
package io.dorbenor.shared.storage.query

import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.serialization.serializer.query.QueryCriterionSerializer
import kotlinx.serialization.Serializable

@Serializable(with = QueryCriterionSerializer::class)
class QueryCriterion(
    val field: EntityField,
    operator: Operator,
    value: Any?,
    val optional: Boolean = false
) {
    val operator: Operator
    val value: Any?

    val id = MyObjectId.get().toString()

    init {
        // Operator without argument may have no value or a Boolean value
        var referentOperator = operator
        var referentValue = value
        // For an operator without an argument, a false value is folded into the inverted operator
        // with a null value, while true keeps both the operator and the value true: (f, op, false)
        // is stored as (f, op.invert(), null).
        if (referentOperator.hasArgument().not() && referentValue != null) {
            if (referentValue is Boolean) {
                if (referentValue == false) {
                    referentOperator = referentOperator.invert()
                        ?: throw IllegalArgumentException("Operator $referentOperator with Boolean value has no argument but can not be inverted!")
                    referentValue = null
                }
            } else {
                throw IllegalArgumentException("With Operator $referentOperator only null or Boolean value is allowed")
            }
        }
        // "Combination" Operator may have only a Collection of QueryCriteria
        if (referentOperator == Operator.OR || referentOperator == Operator.AND) {
            if (referentValue !is Iterable<*> || referentValue.any { it !is QueryCriterion }) {
                throw IllegalArgumentException("With Operator $referentOperator value must be Iterable<QueryCriterion>")
            }
            referentValue = referentValue.toList() // copy so later changes to the source don't leak in
        }
        this.operator = referentOperator
        this.value = referentValue
    }

    /**
     * Re-runs init on values that are already normalized, so the result equals the source but has
     * a new id; a combination value is copied into a new list again.
     */
    constructor(criterion: QueryCriterion)
            : this(criterion.field, criterion.operator, criterion.value, criterion.optional)

    override fun toString(): String {
        val maxLengthOfValue = 1024
        // Example: a 2000-character value string keeps its first 1021 characters plus three dots,
        // 1024 in all.
        val valueString = value.toString().let {
            if (it.length > maxLengthOfValue) it.substring(0, maxLengthOfValue - 3) + "..." else it
        }
        return StringBuilder(field.toString())
            .append(" - ")
            .append(operator)
            .append(" - ")
            .append(valueString)
            .apply {
                if (optional)
                    append(" (OPTIONAL)")
            }
            .toString()
    }

    override fun equals(other: Any?) = when {
        this === other -> true
        else -> {
            other is QueryCriterion
                    && field == other.field
                    && operator == other.operator
                    && value == other.value
                    && optional == other.optional
        }
    }

    override fun hashCode() =
        field.hashCode().times(31).plus(operator.hashCode()).times(31).plus(value?.hashCode() ?: 0).times(31)
            .plus(optional.hashCode())

    companion object {
        fun of(field: EntityField, operator: Operator, value: Any?) = QueryCriterion(field, operator, value)

        fun equal(field: EntityField, value: Any?) = QueryCriterion(field, Operator.EQ, value)

        // Empty lists are rejected here, although the constructor itself accepts an empty Iterable
        // for OR and AND.
        fun or(criteria: List<QueryCriterion>): QueryCriterion {
            if (criteria.isEmpty()) {
                throw IllegalArgumentException("criteria may not be empty")
            }
            return QueryCriterion(QueryOperationField.COMBINATION, Operator.OR, criteria)
        }

        fun and(criteria: List<QueryCriterion>): QueryCriterion {
            if (criteria.isEmpty()) {
                throw IllegalArgumentException("criteria may not be empty")
            }
            return QueryCriterion(QueryOperationField.COMBINATION, Operator.AND, criteria)
        }

        fun isIn(field: EntityField, values: Iterable<Any>) =
            QueryCriterion(field, Operator.IN, values)
    }
}
