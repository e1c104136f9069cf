/*
 * Captures AddToConversationWithSettingsAsyncHandler as a full type through the subclass's generic
 * supertype, which the binding reads to key the singleton.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.domain.dynamicActions.handlers.AddToConversationWithSettingsAsyncHandler

import org.kodein.type.TypeReference

class AddToConversationWithSettingsAsyncHandlerTypeReference : TypeReference<AddToConversationWithSettingsAsyncHandler>()
