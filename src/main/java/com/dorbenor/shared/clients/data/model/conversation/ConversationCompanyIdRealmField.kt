package com.dorbenor.shared.clients.data.model.conversation

// Field descriptor for property Conversation::companyId of type kotlin.String?.
internal object ConversationCompanyIdRealmField : kotlin.reflect.KMutableProperty1<Conversation, kotlin.String?> by Conversation::companyId
