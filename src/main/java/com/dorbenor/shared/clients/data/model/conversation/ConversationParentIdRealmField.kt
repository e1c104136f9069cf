package com.dorbenor.shared.clients.data.model.conversation

// Field descriptor for property Conversation::parentId of type kotlin.String?.
internal object ConversationParentIdRealmField : kotlin.reflect.KMutableProperty1<Conversation, kotlin.String?> by Conversation::parentId
