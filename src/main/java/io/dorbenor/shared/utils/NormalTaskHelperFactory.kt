/*
 * Creates the ExtendedActionTaskHelper for a request action message. Editable requests go through
 * the helper's editable path; all other requests build the task helper directly from services held
 * by the ExtendedConversationHelper. Both branches return an Operation, so callers chain on the
 * result the same way.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class NormalTaskHelperFactory(private val helper: ExtendedConversationHelper) :
	(RequestActionMessageDTO) -> Operation<ExtendedActionTaskHelper> {
	override fun invoke(request: RequestActionMessageDTO): Operation<ExtendedActionTaskHelper> {
		// Editable results get their helper from createEditableRequestTaskHelper, then
		// EditableTaskHelperLambda turns it into an ExtendedActionTaskHelper.
		return if (request.editableResult) {
			helper.createEditableRequestTaskHelper(request).map(EditableTaskHelperLambda)
		} else {
			// Non-editable requests pass null as the third argument and take each dependency from
			// the helper; create() is called on each invocation, and the controller is bound to
			// the helper's conversation.
			ExtendedActionTaskHelper.create(
				helper.conversation,
                request,
                null,
                helper,
                helper.variableResolveService,
                helper.i18NHelper,
                helper.resultService,
                helper.apiCallHelper,
                helper.conversationStorage,
                helper.contactStorage,
                helper.companyStorage,
                helper.userHelper,
				helper.variableControllerProvider.create().forConversation(helper.conversation),
				helper.validatorFactory
			)
		}
	}
}
