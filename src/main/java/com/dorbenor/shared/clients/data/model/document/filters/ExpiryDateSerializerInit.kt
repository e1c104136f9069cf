/*
 * Builds the sealed serializer for ExpiryDate with three variants. The ExpirationSet and
 * NoExpiration singletons are encoded as empty objects. ExpiryPeriod carries data through its
 * generated serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.dorbenor.shared.clients.data.model.document.filters

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.ExpiryDate
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object ExpiryDateSerializerInit : Function0<KSerializer<Any>> {
    override fun invoke(): KSerializer<Any> {
        // Position pairs each class with its serializer: index 1, ExpiryPeriod, uses
        // ExpiryPeriod.serializer(). The inline object serial names duplicate those in
        // ExpirationSetSerializerInit and NoExpirationSerializerInit, so values stay
        // interchangeable only while the strings match.
        return SealedClassSerializer(
            "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.ExpiryDate",
            ExpiryDate::class as KClass<Any>,
            arrayOf(
                ExpiryDate.ExpirationSet::class as KClass<Any>,
                ExpiryDate.ExpiryPeriod::class as KClass<Any>,
                ExpiryDate.NoExpiration::class as KClass<Any>
            ),
            arrayOf(
                ObjectSerializer("com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.ExpiryDate.ExpirationSet", ExpiryDate.ExpirationSet, arrayOf()),
                ExpiryDate.ExpiryPeriod.serializer(),
                ObjectSerializer("com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.ExpiryDate.NoExpiration", ExpiryDate.NoExpiration, arrayOf())
            ),
            arrayOf()
        )
    }

}
