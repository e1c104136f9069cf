/*
 * Supplies the title and icon for the conversation filter entry. When inactive, it shows the
 * space-or-message label and space icon. When active, a SpaceOrMessage filter shows its
 * conversation title, falling back to that label when the title is null, and any other variant
 * shows the not-assigned text.
 */
package com.dorbenor.android.entities.collections.searchfilter

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter

class DocFilterCriteriaConversation(filter: DocumentFilter.Conversation?): DocumentFilterCriteria(filter) {
    override val title: String get() {
        return if (!isActive) {
            ResourceHelper.get(R.string.space_or_message)
        } else {
            when (val conversation = filter as DocumentFilter.Conversation) {
                is DocumentFilter.Conversation.SpaceOrMessage -> conversation.conversation.title ?: ResourceHelper.get(R.string.space_or_message)
                else -> ResourceHelper.get(R.string.not_assigned)
            }
        }
    }

    override val iconRes: Int? get() {
        return if (!isActive) {
            R.drawable.icon_space
        } else {
            // Only NoConversation gets the crossed-out icon; any other active filter returns null.
            if (filter is DocumentFilter.Conversation.NoConversation) R.drawable.icon_space_off
            else null
        }
    }
}
