@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.dorbenor.shared.clients.data.model.document.filters

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

/**
 * Creates the polymorphic serializer for the sealed [DocumentFilter.Archive] hierarchy.
 */
internal object DocumentFilterArchiveSerializer : Function0<KSerializer<*>> by { SealedClassSerializer<DocumentFilter.Archive>(
    serialName = "com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter.Archive",
    baseClass = DocumentFilter.Archive::class,
    subclasses = arrayOf(DocumentFilter.Archive.Archived::class, DocumentFilter.Archive.NoSelection::class, DocumentFilter.Archive.NotArchived::class),
    subclassSerializers = arrayOf(DocumentFilter.Archive.Archived.serializer(), DocumentFilter.Archive.NoSelection.serializer(), DocumentFilter.Archive.NotArchived.serializer()),
    classAnnotations = emptyArray()
) }
