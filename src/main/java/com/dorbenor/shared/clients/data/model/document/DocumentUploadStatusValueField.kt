/*
 * Gives the companion a reference to Document's non-null String uploadStatusValue property.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.reflect.KProperty1

val Document.Companion.uploadStatusValue: KProperty1<Document, String>
    inline get() = Document::uploadStatusValue
