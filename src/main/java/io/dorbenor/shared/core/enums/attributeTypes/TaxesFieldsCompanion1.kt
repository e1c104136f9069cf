@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package io.dorbenor.shared.core.enums.attributeTypes

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

/**
 * Builds the enum serializer that the TaxesFields companion caches lazily.
 */
internal val taxesFieldsSerializerFactory: () -> KSerializer<TaxesFields> = {
    createSimpleEnumSerializer("io.dorbenor.shared.core.enums.attributeTypes.TaxesFields", TaxesFields.values())
}
