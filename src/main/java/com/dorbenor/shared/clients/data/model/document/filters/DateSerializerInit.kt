/*
 * Builds the polymorphic serializer for the sealed Date filter, covering IssueDate,
 * LastModifiedDate and UploadDate through their own generated serializers. The file-level opt-in
 * allows use of the internal SealedClassSerializer constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.dorbenor.shared.clients.data.model.document.filters

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Date
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Date.IssueDate
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Date.LastModifiedDate
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Date.UploadDate
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

internal object DateSerializerInit : Function0<KSerializer<Any>> {
    override fun invoke(): KSerializer<Any> {
        // Classes and serializers pair by position, so IssueDate at index 0 uses
        // IssueDate.serializer(). Encoding picks the entry by runtime class and records its serial
        // name as the type, and decoding an unlisted name throws.
        return SealedClassSerializer(
            "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Date",
            Date::class as KClass<Any>,
            arrayOf(
                IssueDate::class as KClass<Any>,
                LastModifiedDate::class as KClass<Any>,
                UploadDate::class as KClass<Any>
            ),
            arrayOf(IssueDate.serializer(), LastModifiedDate.serializer(), UploadDate.serializer()), arrayOf()
        )
    }

}
