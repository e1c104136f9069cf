@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Standalone serializer for NoTags. Keep its serial name identical to the NoTags entry in
 * DocumentFilterTagSerializerProvider.
 */
internal object DocumentFilterTagNoTagsSerializerProvider : () -> KSerializer<out Any> {
    override fun invoke(): KSerializer<out Any> =
        ObjectSerializer<DocumentFilter.Tag.NoTags>(
            serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Tag.NoTags",
            objectInstance = DocumentFilter.Tag.NoTags,
            classAnnotations = emptyArray()
        )
}
