/*
 * Builds the serializer for the DocumentFilter.OwnDocuments singleton, which writes no fields and
 * always decodes to that instance. The suppression lets the file use the library's internal
 * ObjectSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object OwnDocumentsSerializerInit : Function0<KSerializer<Any>> {
    override fun invoke(): KSerializer<Any> {
        return ObjectSerializer<Any>(
            "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.OwnDocuments",
            DocumentFilter.OwnDocuments,
            arrayOf()
        )
    }

}
