@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * NoTags is an object, so it gets an ObjectSerializer with the same serial name used in
 * DocumentFilterTagNoTagsSerializerProvider.
 */
internal object DocumentFilterTagSerializerProvider : () -> KSerializer<out Any> {
    /**
     * subclasses and subclassSerializers pair up by index, and the library rejects arrays of
     * unequal length. Add or reorder entries in both together.
     */
    override fun invoke(): KSerializer<out Any> =
        SealedClassSerializer(
            serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Tag",
            baseClass = DocumentFilter.Tag::class,
            subclasses = arrayOf(
                DocumentFilter.Tag.AllOf::class,
                DocumentFilter.Tag.AnyOf::class,
                DocumentFilter.Tag.NoTags::class,
                DocumentFilter.Tag.NoneOf::class
            ),
            subclassSerializers = arrayOf(
                DocumentFilter.Tag.AllOf.serializer(),
                DocumentFilter.Tag.AnyOf.serializer(),
                ObjectSerializer<DocumentFilter.Tag.NoTags>(
                    serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Tag.NoTags",
                    objectInstance = DocumentFilter.Tag.NoTags,
                    classAnnotations = emptyArray()
                ),
                DocumentFilter.Tag.NoneOf.serializer()
            ),
            classAnnotations = emptyArray()
        )
}
