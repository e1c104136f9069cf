/*
 * Checks an attribute against an external validation service and yields the failure, if any, as an
 * asynchronous Operation. Each additional field's statement is first run through the conversation
 * logic executor and its template evaluated. The results are combined into key-value pairs and
 * sent with the value, the conversation's company id and the constraint's external config id. The
 * `!!` on companyId fails when the local conversation has none.
 */
package io.dorbenor.shared.validation.validator.dynamicAttributes

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynAttrExternalConstraint
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.http.ApiCallHelper
import io.dorbenor.shared.logic.execution.ConversationLogicExecutor
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class DynAttrExternalValidator(
        val taskHelper: ExtendedActionTaskHelper,
        val conversationLogicExecutor: ConversationLogicExecutor,
        val constraint: DynAttrExternalConstraint,
        val apiCallHelper: ApiCallHelper
) {
    fun getFailingConstraints(value: Attribute?): Operation<FailedConstraintWithContext?> {
        // A null attribute skips every call and counts as valid.
        if (value == null) {
            return Operation.just(null)
        }
        // Without additional fields the request carries an empty map rather than skipping the
        // call.
        return (constraint.additionalFields
                ?.map { (key, statement) ->
                    conversationLogicExecutor.forStatement(statement)
                            .flatMap { it.evaluateTemplate() }
                            .map { resolvedStatement -> key to resolvedStatement }
                }
                ?.let { Operations.combineAll(it) }
                ?: Operation.just(emptyList()))
                .flatMap { resolvedAdditionalFields ->
                    apiCallHelper.externalSourceApi.getExternalValidation(
                            value = value,
                            companyId = taskHelper.localConversation.companyId!!,
                            externalConfigId = constraint.externalConfigId,
                            additionalData = resolvedAdditionalFields.toMap()
                    ).map {
                        // The reported constraint copies the configured one, but the service's
                        // message and severity, when present, replace the configured template and
                        // severity.
                        if (!it.valid) {
                            FailedConstraintWithContext(DynAttrExternalConstraint(
                                    externalConfigId = constraint.externalConfigId,
                                    additionalFields = constraint.additionalFields,
                                    messageTemplate = it.message ?: constraint.messageTemplate,
                                    severity = it.severity ?: constraint.severity
                            ), null)
                        } else {
                            null
                        }
                    }
                }
    }
}
