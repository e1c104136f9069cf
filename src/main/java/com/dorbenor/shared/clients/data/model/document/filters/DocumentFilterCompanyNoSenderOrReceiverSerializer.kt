@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Creates the serializer for the [DocumentFilter.Company.NoSenderOrReceiver] object.
 */
internal object DocumentFilterCompanyNoSenderOrReceiverSerializer : Function0<KSerializer<*>> by { ObjectSerializer<DocumentFilter.Company.NoSenderOrReceiver>(
    serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Company.NoSenderOrReceiver",
    objectInstance = DocumentFilter.Company.NoSenderOrReceiver,
    classAnnotations = emptyArray()
) }
