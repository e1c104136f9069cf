/*
 * Loads the conversation's message state asynchronously, then passes it, with the request and
 * subtask identifier, to SubTaskHelperCreator, giving an Operation of a subtask helper that has
 * already run to its end.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

internal class SubTaskRequestHandler(
    private val helper: ExtendedConversationHelper,
    private val identifier: String
) : (RequestActionMessageDTO) -> Operation<ExtendedActionTaskHelper> {
    override fun invoke(request: RequestActionMessageDTO) = helper.getMessageStateAsync().flatMap(
        SubTaskHelperCreator(
            request = request,
            identifier = identifier,
            helper = helper
        )
    )
}
