/*
 * Records SelectInlineOptionUseCase as a reified generic type via a TypeReference subclass,
 * compiled past visibility checks by the file-level suppressions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.SelectInlineOptionUseCase
import org.kodein.type.TypeReference

private class ConversationDetailSelectInlineOptionTypeRef : TypeReference<SelectInlineOptionUseCase>()
