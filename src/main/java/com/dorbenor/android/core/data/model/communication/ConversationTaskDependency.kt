/*
 * Groups what one conversation task needs: a translation helper, an action task helper, a
 * conversation helper, a request-action message, a conversation DTO and an optional branding
 * company id. Every field can be reassigned.
 */
package com.dorbenor.android.core.data.model.communication

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class ConversationTaskDependency(
    var i18NHelper: I18NHelper,
    var actionTaskHelper: ExtendedActionTaskHelper,
    var conversationHelper: ExtendedConversationHelper,
    var requestActionMessageDTO: RequestActionMessageDTO,
    var conversationDTO: ConversationDTO,
    var brandingCompanyId: String?
)
