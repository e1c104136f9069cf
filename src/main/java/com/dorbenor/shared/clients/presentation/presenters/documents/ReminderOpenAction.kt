/*
 * Emits one editDocState view state that decides which reminder dialog the presenter shows when a
 * reminder is opened.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider

/**
 * A null reminderId or disallowed task editing leads to the list dialog for the current document
 * instead of the detail dialog for that reminder.
 */
internal suspend fun handleReminderOpenAction(
    presenter: DocumentDetailPresenter,
    reminderId: String?,
    currentDocument: Document
) =
    if (reminderId != null && DocumentActionRuleProvider.isEditTasksAllowed(currentDocument)) {
        presenter.editDocState.emit(
            DocumentDetailPresenter.EditDocViewState.ShowReminderDetailDialog(
                reminderId,
                currentDocument.title
            )
        )
    } else {
        presenter.editDocState.emit(
            DocumentDetailPresenter.EditDocViewState.ShowReminderListDialog(presenter.viewModel.currentDocumentId)
        )
    }
