package com.dorbenor.shared.clients.data.model.conversation

// Field descriptor for property Conversation::companySettingId of type kotlin.String?.
internal object ConversationCompanySettingIdRealmField : kotlin.reflect.KMutableProperty1<Conversation, kotlin.String?> by Conversation::companySettingId
