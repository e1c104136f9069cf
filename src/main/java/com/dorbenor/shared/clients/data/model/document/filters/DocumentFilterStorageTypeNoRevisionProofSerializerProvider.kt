@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializer for the NoRevisionProof object. Its serial name appears in polymorphic output, so
 * renaming it breaks reading earlier data.
 */
internal object DocumentFilterStorageTypeNoRevisionProofSerializerProvider : () -> KSerializer<out Any> {
    override fun invoke(): KSerializer<out Any> =
        ObjectSerializer<DocumentFilter.StorageType.NoRevisionProof>(
            serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.StorageType.NoRevisionProof",
            objectInstance = DocumentFilter.StorageType.NoRevisionProof,
            classAnnotations = emptyArray()
        )
}
