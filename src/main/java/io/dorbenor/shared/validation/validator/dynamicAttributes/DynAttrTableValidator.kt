/*
 * Checks a table-valued attribute by validating one cell per row and counting how many rows pass.
 * Each row must be a composed attribute, and its cell under the constraint's row key goes to the
 * conversation task validator with the nested constraint. The resulting per-row operations are
 * combined, and the number of passing rows is judged by evaluate against the operator's bounds.
 * The answer is an operation yielding null on success, or a failure holding a copy of the
 * constraint with a list-type message template and a context of the bound values.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ValueAttribute
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrTableConstraint
import io.dorbenor.dynamicAttributes.shared.validation.constraints.TableConstraintOperator
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.common.AttributeValueType
import io.dorbenor.shared.logging.getLogger
import io.dorbenor.shared.validation.ViolationContext
import io.dorbenor.shared.validation.validator.ConversationTaskValidator

internal class DynAttrTableValidator(
    private val validator: ConversationTaskValidator,
    val constraint: DynAttrTableConstraint,
) {
    private val log = getLogger()

    /**
     * A null table passes at once. A non-list value, or a row that is not a composed attribute,
     * throws IllegalArgumentException instead of producing a failure.
     */
    fun validOrConstraint(value: Any?): Operation<FailedConstraintWithContext?> {
        if (value == null) {
            return Operations.just(null)
        }

        if (value !is List<*>) {
            throw IllegalArgumentException("configured validator wrong")
        }
        value.map {
            if (it !is BaseComposedAttribute) {
                throw IllegalArgumentException("configured validator wrong")
            }
            @Suppress("UNCHECKED_CAST")
            val attr = it.getAttribute(constraint.rowKey)
            // A cell that is itself composed fails this require with IllegalArgumentException. A
            // missing cell is passed on as null, so the nested constraint decides whether an
            // absent cell counts as passing.
            require(attr == null || attr is ValueAttribute<*>) { "cannot validate composed attribute at this point but got: $attr" }
            @Suppress("UNCHECKED_CAST")
            val valueOfRowProperty = (attr as? ValueAttribute<*>)?.value
            // Each row yields an operation of the nested verdict, and count { it } below tallies
            // the rows whose verdict was true.
            validator.isValid(constraint.constraint, valueOfRowProperty)
        }.let { rows ->
            return Operations.combineAll(rows).map { listOfConstraintResults ->
                listOfConstraintResults.count { it }.let { count ->
                    if (evaluate(constraint, count)) {
                        // For example, MIN with compareTo1 3 over five rows of which two pass
                        // gives a count of 2, so evaluate is false and the failure context becomes
                        // {"min": 3}.
                        null
                    } else {
                        FailedConstraintWithContext(
                            constraint.copy(
                                messageTemplate = constraint.getTypeSpecificMessageTemplate(
                                    AttributeValueType.LIST,
                                    mapOf("operator" to constraint.operator.name.lowercase())
                                )
                            ),
                            context = ViolationContext(
                                buildMap {
                                    when (constraint.operator) {
                                        TableConstraintOperator.MIN -> {
                                            // MIN, MAX and EXACTLY need compareTo1 to be set.
                                            // evaluate already applies !! to it, so a missing
                                            // bound throws there before this point is reached.
                                            put("min", constraint.compareTo1!!)
                                        }

                                        TableConstraintOperator.MAX -> {
                                            put("max", constraint.compareTo1!!)
                                        }

                                        TableConstraintOperator.EXACTLY -> {
                                            put("compareTo", constraint.compareTo1!!)
                                        }

                                        // Reporting a BETWEEN failure lists only the bounds that
                                        // are set.
                                        TableConstraintOperator.BETWEEN -> {
                                            constraint.compareTo1?.let { put("min", it) }
                                            constraint.compareTo2?.let { put("max", it) }
                                        }
                                    }
                                }
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Compares the passing-row count with the bounds after converting them with toInt.
     */
    fun evaluate(constraint: DynAttrTableConstraint, count: Int) = when (constraint.operator) {
        TableConstraintOperator.EXACTLY -> constraint.compareTo1!!.toInt() == count
        TableConstraintOperator.MIN -> count >= constraint.compareTo1!!.toInt()
        TableConstraintOperator.MAX -> count <= constraint.compareTo1!!.toInt()
        // Under BETWEEN each bound is optional and a missing one leaves that side open. With
        // compareTo1 null and compareTo2 4, a count of 4 passes and 5 fails; with both null, any
        // count passes.
        TableConstraintOperator.BETWEEN -> (constraint.compareTo1 == null || count >= constraint.compareTo1.toInt() ) &&
            (constraint.compareTo2 == null || count <= constraint.compareTo2.toInt())
    }
}
