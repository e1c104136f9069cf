/*
 * Gives the companion a reference to Document's non-null Boolean secured property.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.reflect.KProperty1

val Document.Companion.secured: KProperty1<Document, Boolean>
    inline get() = Document::secured
