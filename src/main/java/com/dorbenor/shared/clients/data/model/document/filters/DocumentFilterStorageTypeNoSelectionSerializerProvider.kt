@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * ObjectSerializer is internal to the library, hence the file's suppressions. NoSelection encodes
 * as an empty structure and always decodes to its single instance.
 */
internal object DocumentFilterStorageTypeNoSelectionSerializerProvider : () -> KSerializer<out Any> {
    override fun invoke(): KSerializer<out Any> =
        ObjectSerializer<DocumentFilter.StorageType.NoSelection>(
            serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.StorageType.NoSelection",
            objectInstance = DocumentFilter.StorageType.NoSelection,
            classAnnotations = emptyArray()
        )
}
