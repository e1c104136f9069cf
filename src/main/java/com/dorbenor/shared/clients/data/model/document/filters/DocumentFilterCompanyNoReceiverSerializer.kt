@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Creates the serializer for the [DocumentFilter.Company.NoReceiver] object.
 */
internal object DocumentFilterCompanyNoReceiverSerializer : Function0<KSerializer<*>> by { ObjectSerializer<DocumentFilter.Company.NoReceiver>(
    serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Company.NoReceiver",
    objectInstance = DocumentFilter.Company.NoReceiver,
    classAnnotations = emptyArray()
) }
