/*
 * Links a Tag, Page, Reminder or Conversation to a document by adding it to the matching list, and
 * ignores any other object type. Pages and reminders also get their document set to parent.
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
 * relative to new or existing document
 * @param parent - realm document
 * @param relative <Tag / Page / Reminder / Conversation> - realm of related instance
 */
class AddRelatedItemAction() : (MutableRealm) -> Unit {
    /**
     * Both properties must be assigned before invoke, or reading them throws
     * UninitializedPropertyAccessException; they are used as given, without findLatest.
     */
    lateinit var parent : Document
    lateinit var relative : RealmObject

    override operator fun invoke(realm: MutableRealm) {
        // Because relative is a mutable property, Kotlin cannot smart cast it, so each branch
        // casts explicitly. Duplicates are found by fId, except for conversations, which are
        // appended directly.
        when (relative) {
            is Tag -> {
                val tempTag = parent.tags.find { it.fId == (relative as Tag).fId }
                if (tempTag == null) parent.tags.add(relative as Tag)
            }

            is Page -> {
                val page = parent.pages.find { it.fId == (relative as Page).fId}
                if (page == null) parent.pages.add(relative as Page)
                (relative as Page).document = parent
            }

            is Reminder -> {
                val please = parent.reminders.find { it.fId == (relative as Reminder).fId }
                if (please == null) parent.reminders.add(relative as Reminder)
                (relative as Reminder).document = parent
            }

            is Conversation -> {
              parent.sharedSpaces.add(relative as Conversation)
            }
        }
    }
}
