/*
 * Gives the companion a reference to Document's receiver property, a nullable Contact.
 */
package com.dorbenor.shared.clients.data.model.document

import com.dorbenor.shared.clients.data.model.company.Contact
import kotlin.reflect.KProperty1

val Document.Companion.receiver: KProperty1<Document, Contact?>
    inline get() = Document::receiver
