package com.dorbenor.shared.clients.data.model.conversation

// Field descriptor for property Conversation::defaultRoleValue of type kotlin.String?.
internal object ConversationDefaultRoleValueRealmField : kotlin.reflect.KMutableProperty1<Conversation, kotlin.String?> by Conversation::defaultRoleValue
