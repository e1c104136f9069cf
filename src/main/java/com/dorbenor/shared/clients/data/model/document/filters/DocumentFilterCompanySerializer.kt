@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * Creates the polymorphic serializer for the sealed [DocumentFilter.Company] hierarchy.
 */
internal object DocumentFilterCompanySerializer : Function0<KSerializer<*>> by { SealedClassSerializer<DocumentFilter.Company>(
    serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Company",
    baseClass = DocumentFilter.Company::class,
    subclasses = arrayOf(DocumentFilter.Company.NoReceiver::class, DocumentFilter.Company.NoSender::class, DocumentFilter.Company.NoSenderOrReceiver::class, DocumentFilter.Company.Receiver::class, DocumentFilter.Company.Sender::class, DocumentFilter.Company.SenderAndReceiver::class, DocumentFilter.Company.SenderOrReceiver::class),
    subclassSerializers = arrayOf(DocumentFilter.Company.NoReceiver.serializer(), DocumentFilter.Company.NoSender.serializer(), DocumentFilter.Company.NoSenderOrReceiver.serializer(), DocumentFilter.Company.Receiver.serializer(), DocumentFilter.Company.Sender.serializer(), DocumentFilter.Company.SenderAndReceiver.serializer(), DocumentFilter.Company.SenderOrReceiver.serializer()),
    classAnnotations = emptyArray()
) }
