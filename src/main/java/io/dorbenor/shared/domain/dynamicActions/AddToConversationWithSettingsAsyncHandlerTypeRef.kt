/*
 * Names AddToConversationWithSettingsAsyncHandler as a Kodein TypeReference, and superType reads
 * that type argument back from this subclass.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.handlers.AddToConversationWithSettingsAsyncHandler
import org.kodein.type.TypeReference

class AddToConversationWithSettingsAsyncHandlerTypeRef : TypeReference<AddToConversationWithSettingsAsyncHandler>()
