@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.dorbenor.shared.clients.data.model.document.filters

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.DorbenorBox
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Sealed serializer for DorbenorBox. It covers exactly two variants.
 */
internal object DorbenorBoxSerializerInit : Function0<KSerializer<Any>> {
    override fun invoke(): KSerializer<Any> {
        // DorbenorBoxSet holds data and uses its own serializer. NoDorbenorBox is an object, encoded
        // with no fields. Keep the class and serializer arrays in the same order and length.
        return SealedClassSerializer(
            "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.DorbenorBox",
            DorbenorBox::class as KClass<Any>,
            arrayOf(
                DorbenorBox.DorbenorBoxSet::class as KClass<Any>,
                DorbenorBox.NoDorbenorBox::class as KClass<Any>
            ),
            arrayOf(
                DorbenorBox.DorbenorBoxSet.serializer(),
                ObjectSerializer("com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.DorbenorBox.NoDorbenorBox", DorbenorBox.NoDorbenorBox, arrayOf())
            ),
            arrayOf()
        )
    }

}
