/*
 * Evaluates operators against in-memory values and builds inverted criteria. evaluate takes a
 * field value and a target value and decides case by case; ordering operators go through
 * compareValues, which sends klock Date and DateTime fields to compareDates and otherwise compares
 * Comparables of the same class, logging and returning false when the pair cannot be compared. not
 * builds the opposite criterion and recurses through AND and OR by De Morgan's law. AND and OR are
 * evaluated over a list of Booleans that have already been computed, not over nested criteria.
 */
package io.dorbenor.shared.storage.query

import com.soywiz.klock.Date
import com.soywiz.klock.DateTime

import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.LoggerFactory

// names this file's logger
private object QueryCriterionExtensions

/**
 * Used only to report pairs that compareValues cannot compare.
 */
private val log: Logger = LoggerFactory.getLogger(QueryCriterionExtensions::class)

@Suppress("UNCHECKED_CAST")
fun Operator.evaluate(fieldValue: Any?, targetValue: Any?): Boolean {
    return when (this) {
        Operator.LIKE -> {
            if (fieldValue != null) {
                // A null field never matches; a non-String field or target makes require throw
                // IllegalArgumentException.
                require(fieldValue is String)
                require(targetValue is String)

                // Each space-separated word must appear in order, ignoring case: target "foo bar"
                // matches "xFOOyyBar" but not "bar foo". Repeated spaces give empty words, which
                // only add another wildcard.
                val regex = targetValue.split(" ").joinToString(prefix = ".*", postfix = ".*", separator = ".*") { Regex.escape(it) }.toRegex(RegexOption.IGNORE_CASE)

                regex.matches(fieldValue)
            } else {
                false
            }
        }
        Operator.SMALLER -> compareValues(fieldValue, targetValue) { check: Int -> check < 0 }
        Operator.SMALLER_EQUAL -> compareValues(fieldValue, targetValue) { check: Int -> check <= 0 }
        Operator.BIGGER -> compareValues(fieldValue, targetValue) { check: Int -> check > 0 }
        Operator.BIGGER_EQUAL -> compareValues(fieldValue, targetValue) { check: Int -> check  >= 0 }
        // AFTER and BEFORE behave exactly like BIGGER and SMALLER; the date handling comes from
        // compareValues.
        Operator.AFTER -> compareValues(fieldValue, targetValue) { check: Int -> check > 0 }
        Operator.BEFORE -> compareValues(fieldValue, targetValue) { check: Int -> check < 0 }
        Operator.EQ -> {
            // A collection field against a single target means membership: field [1, 2] with
            // target 2 gives true, while two collections are compared with ==.
            if (fieldValue is Collection<*> && targetValue !is Collection<*>) {
                fieldValue.contains(targetValue)
            } else {
                fieldValue == targetValue
            }
        }
        // The inverse of EQ, so a collection field with a single target means non-membership.
        Operator.NEQ -> !Operator.EQ.evaluate(fieldValue, targetValue)
        Operator.HAS -> fieldValue is Collection<*> && fieldValue.contains(targetValue)
        Operator.HAS_ANY -> fieldValue is Collection<*> && fieldValue.any { v -> targetValue is Collection<*> && targetValue.contains(v) }
        Operator.HAS_NONE -> fieldValue is Collection<*> && fieldValue.none { v -> targetValue is Collection<*> && targetValue.contains(v) }
        // A null target is true, as is an empty collection target; a target that is not a
        // collection gives false.
        Operator.HAS_ALL -> targetValue == null || targetValue is Collection<*> && targetValue.all { fieldValue is Collection<*> && fieldValue.contains(it) }
        // The inverse of IN, so a collection field is in the target when any of its values is. A
        // missing field counts as not in the target.
        Operator.NOT_IN -> !Operator.IN.evaluate(fieldValue, targetValue)
        Operator.IN -> targetValue is Collection<*> && ((fieldValue is Collection<*> && fieldValue.any { v -> targetValue.contains(v) }) || (fieldValue != null && targetValue.contains(fieldValue)))
        Operator.DOES_NOT_EXIST -> fieldValue == null
        Operator.EXISTS -> fieldValue != null
        // require returns Unit, so let only sequences the check; every element is cast to Boolean.
        // An empty list gives true for AND and false for OR.
        Operator.AND -> require(fieldValue is List<*>).let { fieldValue.all { it as Boolean } }
        Operator.OR -> require(fieldValue is List<*>).let { fieldValue.any { it as Boolean } }
        Operator.HAS_ELEMENTS -> {
            val hasElements = fieldValue != null && fieldValue is Collection<*> && fieldValue.isNotEmpty()
            // The target must be a Boolean; a null field counts as having no elements, so a null
            // field with target false gives true.
            hasElements == targetValue as Boolean
        }
        Operator.FUZZY -> throw IllegalArgumentException("operator $this not supported for rules")
    }
}

private fun compareValues(
    fieldValue: Any?,
    targetValue: Any?,
    check: (Int) -> Boolean,
): Boolean {
    // Mixed Date and DateTime pairs are handled only on this path.
    val invertComparison = fieldValue is Date || fieldValue is DateTime
    return if (invertComparison) {
        compareDates(fieldValue, targetValue, check)
    } else {
        when {
            // Both values must have the same runtime class, so an Int field against a Long target
            // such as 3 and 3L is logged and gives false.
            fieldValue != null && targetValue != null && fieldValue::class == targetValue::class && fieldValue is Comparable<*> -> // cast to Comparable is possible as long as the same class can be cast to the comparable interface
            {
                fieldValue as Comparable<Any>
                val compareResult = fieldValue.compareTo(targetValue as Comparable<Any>)
                check(compareResult)
            }
            else -> {
                log.error(Exception("automatic stacktrace")) { "fieldValue $fieldValue and targetValue $targetValue can not be compared with each other" }
                false
            }
        }
    }
}

private fun compareDates(fieldValue: Any?, targetValue: Any?, check: (Int) -> Boolean): Boolean {
    return when
    {
        fieldValue is Date && targetValue is Date -> compareValues(fieldValue, targetValue).let(check)
        fieldValue is DateTime && targetValue is DateTime -> compareValues(fieldValue, targetValue).let(check)
        // The Date becomes the start of its day, so any DateTime after midnight on that day counts
        // as BIGGER.
        fieldValue is DateTime && targetValue is Date -> compareValues(fieldValue, targetValue.dateTimeDayStart).let(check)
        // The DateTime is cut down to its date, so any time on the same day compares as equal.
        fieldValue is Date && targetValue is DateTime -> compareValues(fieldValue, targetValue.date).let(check)
        else -> false
    }
}

private fun <Type : Comparable<Type>> compareValues(fieldValue: Type, targetValue: Type): Int {
    return fieldValue.compareTo(targetValue)
}

fun QueryCriterion.not(): QueryCriterion {
    return when (this.operator) {
        Operator.LIKE,
        Operator.FUZZY,
        -> {
            throw IllegalArgumentException("operator $this can not be inverted")
        }
        // not(a AND b) becomes not a OR not b, recursing into nested criteria; the constructor has
        // already stored the value as a List.
        Operator.AND -> QueryCriterion.or((this.value as List<QueryCriterion>).map { it.not() })
        Operator.OR -> QueryCriterion.and((this.value as List<QueryCriterion>).map { it.not() })
        // A strict bound turns into a non-strict one: not(x > 5) is x <= 5.
        Operator.AFTER,
        Operator.BIGGER,
        ->
            QueryCriterion.of(this.field, Operator.SMALLER_EQUAL, this.value)
        Operator.BEFORE,
        Operator.SMALLER,
        ->
            QueryCriterion.of(this.field, Operator.BIGGER_EQUAL, this.value)
        Operator.BIGGER_EQUAL ->
            QueryCriterion.of(this.field, Operator.SMALLER, this.value)
        Operator.SMALLER_EQUAL ->
            QueryCriterion.of(this.field, Operator.BIGGER, this.value)
        Operator.EQ ->
            QueryCriterion.of(this.field, Operator.NEQ, this.value)
        Operator.NEQ ->
            QueryCriterion.of(this.field, Operator.EQ, this.value)
        Operator.HAS ->
            QueryCriterion.of(this.field, Operator.HAS_NONE, listOf(this.value))
        Operator.HAS_ANY ->
            QueryCriterion.of(this.field, Operator.HAS_NONE, this.value)
        Operator.HAS_NONE ->
            QueryCriterion.of(this.field, Operator.HAS_ANY, this.value)
        Operator.HAS_ALL ->
            QueryCriterion.or((this.value as List<Any>).map { QueryCriterion.of(this.field, Operator.HAS_NONE, listOf(it)) })
        Operator.NOT_IN -> QueryCriterion.of(this.field, Operator.IN, this.value)
        Operator.IN -> QueryCriterion.of(this.field, Operator.NOT_IN, this.value)
        Operator.EXISTS -> QueryCriterion.of(this.field, Operator.DOES_NOT_EXIST, this.value)
        Operator.DOES_NOT_EXIST -> QueryCriterion.of(this.field, Operator.EXISTS, this.value)
        Operator.HAS_ELEMENTS -> QueryCriterion.of(this.field, Operator.HAS_ELEMENTS, !(this.value as Boolean)) // we dont exclude document entities with null collection
    }
}
