/*
 * Supplies a TaskSummary on demand by asking the helper's conversation for its summary, using
 * German i18n and null as the second argument.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.core.shared.enums.Language
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskSummary
import io.dorbenor.shared.i18n.CommonI18NHelper

private class TaskSummaryLambda(
    private val conversationHelper: ConversationHelper,
) : () -> TaskSummary{
    override fun invoke() =
        conversationHelper.conversation.ask().getTaskSummary(
            CommonI18NHelper(Language.GERMAN),
            null
        )
}
