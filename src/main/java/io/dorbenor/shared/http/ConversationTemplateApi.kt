/*
 * Binds the Ktor REST base to ConversationTemplateDTO at the conversation-templates endpoint,
 * adding nothing of its own.
 */
package io.dorbenor.shared.http

import io.dorbenor.shared.domain.dtos.communication.ConversationTemplateDTO
import io.dorbenor.shared.http.ktor.BaseKtorHttpHelper
import io.dorbenor.shared.http.ktor.KtorRestApiBase
import io.ktor.util.reflect.typeInfo

/**
 * typeInfo keeps generic arguments, so PagingList and DiffResponse keep their element type despite
 * erasure.
 */
class ConversationTemplateApi(
    httpHelper: BaseKtorHttpHelper,
) : KtorRestApiBase<ConversationTemplateDTO>(
    httpHelper = httpHelper,
    apiEndpoint = "conversation-templates",
    typeInfo = typeInfo<ConversationTemplateDTO>(),
    pagingListTypeInfo = typeInfo<PagingList<ConversationTemplateDTO>>(),
    diffResponseTypeInfo = typeInfo<DiffResponse<ConversationTemplateDTO>>()
)
