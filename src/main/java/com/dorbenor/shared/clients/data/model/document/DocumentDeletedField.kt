/*
 * Gives the companion a reference to Document's non-null Boolean deleted property.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.reflect.KProperty1

val Document.Companion.deleted: KProperty1<Document, Boolean>
    inline get() = Document::deleted
