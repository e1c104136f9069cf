/*
 * Removes a reminder, looked up by id, from a document's reminders inside a Realm write; both
 * lateinit properties must be set before invoke runs or it throws.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.setAsModified
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

open class RemoveReminderTransaction : (MutableRealm) -> Unit {
    lateinit var document: Document
    lateinit var reminderId: String
    override fun invoke(realm: MutableRealm) {
        val latestDocument = if (document.isManaged()) realm.findLatest(document) else document
        // If no reminder has that id, or the document was deleted, nothing changes and the
        // document is not marked modified.
        val existingReminder = latestDocument?.reminders?.find { it.fId == reminderId }
        existingReminder?.let { reminder ->
            // A found reminder implies the document is present
            latestDocument!!.reminders.removeAll(ReminderIdMatcher(reminder))
            latestDocument.setAsModified()
        }
    }
}
