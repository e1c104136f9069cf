@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Creates the serializer for the [DocumentFilter.Archive.NoSelection] object.
 */
internal object DocumentFilterArchiveNoSelectionSerializer : Function0<KSerializer<*>> by { ObjectSerializer<DocumentFilter.Archive.NoSelection>(
    serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Archive.NoSelection",
    objectInstance = DocumentFilter.Archive.NoSelection,
    classAnnotations = emptyArray()
) }
