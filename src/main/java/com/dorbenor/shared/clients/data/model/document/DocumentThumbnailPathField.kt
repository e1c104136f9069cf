/*
 * Gives the companion a reference to Document's nullable String thumbnailPath property.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.reflect.KProperty1

val Document.Companion.thumbnailPath: KProperty1<Document, String?>
    inline get() = Document::thumbnailPath
