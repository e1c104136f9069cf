/*
 * Gives the companion a reference to Document's tags property, a non-null RealmList of Tag.
 */
package com.dorbenor.shared.clients.data.model.document

import io.realm.kotlin.types.RealmList
import kotlin.reflect.KProperty1

val Document.Companion.tags: KProperty1<Document, RealmList<Tag>>
    inline get() = Document::tags
