@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.utils.ConversationHelperAsyncService

import org.kodein.type.TypeReference

/**
 * Captures ConversationHelperAsyncService as a lookup key for the handler factory.
 */
class ConversationHelperAsyncServiceTypeReference : TypeReference<ConversationHelperAsyncService>()
