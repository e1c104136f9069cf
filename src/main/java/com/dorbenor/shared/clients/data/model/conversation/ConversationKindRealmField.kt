package com.dorbenor.shared.clients.data.model.conversation

// Field descriptor for property Conversation::kind of type kotlin.String?.
internal object ConversationKindRealmField : kotlin.reflect.KMutableProperty1<Conversation, kotlin.String?> by Conversation::kind
