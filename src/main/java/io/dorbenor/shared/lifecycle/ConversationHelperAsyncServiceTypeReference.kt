/*
 * Supplies a concrete Kodein TypeReference that keeps ConversationHelperAsyncService's full type
 * at runtime.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.utils.ConversationHelperAsyncService
import org.kodein.type.TypeReference

class ConversationHelperAsyncServiceTypeReference : TypeReference<ConversationHelperAsyncService>()
