/*
 * Defines a cache of ConversationWrapper entries keyed by conversation id that can be read
 * directly or as flows, plus a per-conversation record of whether join information was shown.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import kotlinx.coroutines.flow.Flow
import java.util.Date

interface IConversationCacheManager {
    fun get(conversationId: String): ConversationWrapper?
    fun get(conversationIds: List<String>): List<ConversationWrapper?>
    fun getAsync(conversationIds: List<String>): Flow<List<ConversationWrapper?>>
    fun getUpdatedAsync(conversationId: String, lastModified: Date?): Flow<ConversationWrapper?>
    fun isCacheMissing(conversationIds: List<String>): Boolean
    fun cacheJoinInfoShown(conversationId: String)
    fun isJoinInfoShown(conversationId: String): Boolean
}
