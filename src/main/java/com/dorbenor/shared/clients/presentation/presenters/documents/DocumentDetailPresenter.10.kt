package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.PremiumFeature
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.util.ActionHandler
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute

class DocumentDetailPresenter(
    processJobWatchUseCase: ProcessJobWatchUseCase,
    treesCachedUseCase: TreesCachedUseCase,
) : Presenter(), ActionHandler.ActionListener {

    val revision: String?
        get() = docPresentation.revisionId

    /**
     * Reading this before any assignment throws UninitializedPropertyAccessException, so set it
     * before anything reads it.
     */
    lateinit var reminderId: String

    /**
     * Sealed, so a `when` over these states can be exhaustive without an else branch; adding a
     * subclass makes such a `when` stop compiling until it handles the new state.
     */
    sealed class EditDocViewState {
        data class ShowReminderDetailDialog(val reminderId: String, val documentTitle: String) : EditDocViewState()
        data class ShowReminderEditDialog(val reminderId: String, val documentId: String) : EditDocViewState()
        data class ShowReminderCreateDialog(val documentId: String, val documentTitle: String) : EditDocViewState()
        data class ShowReminderListDialog(val documentId: String) : EditDocViewState()
        /**
         * Args default to empty, so a message key without placeholders needs no list.
         */
        data class ShowSnackBarWithAction(val messageKey: String, val args: List<String> = emptyList()): EditDocViewState()
        data class ShowDorbenorPayDialog(val documentId: String) : EditDocViewState()
        data class ShowPremiumInfo(val feature: PremiumFeature): EditDocViewState()
        data class ShowTaxInfoDialog(val documentId: String, val attribute: ComposedAttribute): EditDocViewState()
        data class ShowRevisionProofDialog(val documentId: String) : EditDocViewState() 
        data class ShowHistoryDialog(val documentId: String, val url: String) : EditDocViewState()
        data class ShowShareDialog(val documentId: String) : EditDocViewState() 
        data class ShowShareViaEmail(val documentId: String) : EditDocViewState() 
        data class ShowSharedInConversationsDialog(val documentId: String) : EditDocViewState() 
        object ShowLicenseError : EditDocViewState()
    }

    /**
     * Only Done carries a document; the other states are data-less singletons.
     */
    sealed class ProcessingPanelViewState {
        object ShowUploadPending : ProcessingPanelViewState()
        object ShowUploading : ProcessingPanelViewState()
        object ShowAnalyzing : ProcessingPanelViewState()
        data class Done(val document: Document) : ProcessingPanelViewState()
    }
}
