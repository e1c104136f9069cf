/*
 * Adds a Tag, Page, Reminder or Conversation to the matching list of a document unless an item
 * with the same fId is already there; conversations are not checked, and other object types do
 * nothing. Both objects are used as passed, so they must be writable in the given realm.
 */
package com.dorbenor.shared.clients.data.repository.document

import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.model.document.Tag
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.types.RealmObject

/**
 * add relative items to a document
 * @param relative <Tag / ConversationSpace / Page / Reminder> - realm object
 * @param parent document - realm object
 */
class AddRelatedItemToDocument(private val relative: RealmObject,private val parent: Document) : (MutableRealm) -> Unit  {
    override operator fun invoke(realm: MutableRealm) {
        // Because relative is a private val, each is-check smart casts it with no explicit cast.
        when (relative) {
            is Tag -> {
                val existingTag = parent.tags.find { it.fId == relative.fId }
                if (existingTag == null)
                    parent.tags.add(relative)
                else
                    return
            }
            is Page -> {
                val existingPage = parent.pages.find { it.fId == relative.fId }
                if (existingPage == null) {
                    parent.pages.add(relative)
                }
                // This runs even when the page was already listed, so its document always points
                // to parent; the reminder branch does the same.
                relative.document = parent
            }
            is Reminder -> {
                val existingReminder =  parent.reminders.find { it.fId == relative.fId }
                if (existingReminder == null) {
                    parent.reminders.add(relative)
                }
                relative.document = parent
            }
            is Conversation -> {
                parent.sharedSpaces.add(relative)
            }
        }
    }
}
