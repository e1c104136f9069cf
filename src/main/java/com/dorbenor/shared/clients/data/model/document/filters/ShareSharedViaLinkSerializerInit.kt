/*
 * Builds the serializer for the Share.SharedViaLink singleton. It writes no fields and always
 * decodes to that instance. The serial name has to match the SharedViaLink entry in
 * ShareSerializerInit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.document.filters

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Share
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

internal object ShareSharedViaLinkSerializerInit : Function0<KSerializer<Any>> {
    override fun invoke(): KSerializer<Any> {
        return ObjectSerializer<Any>(
            "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Share.SharedViaLink",
            Share.SharedViaLink,
            arrayOf()
        )
    }

}
