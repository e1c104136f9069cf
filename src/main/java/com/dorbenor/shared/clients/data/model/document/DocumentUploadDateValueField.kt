/*
 * Gives the companion a reference to Document's uploadDateValue property, a non-null RealmInstant.
 */
package com.dorbenor.shared.clients.data.model.document

import io.realm.kotlin.types.RealmInstant
import kotlin.reflect.KProperty1

val Document.Companion.uploadDateValue: KProperty1<Document, RealmInstant>
    inline get() = Document::uploadDateValue
