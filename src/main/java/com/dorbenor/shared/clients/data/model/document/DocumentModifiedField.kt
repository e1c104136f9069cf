/*
 * Gives the companion a reference to Document's modified property, a nullable RealmInstant.
 */
package com.dorbenor.shared.clients.data.model.document

import io.realm.kotlin.types.RealmInstant
import kotlin.reflect.KProperty1

val Document.Companion.modified: KProperty1<Document, RealmInstant?>
    inline get() = Document::modified
