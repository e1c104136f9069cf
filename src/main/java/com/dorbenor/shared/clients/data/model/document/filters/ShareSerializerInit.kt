/*
 * Builds the sealed serializer for Share. All five listed variants are singletons, so every value
 * is encoded as an empty object identified only by its serial name. Each inline ObjectSerializer
 * repeats a name from the matching standalone Share serializer file, and the two must stay equal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.dorbenor.shared.clients.data.model.document.filters

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Share
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object ShareSerializerInit : Function0<KSerializer<Any>> {
    override fun invoke(): KSerializer<Any> {
        // Classes and serializers pair by index, five each. For example, decoding the
        // SharedViaLink name returns the Share.SharedViaLink instance. A name outside these five
        // throws, and two entries with the same serial name are rejected when the serializer is
        // built.
        return SealedClassSerializer(
            "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Share",
            Share::class as KClass<Any>,
            arrayOf(
                Share.NoSelection::class as KClass<Any>,
                Share.NotShared::class as KClass<Any>,
                Share.SharedByMe::class as KClass<Any>,
                Share.SharedViaLink::class as KClass<Any>,
                Share.SharedWithMe::class as KClass<Any>
            ),
            arrayOf(
                ObjectSerializer("com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Share.NoSelection", Share.NoSelection, arrayOf()),
                ObjectSerializer("com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Share.NotShared", Share.NotShared, arrayOf()),
                ObjectSerializer("com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Share.SharedByMe", Share.SharedByMe, arrayOf()),
                ObjectSerializer("com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Share.SharedViaLink", Share.SharedViaLink, arrayOf()),
                ObjectSerializer("com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Share.SharedWithMe", Share.SharedWithMe, arrayOf())
            ),
            arrayOf()
        )
    }

}
