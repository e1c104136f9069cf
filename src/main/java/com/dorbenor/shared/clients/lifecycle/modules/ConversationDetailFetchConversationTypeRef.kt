/*
 * Keeps FetchConversationUseCase as a full runtime generic type through a TypeReference subclass;
 * the file suppresses Kotlin visibility diagnostics to allow it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.dorbenor.shared.clients.lifecycle.modules

import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import org.kodein.type.TypeReference

private class ConversationDetailFetchConversationTypeRef : TypeReference<FetchConversationUseCase>()
