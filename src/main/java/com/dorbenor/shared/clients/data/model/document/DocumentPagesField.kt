/*
 * Gives the companion a reference to Document's pages property, a nullable RealmList of Page.
 */
package com.dorbenor.shared.clients.data.model.document

import io.realm.kotlin.types.RealmList
import kotlin.reflect.KProperty1

val Document.Companion.pages: KProperty1<Document, RealmList<Page>?>
    inline get() = Document::pages
