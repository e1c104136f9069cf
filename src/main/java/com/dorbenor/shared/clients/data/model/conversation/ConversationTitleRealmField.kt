package com.dorbenor.shared.clients.data.model.conversation

// Field descriptor for property Conversation::title of type kotlin.String?.
internal object ConversationTitleRealmField : kotlin.reflect.KMutableProperty1<Conversation, kotlin.String?> by Conversation::title
