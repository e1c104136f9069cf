package com.dorbenor.shared.clients.data.model.document

import io.realm.kotlin.types.RealmSet
import kotlin.reflect.KProperty1

/**
 * The value is a RealmSet, so the same space string is never held twice.
 */
val Document.Companion.sharedSpaces: KProperty1<Document, RealmSet<String>>
    inline get() = Document::sharedSpaces
