@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.document.filters

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.DorbenorBox
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializer for the NoDorbenorBox singleton. Decoding always returns that instance. The serial name
 * must match the one in DorbenorBoxSerializerInit.
 */
internal object NoDorbenorBoxSerializerInit : Function0<KSerializer<Any>> {
    override fun invoke(): KSerializer<Any> {
        return ObjectSerializer<Any>(
            "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.DorbenorBox.NoDorbenorBox",
            DorbenorBox.NoDorbenorBox,
            arrayOf()
        )
    }

}
