/*
 * Bundles a cached conversation wrapper with sharing and permission flags.
 */
package com.dorbenor.shared.clients.data.model.conversation

data class ConversationStateInfo(
        val cachedConversationItem: ConversationWrapper,
        val isShared: Boolean,
        val hasPermission: Boolean)
