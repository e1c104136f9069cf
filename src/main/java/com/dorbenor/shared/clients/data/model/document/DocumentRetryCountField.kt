/*
 * Gives the companion a reference to Document's non-null Int retryCount property.
 */
package com.dorbenor.shared.clients.data.model.document

import kotlin.reflect.KProperty1

val Document.Companion.retryCount: KProperty1<Document, Int>
    inline get() = Document::retryCount
