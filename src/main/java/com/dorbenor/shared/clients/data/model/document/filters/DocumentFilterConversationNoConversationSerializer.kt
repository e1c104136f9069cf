@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Creates the serializer for the [DocumentFilter.Conversation.NoConversation] object.
 */
internal object DocumentFilterConversationNoConversationSerializer : Function0<KSerializer<*>> by { ObjectSerializer<DocumentFilter.Conversation.NoConversation>(
    serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Conversation.NoConversation",
    objectInstance = DocumentFilter.Conversation.NoConversation,
    classAnnotations = emptyArray()
) }
