@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Creates the serializer for the [DocumentFilter.Archive.NotArchived] object.
 */
internal object DocumentFilterArchiveNotArchivedSerializer : Function0<KSerializer<*>> by { ObjectSerializer<DocumentFilter.Archive.NotArchived>(
    serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Archive.NotArchived",
    objectInstance = DocumentFilter.Archive.NotArchived,
    classAnnotations = emptyArray()
) }
