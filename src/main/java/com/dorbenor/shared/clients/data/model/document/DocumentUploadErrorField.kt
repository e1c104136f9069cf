/*
 * Gives the companion a reference to Document's nullable Int uploadError property.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.reflect.KProperty1

val Document.Companion.uploadError: KProperty1<Document, Int?>
    inline get() = Document::uploadError
