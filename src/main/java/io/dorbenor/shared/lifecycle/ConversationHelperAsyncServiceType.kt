/*
 * Kodein type token for ConversationHelperAsyncService; the suppressions silence visibility errors
 * from extending TypeReference outside Kodein.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package io.dorbenor.shared.lifecycle

import io.dorbenor.shared.utils.ConversationHelperAsyncService

import org.kodein.type.TypeReference

class ConversationHelperAsyncServiceType : TypeReference<ConversationHelperAsyncService>()
