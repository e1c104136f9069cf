/*
 * Builds a serializer for the DocumentType.Any singleton. It encodes an empty structure, and
 * decoding returns that same instance. Its serial name must stay equal to the Any entry in
 * DocumentTypeSerializerInit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.document.filters

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.DocumentType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object DocumentTypeAnySerializerInit : Function0<KSerializer<Any>> {
    override fun invoke(): KSerializer<Any> {
        return ObjectSerializer<Any>(
            "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.DocumentType.Any",
            DocumentType.Any,
            arrayOf()
        )
    }
}
