@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Creates the serializer for the [DocumentFilter.Archive.Archived] object.
 */
internal object DocumentFilterArchiveArchivedSerializer : Function0<KSerializer<*>> by { ObjectSerializer<DocumentFilter.Archive.Archived>(
    serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Archive.Archived",
    objectInstance = DocumentFilter.Archive.Archived,
    classAnnotations = emptyArray()
) }
