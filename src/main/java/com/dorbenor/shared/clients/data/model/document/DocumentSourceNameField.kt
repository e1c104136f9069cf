/*
 * Gives the companion a reference to Document's non-null String sourceName property.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.reflect.KProperty1

val Document.Companion.sourceName: KProperty1<Document, String>
    inline get() = Document::sourceName
