package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.utils.ConversationHelperAsyncService

import org.kodein.type.TypeReference

/**
 * Subclassing keeps this type as a runtime token that bindings can be keyed on.
 */
class ConversationHelperAsyncServiceType : TypeReference<ConversationHelperAsyncService>()
