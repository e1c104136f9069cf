package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.data.model.enums.PremiumFeature
import com.dorbenor.shared.clients.extensions.getDocHistoryPath
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel
import com.dorbenor.shared.clients.util.ActionHandler
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.shared.domain.limit.licences.FeatureLicenses
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// This file is part of DocumentDetailPresenter and shows the click handlers for a document's detail screen.
// Each handler returns early while the view model is not initialized.
// Members used here, declared in other parts of the class:
//   val editDocState: MutableSharedFlow<EditDocViewState>
//   suspend fun canEditDocumentWithMessage(action: (Document) -> DocumentActionRuleProvider.ActionPermissionState = ...): Boolean
//   abstract class EditDocViewState and its nested view states
class DocumentDetailPresenter(val viewModel: DocumentDetailViewModel) : Presenter(), ActionHandler.ActionListener {

    fun onContactsClick() {
        if (!viewModel.isInitialized()) {
            return
        }
        // emit on a MutableSharedFlow is a suspend call, so it runs in a coroutine and the click
        // handler returns at once.
        scope.launch {
            // The view state is emitted only when the check returns true. On false, nothing is
            // emitted here.
            if (canEditDocumentWithMessage()) {
                editDocState.emit(EditDocViewState.ShowEditSenderReceiverView(viewModel.currentDocumentId))
            }
        }
    }

    fun onIssueDateClick() {
        if (!viewModel.isInitialized()) {
            return
        }
        scope.launch {
            if (canEditDocumentWithMessage()) {
                editDocState.emit(EditDocViewState.ShowEditIssueDateView(viewModel.currentDocumentId))
            }
        }
    }

    fun onDocumentTypeClicked() {
        if (!viewModel.isInitialized()) {
            return
        }
        scope.launch {
            if (canEditDocumentWithMessage()) {
                editDocState.emit(EditDocViewState.ShowEditDocumentTypeView(viewModel.currentDocumentId))
            }
        }
    }

    fun onHistoryClicked() {
        if (!viewModel.isInitialized()) {
            return
        }
        scope.launch {
            // History is gated by the DOCUMENT_HISTORY license, not by edit permission. Without
            // the license, the premium info is emitted instead of nothing happening.
            if (DocumentActionRuleProvider.isLicenseAvailable(FeatureLicenses.DOCUMENT_HISTORY)) {
                editDocState.emit(EditDocViewState.ShowHistoryDialog(viewModel.currentDocumentId, getDocHistoryPath(viewModel.currentDocumentId)))
            } else {
                editDocState.emit(EditDocViewState.ShowPremiumInfo(PremiumFeature.DOC_HISTORY))
            }
        }
    }

    fun onTaxInfoClicked(attribute: ComposedAttribute) {
        if (!viewModel.isInitialized()) {
            return
        }
        scope.launch {
            if (canEditDocumentWithMessage()) {
                editDocState.emit(EditDocViewState.ShowTaxInfoDialog(viewModel.currentDocumentId, attribute))
            }
        }
    }

    fun onTagsClicked() {
        if (!viewModel.isInitialized()) {
            return
        }

        scope.launch {
            // Tags use the canEditTags rule in place of the default action passed to
            // canEditDocumentWithMessage.
            if (canEditDocumentWithMessage(DocumentActionRuleProvider::canEditTags)) {
                editDocState.emit(EditDocViewState.ShowEditTagsView(viewModel.currentDocumentId))
            }
        }
    }

    fun onReminderTaskInfoClick() {
        if (!viewModel.isInitialized()) {
            return
        }
        // Reminders are fetched inside launchDefault, and only the display call is moved to
        // Dispatchers.Main. The presenter is passed as the ActionHandler.ActionListener for the
        // resulting actions.
        scope.launchDefault {
            val reminders = viewModel.fetchReminders()
            withContext(Dispatchers.Main) {
                showReminderTaskInfo(reminders, this@DocumentDetailPresenter)
            }
        }
    }

    fun onConversationInfoClick() {
        if (!viewModel.isInitialized()) {
            return
        }
        // Unlike the other handlers, this one emits without any permission or license check.
        scope.launch {
            editDocState.emit(EditDocViewState.ShowSharedInConversationsDialog(viewModel.currentDocumentId))
        }
    }

}
