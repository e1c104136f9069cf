/*
 * Adds a reminder to a document's reminders, using the latest version in this realm of each
 * managed object, and then calls setAsModified on the document.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.extensions.setAsModified
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.ext.isManaged

class AddNewReminderTransaction(private val document: Document,private val reminder: Reminder) : (MutableRealm) -> Unit {
    override operator fun invoke(realm: MutableRealm) {
        val managedDocument = if (document.isManaged())
            realm.findLatest(document)
        else document

        val managedReminder = if (reminder.isManaged())
            // The !! throws if a managed reminder is missing here, while a null document turns
            // both later steps into no-ops.
            realm.findLatest(reminder)!!
        else reminder

        managedDocument?.reminders?.add(managedReminder)

        managedDocument?.setAsModified()
    }
}
