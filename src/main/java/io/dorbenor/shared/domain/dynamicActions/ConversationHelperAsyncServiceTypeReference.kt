/*
 * Provides the type token for ConversationHelperAsyncService that the handler factory uses to
 * retrieve its conversation helper.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.domain.dynamicActions

import io.dorbenor.shared.utils.ConversationHelperAsyncService

import org.kodein.type.TypeReference

class ConversationHelperAsyncServiceTypeReference : TypeReference<ConversationHelperAsyncService>()
