/*
 * Gives the companion a reference to Document's reminders property, a non-null RealmList of
 * Reminder.
 */
package com.dorbenor.shared.clients.data.model.document

import io.realm.kotlin.types.RealmList
import kotlin.reflect.KProperty1

val Document.Companion.reminders: KProperty1<Document, RealmList<Reminder>>
    inline get() = Document::reminders
