/*
 * Checks a value against a range whose begin and end thresholds are either literal strings or
 * statements evaluated by the conversation logic executor. validOrConstraint maps the value's
 * runtime type to an AttributeValueType. resolveRange then picks the type that thresholds are
 * parsed into, evaluates both thresholds and parses them. The value is compared with each
 * threshold through the compareTo extension operator declared for Any in this package. A value
 * that falls outside the range, or inside it when the constraint is inverted, yields a failed
 * constraint carrying min and max. An unsupported value type or a failed comparison yields a copy
 * of the constraint with BadConfiguration severity.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.ConstraintSeverity
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrLogicRange
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operation.Companion.just
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.logic.execution.ConversationLogicExecutor
import io.dorbenor.shared.logic.execution.filter.parseTo
import io.dorbenor.shared.validation.ViolationContext

class DynAttrLogicRangeValidator(
    private val conversationLogicExecutor: ConversationLogicExecutor,
    private val constraint: DynAttrLogicRange,
) {
    private val log: Logger = getLogger(this)

    /**
     * Check if a value is valid based on the given constraint.
     * @param value the value to check
     * @return the failed constraint with its violation context when invalid, else null
     */
    fun validOrConstraint(value: Any?): Operation<FailedConstraintWithContext?> {

        // don't perform validation when value is null
        if (value == null) return just(null)

        // A value whose runtime type has no AttributeValueType is reported as a configuration
        // problem in a completed Operation, not as an Operation error.
        val valueType = AttributeValueType.fromObject(value) ?: run {
            log.warn { "valueType ${value::class} not supported by this constraint" }
            return just(
                FailedConstraintWithContext(
                    constraint.copy(
                        severity = ConstraintSeverity.BadConfiguration,
                    ),
                )
            )
        }
        return resolveRange(valueType).map { (beginValue, endValue) ->
            try {
                // A null threshold leaves that side of the range open. For example, with begin
                // null and end 10, a value of 7 passes both checks.
                val withinStartThreshold = beginValue?.let { value >= it } ?: true
                val withinEndThreshold = endValue?.let { value <= it } ?: true
                val insideRange = withinStartThreshold && withinEndThreshold
                // Fails when the value is outside a normal range or inside an inverted one. For
                // example, 5 against 1..10 passes normally but fails when inverted.
                if ((!insideRange && !constraint.inverted) || (insideRange && constraint.inverted)) {
                    // The message template receives the lowercased mode and "in" or "out". The
                    // context lists only the thresholds that are set, as min and max strings.
                    FailedConstraintWithContext(
                        constraint.copy(
                            messageTemplate = constraint.getTypeSpecificMessageTemplate(
                                valueType,
                                additionalVariables = mapOf("mode" to constraint.mode.name.lowercase(), "inverted" to if (constraint.inverted) "out" else "in"),
                            )
                        ),
                        ViolationContext(
                            listOf(
                                beginValue?.let { "min" to it.toString() },
                                endValue?.let { "max" to it.toString() },
                            ).filterNotNull().toMap(),
                        )
                    )
                } else null
            } catch (e: IllegalArgumentException) {
                // The compareTo extension throws this exception for value types it does not
                // handle, so that case is reported as a configuration problem.
                log.warn { "compare failed: ${e.message}" }
                FailedConstraintWithContext(
                    constraint.copy(
                        severity = ConstraintSeverity.BadConfiguration,
                    ),
                )
            }
        }
    }

    companion object

    /**
     *  resolves thresholds like {{attribute.begin}} -> {{expired_at}}
     */
    internal fun resolveRange(valueType: AttributeValueType): Operation<ResolvedRangeConstraint> {

        // resolve begin and end thresholds, then construct ResolvedRangeConstraint
        val resolvedValueType = when (valueType) {
            AttributeValueType.DOUBLE -> AttributeValueType.DOUBLE
            AttributeValueType.LONG -> AttributeValueType.LONG
            // Thresholds for text and lists are parsed as integers because their length or size is
            // what gets compared. For example, "abc" with end "5" compares 3 with 5.
            AttributeValueType.INTEGER,
            AttributeValueType.TEXT,
            AttributeValueType.LIST,
                -> AttributeValueType.INTEGER

            AttributeValueType.DATE -> AttributeValueType.DATE
            AttributeValueType.DATE_TIME -> AttributeValueType.DATE_TIME
            else -> {
                log.warn { "valueType ${valueType::class} not supported by this constraint" }
                // Other value types end the returned Operation with an error rather than a result.
                return Operations.error(IllegalArgumentException())
            }
        }

        // The threshold is evaluated as a template only when the constraint flags it as a
        // statement. Otherwise the raw string is the literal threshold, and null stays null,
        // meaning an open side.
        val beginList = if (constraint.beginStatement != null && constraint.beginIsStatement) {
            conversationLogicExecutor.forStatement(constraint.beginStatement)
                .flatMap { it.evaluateTemplate() }
        } else just(constraint.beginStatement)
        val endList = if (constraint.endStatement != null && constraint.endIsStatement) {
            conversationLogicExecutor.forStatement(constraint.endStatement)
                .flatMap { it.evaluateTemplate() }
        } else just(constraint.endStatement)

        // The begin result is chained before the end result. Parsed thresholds are cast to
        // Comparable<Any?> so that callers can compare them without knowing the concrete type.
        return beginList.flatMap { beginThresholdString ->
            endList.map { endThresholdString ->
                val beginTHreshold: Comparable<Any?>? = beginThresholdString?.parseTo(resolvedValueType) as Comparable<Any?>?
                val endTHreshold: Comparable<Any?>? = endThresholdString?.parseTo(resolvedValueType) as Comparable<Any?>?
                ResolvedRangeConstraint(
                    beginValue = beginTHreshold,
                    endValue = endTHreshold,
                    inverted = constraint.inverted,
                )
            }
        }

    }

}
