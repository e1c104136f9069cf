/*
 * Checks one attribute value against a configured comparison constraint and returns,
 * asynchronously, either a failed constraint or null when the value passes. validOrConstraint
 * picks a typed compare overload from the runtime type of the value. It then gets the comparison
 * target, either the literal compareToStatement or the result of evaluating it as a template
 * through the ConversationLogicExecutor, and runs the comparison inside the Operation's map. A
 * false result yields a failure carrying a type-specific message and the target. Parse errors and
 * operator/type mismatches yield a copy of the constraint with BadConfiguration severity.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import com.soywiz.klock.Date
import com.soywiz.klock.DateFormat
import com.soywiz.klock.DateTime
import com.soywiz.klock.Time
import com.soywiz.klock.parse
import com.soywiz.klock.parseTime

import io.dorbenor.dynamicAttributes.shared.validation.constraints.CompareOperator
import io.dorbenor.dynamicAttributes.shared.validation.constraints.CompareOperator.*
import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrLogicCompare
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.logic.execution.ConversationLogicExecutor
import io.dorbenor.shared.serialization.DateTimeSerializer
import io.dorbenor.shared.serialization.TimeSerializer
import io.dorbenor.shared.validation.ViolationContext

/**
 * Each instance serves a single constraint, and validOrConstraint can be called repeatedly with
 * different values.
 */
class DynAttrLogicCompareValidator(
    val conversationLogicExecutor: ConversationLogicExecutor,
    val constraint: DynAttrLogicCompare
) {

    private val log: Logger = getLogger()

    /**
     * A null value counts as passing, so whether a value must be present has to be checked by some
     * other constraint.
     */
    fun validOrConstraint(value: Any?): Operation<FailedConstraintWithContext?> {
        if (value == null) {
            return Operation.just(null)
        }
        // Types that AttributeValueType cannot classify are reported as a configuration problem
        // rather than as a violation, with no message template change and no context.
        val valueType = AttributeValueType.fromObject(value)
            ?: run {
                log.warn { "valueType ${value::class} not supported by this constraint" }
                return Operation.just(FailedConstraintWithContext(constraint.copy(severity = ConstraintSeverity.BadConfiguration)))
            }
        // Each branch captures the smart-cast value, so the compare overload is fixed per branch.
        // A type accepted by AttributeValueType but not listed here falls to the else branch and
        // is treated as a configuration problem.
        val lambda: (String) -> Boolean = when (value) {
            is Number -> { expectedValue: String -> compare(constraint.operator, value, expectedValue) }
            is String -> { expectedValue: String -> compare(constraint.operator, value, expectedValue) }
            is Date -> { expectedValue: String -> compare(constraint.operator, value, expectedValue) }
            is DateTime -> { expectedValue: String -> compare(constraint.operator, value, expectedValue) }
            is Time -> { expectedValue: String -> compare(constraint.operator, value, expectedValue) }
            else -> {
                log.warn { "valueType ${value::class} not supported by this constraint" }
                return Operation.just(FailedConstraintWithContext(constraint.copy(severity = ConstraintSeverity.BadConfiguration)))
            }
        }
        // evaluate compareToStatement if necessary
        val expectedValueOp = if (constraint.compareToIsStatement) {
            // The evaluated template text becomes the target string, which then goes through the
            // same parsing as a literal target.
            conversationLogicExecutor.forStatement(constraint.compareToStatement)
                .flatMap { executor -> executor.evaluateTemplate() }
        } else {
            Operation.just(constraint.compareToStatement)
        }

        // Only exceptions thrown by the comparison inside this map are caught below; a failure
        // during template evaluation is not handled here.
        return expectedValueOp.map { expectedValue ->
            try {
                if (!lambda.invoke(expectedValue)) {
                    // The operator goes into the message template as its enum name in lowercase,
                    // so GreaterEqual becomes "greaterequal". The target string is also exposed to
                    // the message as compareTo.
                    return@map FailedConstraintWithContext(
                        constraint = constraint.copy(
                            messageTemplate = this.constraint.getTypeSpecificMessageTemplate(
                                type = valueType,
                                additionalVariables = mapOf("operator" to this.constraint.operator.name.lowercase())
                            )
                        ),
                        context = ViolationContext(mapOf("compareTo" to expectedValue))
                    )
                }
                // Null signals that the comparison held.
                null
            } catch (e: NumberFormatException) {
                // NumberFormatException is a subclass of IllegalArgumentException, so this catch
                // has to stay before the next one, or number parse errors would be logged as
                // operator errors.
                log.warn { "statement could not be parsed to number for comparison" }
                return@map FailedConstraintWithContext(constraint.copy(severity = ConstraintSeverity.BadConfiguration))
            } catch (e: IllegalArgumentException) {
                // Reached when Contains or DoesNotContain is used on a non-string type, or when a
                // Number subtype has no branch in the numeric compare.
                log.warn { "compareOperator not valid for type" }
                return@map FailedConstraintWithContext(constraint.copy(severity = ConstraintSeverity.BadConfiguration))
            }
        }
    }

    /**
     * The ordering operators compare the string's length with the target parsed as an Int, so
     * "hello" with Less and "10" gives 5 < 10, which is true. Equal, NotEqual and the containment
     * operators compare content instead. An empty target always satisfies Contains, and with an
     * ordering operator it throws NumberFormatException.
     */
    private fun compare(compareOperator: CompareOperator, value: String, expectedValue: String): Boolean = when(compareOperator) {
        Less -> value.length < expectedValue.toInt()
        LessEqual -> value.length <= expectedValue.toInt()
        Equal -> value == expectedValue
        NotEqual -> value != expectedValue
        GreaterEqual -> value.length >= expectedValue.toInt()
        Greater -> value.length > expectedValue.toInt()
        Contains -> value.contains(expectedValue)
        DoesNotContain -> !value.contains(expectedValue)
    }

    private fun compare(compareOperator: CompareOperator, value: Date, expectedValue: String): Boolean {
        // The target is parsed with klock's date format, converted to UTC, and reduced to its date
        // part before it is compared with the Date value.
        val compareTo = DateFormat.FORMAT_DATE.parse(expectedValue).utc.date
        return when (compareOperator) {
            Less -> value < compareTo
            LessEqual -> value <= compareTo
            Equal -> value == compareTo
            NotEqual -> value != compareTo
            GreaterEqual -> value >= compareTo
            Greater -> value > compareTo
            Contains, DoesNotContain -> throw IllegalArgumentException("${Date::class} can not be used with $compareOperator")
        }
    }

    private fun compare(compareOperator: CompareOperator, value: Time, expectedValue: String): Boolean {
        // The target must match TimeSerializer's default format; the comparison is then done on
        // the parsed Time values.
        val compareTo = TimeSerializer.DEFAULT_FORMAT.parseTime(expectedValue)
        return when (compareOperator) {
            Less -> value < compareTo
            LessEqual -> value <= compareTo
            Equal -> value == compareTo
            NotEqual -> value != compareTo
            GreaterEqual -> value >= compareTo
            Greater -> value > compareTo
            Contains, DoesNotContain -> throw IllegalArgumentException("${Time::class} can not be used with $compareOperator")
        }
    }

    private fun compare(compareOperator: CompareOperator, value: DateTime, expectedValue: String): Boolean {
        // The target is normalised to UTC before comparing, so the DateTime value is compared as
        // an instant in UTC.
        val compareTo = DateTimeSerializer.parse(expectedValue).utc
        return when (compareOperator) {
            Less -> value < compareTo
            LessEqual -> value <= compareTo
            Equal -> value == compareTo
            NotEqual -> value != compareTo
            GreaterEqual -> value >= compareTo
            Greater -> value > compareTo
            Contains, DoesNotContain -> throw IllegalArgumentException("${DateTime::class} can not be used with $compareOperator")
        }
    }

    /**
     * Each branch parses the target into the value's own type. For example, target "2.5" against
     * an Int value throws NumberFormatException, and "200" against a Byte value is out of range
     * and also throws. Either way the result is BadConfiguration.
     */
    private fun compare(compareOperator: CompareOperator, value: Number, expectedValue: String): Boolean {
        // only these number types are supported
        return when (value) {
            is Int -> {
                val compareTo = expectedValue.toInt()
                when (compareOperator) {
                    Less -> value < compareTo
                    LessEqual -> value <= compareTo
                    Equal -> value == compareTo
                    NotEqual -> value != compareTo
                    GreaterEqual -> value >= compareTo
                    Greater -> value > compareTo
                    Contains, DoesNotContain -> throw IllegalArgumentException("${Int::class} can not be used with $compareOperator")
                }
            }
            is Double -> {
                // Double and Float use the language's IEEE comparisons, so a NaN on either side
                // makes every ordering operator and Equal false.
                val compareTo = expectedValue.toDouble()
                when (compareOperator) {
                    Less -> value < compareTo
                    LessEqual -> value <= compareTo
                    Equal -> value == compareTo
                    NotEqual -> value != compareTo
                    GreaterEqual -> value >= compareTo
                    Greater -> value > compareTo
                    Contains, DoesNotContain -> throw IllegalArgumentException("${Double::class} can not be used with $compareOperator")
                }
            }
            is Float -> {
                val compareTo = expectedValue.toFloat()
                when (compareOperator) {
                    Less -> value < compareTo
                    LessEqual -> value <= compareTo
                    Equal -> value == compareTo
                    NotEqual -> value != compareTo
                    GreaterEqual -> value >= compareTo
                    Greater -> value > compareTo
                    Contains, DoesNotContain -> throw IllegalArgumentException("${Float::class} can not be used with $compareOperator")
                }
            }
            is Long -> {
                val compareTo = expectedValue.toLong()
                when (compareOperator) {
                    Less -> value < compareTo
                    LessEqual -> value <= compareTo
                    Equal -> value == compareTo
                    NotEqual -> value != compareTo
                    GreaterEqual -> value >= compareTo
                    Greater -> value > compareTo
                    Contains, DoesNotContain -> throw IllegalArgumentException("${Long::class} can not be used with $compareOperator")
                }
            }
            is Byte -> {
                // Byte and Short values are compared numerically after both sides are widened to
                // Int by the comparison operators.
                val compareTo = expectedValue.toByte()
                when (compareOperator) {
                    Less -> value < compareTo
                    LessEqual -> value <= compareTo
                    Equal -> value == compareTo
                    NotEqual -> value != compareTo
                    GreaterEqual -> value >= compareTo
                    Greater -> value > compareTo
                    Contains, DoesNotContain -> throw IllegalArgumentException("${Byte::class} can not be used with $compareOperator")
                }
            }
            is Short -> {
                val compareTo = expectedValue.toShort()
                when (compareOperator) {
                    Less -> value < compareTo
                    LessEqual -> value <= compareTo
                    Equal -> value == compareTo
                    NotEqual -> value != compareTo
                    GreaterEqual -> value >= compareTo
                    Greater -> value > compareTo
                    Contains, DoesNotContain -> throw IllegalArgumentException("${Short::class} can not be used with $compareOperator")
                }
            }
            else -> throw IllegalArgumentException("Value Type ${value::class} is not configured")
        }
    }

}
