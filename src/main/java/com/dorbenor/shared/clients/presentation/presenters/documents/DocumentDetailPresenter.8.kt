package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel
import com.dorbenor.shared.clients.util.ActionHandler
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer
import io.dorbenor.dynamicAttributes.shared.instanceTypes.ComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DocumentTypeSchemeDTO
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses
import io.dorbenor.shared.domain.taxes.TaxService
import kotlinx.coroutines.launch

class DocumentDetailPresenter constructor(
    val viewModel: DocumentDetailViewModel,
    val isNavigationAllowed: Boolean,
) : Presenter(),
    ActionHandler.ActionListener {

    //region public methods

    fun showPreviousDocument(): Boolean {
        // When navigation is not allowed, these methods return false without asking the view
        // model.
        if (!isNavigationAllowed) return false
        return viewModel.showPreviousDocument()
    }

    fun showNextDocument(): Boolean {
        if (!isNavigationAllowed) return false
        return viewModel.showNextDocument()
    }

    fun showNextDocumentByIndex(): Boolean {
        if (!isNavigationAllowed) return false
        return viewModel.showNextDocumentByIndex()
    }

    /**
     * removes the tax info attribute through the view model
     * @param attribute
     */
    fun removeTaxInfo(attribute: ComposedAttribute) {
        scope.launchDefault {
            viewModel.removeTaxInfo(attribute)
        }
    }

    fun handleBeAHeroAction() {
        scope.launch {
            val eventFlow = this@DocumentDetailPresenter.editDocState
            val document = viewModel.currentDocument

            // A document that is not yet analyzed gets the locked error message instead of the
            // improvement view.
            if (!DocumentActionRuleProvider.isAnalyzed(document)) {
                eventFlow.emit(
                    EditDocViewState.ShowError(
                        StringResourceHelper.getString(SharedKeys.key_be_a_hero_locked)
                    ))
            } else {
                eventFlow.emit(
                    EditDocViewState.ShowAnalysisImprovementView(
                        viewModel.currentDocumentId
                    )
                )
            }
        }
    }

    fun handleReminderOpenAction(reminderId: String) {
        // The document is read before launching, so the action uses the document shown at click
        // time even if navigation changes it before the coroutine runs.
        val document = viewModel.currentDocument
        scope.launch {
            reminderOpenAction(reminderId, document, this@DocumentDetailPresenter)
        }
    }

    fun handleReminderEditAction(reminderId: String) {
        // The document is captured before launching, for the same reason as in the open action.
        val document = viewModel.currentDocument

        scope.launch {
            reminderEditAction(reminderId, document, this@DocumentDetailPresenter)
        }
    }

    fun onEditReminderClick(reminderId: String) {
        handleReminderEditAction(reminderId)
    }

    fun onOpenReminderClick(reminderId: String) {
        handleReminderOpenAction(reminderId)
    }

    fun onCreateReminderClick() {
        createReminder()
    }

    fun onReminderCreated() {
        scope.launch {
            editDocState.emit(EditDocViewState.ShowReminderListDialog(documentId = viewModel.currentDocumentId))
        }
    }

    fun createReminder() {
        // The create dialog needs both the reminder feature and the task licence; if either is
        // missing, the call does nothing and emits no error.
        if (DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.Document.DynamicActions.REMINDER) && DocumentActionRuleProvider.isLicenseAvailable(GeneralLicenses.CREATE_TASKS)) {
            scope.launch {
                editDocState.emit(
                    EditDocViewState.ShowReminderCreateDialog(
                        viewModel.currentDocumentId,
                        viewModel.currentDocument.title
                    )
                )
            }
        }
    }


    fun getDocumentTypeSchemeDTO(document: Document): DocumentTypeSchemeDTO {
        // A document without its own type uses the view model's default type. If no scheme exists
        // for the resulting id, this throws IllegalStateException instead of returning null.
        val documentTypeId = document.documentType ?: viewModel.defaultDocumentType
        val documentTypeScheme: DocumentTypeSchemeDTO? = viewModel.getDocTypeSchemeDTO(documentTypeId.fId)

        return when (documentTypeScheme != null) {
            true -> documentTypeScheme
            false -> throw IllegalStateException("Scheme not found for document type ${documentTypeId.fId}")
        }
    }


    fun handleTaxServiceExport(serviceType: TaxService) {
        scope.launch {
            editDocState.emit(
                EditDocViewState.ShowDocTaxExportDialog(
                    documentId = viewModel.currentDocumentId,
                    taxService = serviceType
                )
            )
        }
    }

    fun onTaxExportRetryClick(attribute: ComposedAttribute) {
        // Without a remote category id the retry does nothing. The account id prefers the foreign
        // account id and falls back to the plain account id; if both are missing, nothing is
        // submitted.
        val categoryId = attribute.get(DocumentExportInformationTypeContainer.remoteCategoryId) ?: return
        val accountId = attribute.get(DocumentExportInformationTypeContainer.foreignAccountId) ?: attribute.get(
            DocumentExportInformationTypeContainer.accountId
        ) ?: return

        scope.launchIO {
            viewModel.submitForTaxExport(viewModel.currentDocumentId, categoryId, accountId)
        }
    }

    fun onTaxExportAuthenticateClick(attribute: ComposedAttribute) {
        scope.launch {
            docTaxExportViewState.emit(DocTaxExportViewState.LunchReAuthenticateURL("/account/linkedServices/accounting"))
        }
    }
}
