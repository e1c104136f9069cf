/*
 * Builds the sealed serializer for StorageType. Its three listed variants, NoRevisionProof,
 * NoSelection and RevisionProof, are singletons, and each is handled by an inline ObjectSerializer
 * that writes no fields.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.dorbenor.shared.clients.data.model.document.filters

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.StorageType
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object StorageTypeSerializerInit : Function0<KSerializer<Any>> {
    override fun invoke(): KSerializer<Any> {
        // Both arrays must list the same three variants in the same order, because the library
        // pairs them by index. Encoding RevisionProof carries only its serial name as the type,
        // and decoding that name returns the RevisionProof instance. An unknown name throws, and
        // each call builds a new serializer.
        return SealedClassSerializer(
            "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.StorageType",
            StorageType::class as KClass<Any>,
            arrayOf(
                StorageType.NoRevisionProof::class as KClass<Any>,
                StorageType.NoSelection::class as KClass<Any>,
                StorageType.RevisionProof::class as KClass<Any>
            ),
            arrayOf(
                ObjectSerializer("com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.StorageType.NoRevisionProof", StorageType.NoRevisionProof, arrayOf()),
                ObjectSerializer("com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.StorageType.NoSelection", StorageType.NoSelection, arrayOf()),
                ObjectSerializer("com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.StorageType.RevisionProof", StorageType.RevisionProof, arrayOf())
            ),
            arrayOf()
        )
    }

}
