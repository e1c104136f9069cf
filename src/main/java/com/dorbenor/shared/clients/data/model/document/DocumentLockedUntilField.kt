/*
 * Gives the companion a reference to Document's lockedUntil property, a nullable RealmInstant.
 */
package com.dorbenor.shared.clients.data.model.document

import io.realm.kotlin.types.RealmInstant
import kotlin.reflect.KProperty1

val Document.Companion.lockedUntil: KProperty1<Document, RealmInstant?>
    inline get() = Document::lockedUntil
