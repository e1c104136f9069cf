@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Standalone serializer for NotAllocated. Decoding always returns the single instance, and its
 * serial name must equal the VoucherType entry.
 */
internal object DocumentFilterVoucherTypeNotAllocatedSerializerProvider : () -> KSerializer<out Any> {
    override fun invoke(): KSerializer<out Any> =
        ObjectSerializer<DocumentFilter.VoucherType.NotAllocated>(
            serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.VoucherType.NotAllocated",
            objectInstance = DocumentFilter.VoucherType.NotAllocated,
            classAnnotations = emptyArray()
        )
}
