package com.dorbenor.shared.clients.data.model.conversation

// Field descriptor for property Conversation::modified of type io.realm.kotlin.types.RealmInstant?.
internal object ConversationModifiedRealmField : kotlin.reflect.KMutableProperty1<Conversation, io.realm.kotlin.types.RealmInstant?> by Conversation::modified
