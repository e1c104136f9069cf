/*
 * fetchSummary queries the unread conversations, the pending reminders and the inbox documents
 * afresh on each call and caches nothing except totalTaskCount, which it updates as a side effect.
 */
package com.dorbenor.shared.clients.provider

import com.dorbenor.shared.clients.data.repository.document.DocumentRepository
import com.dorbenor.shared.clients.data.repository.document.ReminderRepository
import com.dorbenor.shared.clients.domain.conversation.UnreadConversationsUseCase
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.realm.kotlin.types.RealmInstant

/**
 * Counts what the dashboard badges show: new documents in the inbox, unread conversations and
 * shared spaces, and tasks that are due.
 */
class UnreadCountProvider(
    private val unreadConversationsUseCase: UnreadConversationsUseCase,
    private val documentRepository: DocumentRepository,
    private val reminderRepository: ReminderRepository,
) {

    data class Summary(
        val unarchivedDocuments: Int,
        val unreadConversations: Int,
        val unreadSpaces: Int,
        val reminders: Int,
    )

    /**
     * The open tasks, as counted by the last [fetchSummary].
     */
    var totalTaskCount: Int = 0
        private set

    fun fetchSummary(): Summary {
        val unread = unreadConversationsUseCase.execute()
        val openTasks = reminderRepository.getAllPending()
        totalTaskCount = openTasks.size
        // Every task is compared with this one instant, and a task starting exactly now counts as
        // due (<=). A task without a start date is never due, but it still counts in
        // totalTaskCount.
        val now = RealmInstant.now()
        return Summary(
            unarchivedDocuments = documentRepository.getInboxDocuments().size,
            unreadConversations = unread.count { it.presentation == ConversationPresentation.CONVERSATION },
            unreadSpaces = unread.count { it.presentation == ConversationPresentation.DORBENOR_SPACE },
            reminders = openTasks.count { task -> task.startDateValue?.let { it <= now } ?: false },
        )
    }
}
