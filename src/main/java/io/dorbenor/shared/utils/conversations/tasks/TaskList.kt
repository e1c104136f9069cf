/*
 * Defines a list of requested-action steps that a conversation moves through, together with the
 * results gathered along the way. The companion factory builds the concrete implementation from a
 * request, and callers then move between steps with forward, backward, peek and goToStep. Results
 * are recorded either as a typed step value or as an attribute at a path, and both calls return an
 * Operation.
 */
package io.dorbenor.shared.utils.conversations.tasks

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.AttributeSource
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskListStatus
import io.dorbenor.shared.utils.ResultService
import io.dorbenor.shared.validation.validator.ConversationTaskValidator

interface TaskList : TaskListStatus {
    companion object {
        internal fun createTaskList(
            resultService: ResultService,
            validator: ConversationTaskValidator,
            request: RequestActionMessageDTO,
            results: BaseComposedAttribute?
        ): TaskList {
            // A LogicRuleTaskList is chosen only when the request has a non-empty logicRules list;
            // a null ruleContainer, null rules or an empty list all fall back to
            // RuleBasedTaskList. A null results argument becomes a fresh SYSTEM-sourced
            // BaseComposedAttribute, so either implementation always starts with a non-null
            // results root.
            return if (request.ruleContainer?.logicRules?.isNotEmpty() == true) {
                LogicRuleTaskList(
                    resultService = resultService,
                    validator = validator,
                    request = request,
                    _results = results ?: BaseComposedAttribute { source = AttributeSource.SYSTEM },
                )
            } else {
                // Unlike the logic-rule branch, this implementation is not given the validator.
                RuleBasedTaskList(
                    resultService = resultService,
                    request = request,
                    _results = results ?: BaseComposedAttribute { source = AttributeSource.SYSTEM },
                )
            }
        }
    }
    val request: RequestActionMessageDTO
    // both task lists always have a current step, the generated end step at the latest
    override val currentStep: RequestedAction
    val results: BaseComposedAttribute
    val additionalResults: Map<String, String>
    fun <T> addStepResultWithType(
        type: DynamicType<T>,
        result: T?
    ): Operation<Unit>

    fun addAttributeResult(path: String, attribute: Attribute?, overwriteNullAttribute: Boolean): Operation<Unit>

    /**
     * The two goToStep overloads select the target step by the step itself or by its key.
     */
    fun goToStep(step: RequestedAction) : RequestedAction

    /**
     * Go to the next step in the task list.
     */
    fun forward(): RequestedAction

    /**
     * Go to the previous step in the task list.
     */
    fun backward(): RequestedAction

    /**
     * Peek at the next step in the task list.
     */
    fun peek(): RequestedAction?
    fun goToStep(key: String): RequestedAction
}
