/*
 * Gives the companion a reference to Document's entityAttributes property, whose RealmList of
 * EntityAttribute may itself be null.
 */
package com.dorbenor.shared.clients.data.model.document

import com.dorbenor.shared.clients.data.model.attributes.EntityAttribute
import io.realm.kotlin.types.RealmList
import kotlin.reflect.KProperty1

val Document.Companion.entityAttributes: KProperty1<Document, RealmList<EntityAttribute>?>
    inline get() = Document::entityAttributes
