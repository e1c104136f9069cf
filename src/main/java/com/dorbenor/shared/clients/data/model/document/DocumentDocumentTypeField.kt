/*
 * Gives the companion a reference to Document's nullable DocumentType documentType property.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.reflect.KProperty1

val Document.Companion.documentType: KProperty1<Document, DocumentType?>
    inline get() = Document::documentType
