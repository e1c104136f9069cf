/*
 * Chooses the reminder dialog for a task info click and emits it through editDocState.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider

internal suspend fun handleReminderTaskInfoClick(
    presenter: DocumentDetailPresenter,
    availableReminders: List<Reminder>
) {
    // Only a single reminder together with task-editing rights opens its details directly; an
    // empty or longer list, or no rights, shows the list, so first() never runs on an empty list.
    if (availableReminders.size == 1 && DocumentActionRuleProvider.isEditTasksAllowed(presenter.viewModel.currentDocument)) {
        presenter.editDocState.emit(
            DocumentDetailPresenter.EditDocViewState.ShowReminderDetailDialog(
                availableReminders.first().fId,
                presenter.viewModel.currentDocumentId
            )
        )
    } else {
        presenter.editDocState.emit(
            DocumentDetailPresenter.EditDocViewState.ShowReminderListDialog(
                presenter.viewModel.currentDocumentId
            )
        )
    }
}
