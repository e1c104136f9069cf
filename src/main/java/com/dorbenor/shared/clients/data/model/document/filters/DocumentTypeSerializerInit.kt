/*
 * Builds the sealed-class serializer for DocumentType, mapping each of its thirteen listed
 * subclasses to a serializer. Twelve subclasses use their generated serializer(). Any is a
 * singleton, so it gets an inline ObjectSerializer. The suppressions let the file reach the
 * library's internal ObjectSerializer, and the opt-in covers SealedClassSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.dorbenor.shared.clients.data.model.document.filters

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.DocumentType
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object DocumentTypeSerializerInit : Function0<KSerializer<Any>> {
    /**
     * Each invoke() constructs a new SealedClassSerializer, and no instance is kept between calls.
     */
    override fun invoke(): KSerializer<Any> {
        // The two arrays are matched index by index and must have equal length, thirteen each
        // here. Adding a subclass means adding its class and its serializer at the same position;
        // for example, Ticket is last in both. The library rejects two subclasses with the same
        // serial name when it builds the serializer. The Any name spelled out below must match
        // DocumentTypeAnySerializerInit.
        return SealedClassSerializer(
            "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.DocumentType",
            DocumentType::class as KClass<Any>,
            arrayOf(
                DocumentType.Any::class as KClass<Any>,
                DocumentType.BankCard::class as KClass<Any>,
                DocumentType.Combination::class as KClass<Any>,
                DocumentType.Contract::class as KClass<Any>,
                DocumentType.CustomerIdBasedFilter::class as KClass<Any>,
                DocumentType.GenericFilter::class as KClass<Any>,
                DocumentType.Identification::class as KClass<Any>,
                DocumentType.IncapacityCertificate::class as KClass<Any>,
                DocumentType.Invoice::class as KClass<Any>,
                DocumentType.MembershipCard::class as KClass<Any>,
                DocumentType.PaySlip::class as KClass<Any>,
                DocumentType.Receipt::class as KClass<Any>,
                DocumentType.Ticket::class as KClass<Any>
            ),
            arrayOf(
                ObjectSerializer("com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.DocumentType.Any", DocumentType.Any, arrayOf()),
                DocumentType.BankCard.serializer(),
                DocumentType.Combination.serializer(),
                DocumentType.Contract.serializer(),
                DocumentType.CustomerIdBasedFilter.serializer(),
                DocumentType.GenericFilter.serializer(),
                DocumentType.Identification.serializer(),
                DocumentType.IncapacityCertificate.serializer(),
                DocumentType.Invoice.serializer(),
                DocumentType.MembershipCard.serializer(),
                DocumentType.PaySlip.serializer(),
                DocumentType.Receipt.serializer(),
                DocumentType.Ticket.serializer()
            ),
            arrayOf()
        )
    }
}
