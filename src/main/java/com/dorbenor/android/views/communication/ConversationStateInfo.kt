/*
 * Wraps a cached conversation item with two mutable flags, isShared and hasPermission, both false
 * by default.
 */
package com.dorbenor.android.views.communication

import com.dorbenor.android.core.data.model.communication.CachedConversationItem

data class ConversationStateInfo(
    val cachedConversationItem: CachedConversationItem,
    var isShared: Boolean = false,
    var hasPermission: Boolean = false
)
