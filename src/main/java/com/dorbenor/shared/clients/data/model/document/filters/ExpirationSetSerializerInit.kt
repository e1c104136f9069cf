/*
 * Builds the serializer for the ExpiryDate.ExpirationSet singleton, which writes no fields and
 * always decodes to that one instance. Its serial name repeats the ExpirationSet entry in
 * ExpiryDateSerializerInit and must stay identical.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.document.filters

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.ExpiryDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object ExpirationSetSerializerInit : Function0<KSerializer<Any>> {
    override fun invoke(): KSerializer<Any> {
        return ObjectSerializer<Any>(
            "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.ExpiryDate.ExpirationSet",
            ExpiryDate.ExpirationSet,
            arrayOf()
        )
    }

}
