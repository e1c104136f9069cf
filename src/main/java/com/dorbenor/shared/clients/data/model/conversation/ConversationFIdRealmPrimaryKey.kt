package com.dorbenor.shared.clients.data.model.conversation

// Primary key descriptor for property Conversation::fId of type kotlin.String.
internal object ConversationFIdRealmPrimaryKey : kotlin.reflect.KMutableProperty1<Conversation, kotlin.String> by Conversation::fId
