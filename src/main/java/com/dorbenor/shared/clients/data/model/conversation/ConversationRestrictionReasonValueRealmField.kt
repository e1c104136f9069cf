package com.dorbenor.shared.clients.data.model.conversation

// Field descriptor for property Conversation::restrictionReasonValue of type kotlin.String?.
internal object ConversationRestrictionReasonValueRealmField : kotlin.reflect.KMutableProperty1<Conversation, kotlin.String?> by Conversation::restrictionReasonValue
