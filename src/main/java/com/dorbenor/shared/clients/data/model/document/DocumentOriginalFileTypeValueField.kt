/*
 * Gives the companion a reference to Document's nullable String originalFileTypeValue property.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.reflect.KProperty1

val Document.Companion.originalFileTypeValue: KProperty1<Document, String?>
    inline get() = Document::originalFileTypeValue
