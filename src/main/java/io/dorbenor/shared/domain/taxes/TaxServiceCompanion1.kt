/*
 * Supplies a kotlinx serializer for TaxService enum constants when invoked as a function.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package io.dorbenor.shared.domain.taxes

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

public object TaxServiceCompanion1 : () -> KSerializer<TaxService> {
    /**
     * The file-level suppressions allow this call to the library's internal enum serializer
     * factory.
     */
    public override fun invoke(): KSerializer<TaxService> = createSimpleEnumSerializer("io.dorbenor.shared.domain.taxes.TaxService", TaxService.values())
}
