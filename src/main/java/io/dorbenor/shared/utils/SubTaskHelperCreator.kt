/*
 * Creates a helper for a subtask from a request message and the loaded message state, then runs it
 * to its end. The request is copied and retargeted to the subtask identifier. The subtask's parent
 * task supplies the starting step results from its latest action result message. Creation grants
 * only ADD_SIGNATURE as a task permission and chains SubTaskGoUntilEnd.
 */
package io.dorbenor.shared.utils

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.MessageState
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.utils.conversations.tasks.TaskPermission

internal class SubTaskHelperCreator(
    private val request: RequestActionMessageDTO,
    private val identifier: String,
    private val helper: ExtendedConversationHelper
) : (MessageState) -> Operation<ExtendedActionTaskHelper> {
    override fun invoke(messageState: MessageState): Operation<ExtendedActionTaskHelper> {
        // The identifier is set on the copy rather than on request, so the captured request's
        // identifier is not reassigned here.
        val copy = request.copy()
        copy.identifier = identifier
        // The subtask is looked up only to read parentTaskId; the parent's message ids are then
        // scanned from last to first.
        val parent = messageState.getTaskByIdentifier(
            messageState.getTaskByIdentifier(identifier).parentTaskId
        )

        // Latest action result of the parent task seeds the sub task
        val lastResult = parent.messageIds
            .reversed()
            .asSequence()
            .mapNotNull { helper.getMessage(it) as? ActionResultMessageDTO }
            .firstOrNull()
        // Deep-copies the step results so the new helper does not edit those stored on the
        // message; when no action result is found, null is passed as the result.
        val initialResults = lastResult?.let { BaseComposedAttribute.deepCopy(it.stepResults) }
        return ExtendedActionTaskHelper.create(
            localConversation = helper.conversation,
            request = copy,
            result = initialResults,
            conversationHelper = helper,
            variableResolveService = helper.variableResolveService,
            i18nHelper = helper.i18NHelper,
            resultService = helper.resultService,
            apiCallHelper = helper.apiCallHelper,
            conversationStorage = helper.conversationStorage,
            contactStorage = helper.contactStorage,
            companyStorage = helper.companyStorage,
            userHelper = helper.userHelper,
            conversationVariableController = helper.variableController,
            validatorFactory = helper.validatorFactory,
            taskPermissions = setOf(TaskPermission.ADD_SIGNATURE)
        ).flatMap(SubTaskGoUntilEnd)
    }
}
