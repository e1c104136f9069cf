@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Creates the serializer for the [DocumentFilter.Company.NoSender] object.
 */
internal object DocumentFilterCompanyNoSenderSerializer : Function0<KSerializer<*>> by { ObjectSerializer<DocumentFilter.Company.NoSender>(
    serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Company.NoSender",
    objectInstance = DocumentFilter.Company.NoSender,
    classAnnotations = emptyArray()
) }
