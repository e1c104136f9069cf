/*
 * Gives the companion a reference to Document's owner property, a nullable Participant.
 */
package com.dorbenor.shared.clients.data.model.document

import com.dorbenor.shared.clients.data.model.conversation.Participant
import kotlin.reflect.KProperty1

val Document.Companion.owner: KProperty1<Document, Participant?>
    inline get() = Document::owner
