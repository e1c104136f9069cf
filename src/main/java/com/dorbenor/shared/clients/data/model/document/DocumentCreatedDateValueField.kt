/*
 * Lets callers write Document.createdDateValue to get that property's reference, typed as a
 * non-null RealmInstant.
 */
package com.dorbenor.shared.clients.data.model.document

import io.realm.kotlin.types.RealmInstant
import kotlin.reflect.KProperty1

val Document.Companion.createdDateValue: KProperty1<Document, RealmInstant>
    inline get() = Document::createdDateValue
