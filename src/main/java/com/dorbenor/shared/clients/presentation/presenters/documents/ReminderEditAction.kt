/*
 * Emits one editDocState view state that decides which reminder dialog the presenter shows for an
 * edit request.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider

/**
 * Falls back to the reminder list whenever reminderId is null or task editing is not allowed, so
 * callers need not check either condition first.
 */
internal suspend fun handleReminderEditAction(
    presenter: DocumentDetailPresenter,
    reminderId: String?,
    currentDocument: Document
) =
    if (reminderId != null && DocumentActionRuleProvider.isEditTasksAllowed(currentDocument)) {
        presenter.editDocState.emit(
            DocumentDetailPresenter.EditDocViewState.ShowReminderEditDialog(
                reminderId,
                presenter.viewModel.currentDocumentId
            )
        )
    } else {
        presenter.editDocState.emit(
            DocumentDetailPresenter.EditDocViewState.ShowReminderListDialog(presenter.viewModel.currentDocumentId)
        )
    }
