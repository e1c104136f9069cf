@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Decoding always yields the single RevisionProof instance. The serial name must not change, or
 * previously written data stops matching.
 */
internal object DocumentFilterStorageTypeRevisionProofSerializerProvider : () -> KSerializer<out Any> {
    override fun invoke(): KSerializer<out Any> =
        ObjectSerializer<DocumentFilter.StorageType.RevisionProof>(
            serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.StorageType.RevisionProof",
            objectInstance = DocumentFilter.StorageType.RevisionProof,
            classAnnotations = emptyArray()
        )
}
