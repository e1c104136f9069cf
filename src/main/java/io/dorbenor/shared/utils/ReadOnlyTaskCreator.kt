/*
 * Builds a read-only task helper for an action result message once the message state is loaded.
 * For a subtask it finds the parent task and combines step results from the parent's stored result
 * message. Otherwise it combines the message's own step results with its task. The combined
 * results replace stepResults in a new ActionResultMessageDTO built from the other fields of the
 * incoming message. The created helper is then stamped with the id of the message the results came
 * from.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.MessageState
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.utils.conversations.tasks.ReadOnlyExtendedActionTaskHelper

internal class ReadOnlyTaskCreator(
    private val actionResultMessage: ActionResultMessageDTO,
    private val helper: ExtendedConversationHelper,
    private val request: RequestActionMessageDTO
) : (MessageState) -> Operation<ReadOnlyExtendedActionTaskHelper> {
    override fun invoke(messageState: MessageState): Operation<ReadOnlyExtendedActionTaskHelper> {
        // task holds the combined step results and resultId holds the id of the message they came
        // from; for a subtask, both come from the parent task.
        val (task, resultId) = if (actionResultMessage.isSubtask) {
            // Two lookups: first the subtask by its identifier, to read parentTaskId, then the
            // parent task itself.
            val parentTask = messageState.getTaskByIdentifier(
                messageState.getTaskByIdentifier(actionResultMessage.identifier).parentTaskId
            )
            // The parent's resultId must be set and must point at an ActionResultMessageDTO;
            // otherwise the !! or the cast throws.
            val message = messageState.getMessage(parentTask.resultId!!) as ActionResultMessageDTO
            helper.getCombinedResultsForTaskWithSubTasks( parentTask, messageState, message.stepResults) to
                parentTask.resultId!!
        } else {
            messageState.getTaskByIdentifier(actionResultMessage.identifier).let {
                helper.getCombinedResultsForTaskWithSubTasks(
                    it,
                    messageState,
                    actionResultMessage.stepResults
                )
            } to actionResultMessage.id
        }
        // Only stepResults differ from the incoming message; identifier, flags and actions are
        // copied field by field, and the message id is not passed here.
        val taskHelperOp = ReadOnlyExtendedActionTaskHelper.create(
            conversation = helper.conversation,
            request = request,
            result = ActionResultMessageDTO(
                identifier = actionResultMessage.identifier,
                requestMessageId = actionResultMessage.requestMessageId,
                stepResults = task,
                usages = actionResultMessage.usages,
                displayType = actionResultMessage.displayType,
                remove = actionResultMessage.remove,
                visible = actionResultMessage.visible,
                additionalResults = actionResultMessage.additionalResults,
                endStepKey = actionResultMessage.endStepKey,
                finishesTask = actionResultMessage.finishesTask,
                finalActions = actionResultMessage.finalActions,
            ),
            conversationHelper = helper,
            variableResolveService = helper.variableResolveService,
            i18nHelper = helper.i18NHelper,
            resultService = helper.resultService,
            apiCallHelper = helper.apiCallHelper,
            conversationStorage = helper.conversationStorage,
            contactStorage = helper.contactStorage,
            companyStorage = helper.companyStorage,
            userHelper = helper.userHelper,
            variableController = helper.variableController,
            validatorFactory = helper.validatorFactory
        )
        // Sets resultId on the created helper, so for a subtask it points at the parent's result
        // message rather than at this one.
        return taskHelperOp.map(ReadOnlyTaskResultId(resultId))
    }
}
