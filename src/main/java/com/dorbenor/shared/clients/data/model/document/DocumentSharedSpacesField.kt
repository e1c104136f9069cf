package com.dorbenor.shared.clients.data.model.document

import com.dorbenor.shared.clients.data.model.conversation.Conversation
import io.realm.kotlin.types.RealmSet
import kotlin.reflect.KProperty1

/**
 * The value is a RealmSet, so the same space is never held twice.
 */
val Document.Companion.sharedSpaces: KProperty1<Document, RealmSet<Conversation>>
    inline get() = Document::sharedSpaces
