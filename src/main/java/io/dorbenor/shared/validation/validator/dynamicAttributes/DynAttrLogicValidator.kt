package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrLogicConstraint
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.logic.execution.ConversationLogicExecutor
import io.dorbenor.shared.logic.execution.toSimpleObject

class DynAttrLogicValidator(
    private val conversationLogicExecutor: ConversationLogicExecutor,
    private val constraint: DynAttrLogicConstraint,
) {
    /**
     * Check if a value is valid based on the given constraint.
     * @param value the value to check
     * @return the failed constraint when invalid, else null
     */
    fun validOrConstraint(value: Any?): Operation<FailedConstraintWithContext?> {
        // A null value is not skipped here. It is passed to the statement, which decides validity.
        return conversationLogicExecutor.forStatement(constraint.statement)
            .flatMap { statementExecutor ->
                statementExecutor.evaluateCondition {
                    // The statement sees the value under the name attribute_value. A false
                    // condition reports the whole constraint as failed.
                    put("attribute_value", value.toSimpleObject())
                }
            }.map { valid ->
                if (!valid) FailedConstraintWithContext(constraint) else null
            }
    }
}
