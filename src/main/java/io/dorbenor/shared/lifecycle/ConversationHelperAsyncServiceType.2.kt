package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.utils.ConversationHelperAsyncService

import org.kodein.type.TypeReference

/**
 * Type token for retrieving the ConversationHelperAsyncService singleton by full type.
 */
class ConversationHelperAsyncServiceType : TypeReference<ConversationHelperAsyncService>()
