@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * Creates the polymorphic serializer for the sealed [DocumentFilter.Conversation] hierarchy.
 */
internal object DocumentFilterConversationSerializer : Function0<KSerializer<*>> by { SealedClassSerializer<DocumentFilter.Conversation>(
    serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Conversation",
    baseClass = DocumentFilter.Conversation::class,
    subclasses = arrayOf(DocumentFilter.Conversation.NoConversation::class, DocumentFilter.Conversation.SpaceOrMessage::class),
    subclassSerializers = arrayOf(DocumentFilter.Conversation.NoConversation.serializer(), DocumentFilter.Conversation.SpaceOrMessage.serializer()),
    classAnnotations = emptyArray()
) }
