/*
 * Gives the companion a reference to Document's metaConversationInformation property, typed as a
 * nullable MetaConversationInformation.
 */
package com.dorbenor.shared.clients.data.model.document

import com.dorbenor.shared.clients.data.model.conversation.MetaConversationInformation
import kotlin.reflect.KProperty1

val Document.Companion.metaConversationInformation: KProperty1<Document, MetaConversationInformation?>
    inline get() = Document::metaConversationInformation
