/*
 * Gives the companion a reference to Document's nullable String fId property.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.reflect.KProperty1

val Document.Companion.fId: KProperty1<Document, String?>
    inline get() = Document::fId
