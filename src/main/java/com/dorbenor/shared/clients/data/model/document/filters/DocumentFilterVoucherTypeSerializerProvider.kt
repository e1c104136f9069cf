@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * NotAllocated is an object, so it uses an ObjectSerializer whose serial name matches
 * DocumentFilterVoucherTypeNotAllocatedSerializerProvider.
 */
internal object DocumentFilterVoucherTypeSerializerProvider : () -> KSerializer<out Any> {
    /**
     * Subclass serial names act as type discriminators, so a name not registered here fails to
     * decode. subclasses and subclassSerializers must match by index and length.
     */
    override fun invoke(): KSerializer<out Any> =
        SealedClassSerializer(
            serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.VoucherType",
            baseClass = DocumentFilter.VoucherType::class,
            subclasses = arrayOf(
                DocumentFilter.VoucherType.ExportFailed::class,
                DocumentFilter.VoucherType.Exported::class,
                DocumentFilter.VoucherType.NotAllocated::class,
                DocumentFilter.VoucherType.NotExported::class
            ),
            subclassSerializers = arrayOf(
                DocumentFilter.VoucherType.ExportFailed.serializer(),
                DocumentFilter.VoucherType.Exported.serializer(),
                ObjectSerializer<DocumentFilter.VoucherType.NotAllocated>(
                    serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.VoucherType.NotAllocated",
                    objectInstance = DocumentFilter.VoucherType.NotAllocated,
                    classAnnotations = emptyArray()
                ),
                DocumentFilter.VoucherType.NotExported.serializer()
            ),
            classAnnotations = emptyArray()
        )
}
