package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.account.AccountStatus
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentDetailViewModel
import com.dorbenor.shared.clients.util.ActionHandler
import com.dorbenor.shared.clients.util.ActionHandlingHelper
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.document.DynamicAction
import io.dorbenor.shared.domain.dynamicActions.DynamicActionConditionService
import io.dorbenor.shared.domain.dynamicActions.DynamicActionHandlerAsyncProvider
import io.dorbenor.shared.domain.taxes.TaxService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DocumentDetailPresenter(
    val viewModel: DocumentDetailViewModel,
    val isNavigationAllowed: Boolean,
    val dynamicActionHandlerAsyncProvider: DynamicActionHandlerAsyncProvider,
    val conditionService: DynamicActionConditionService,
    private val TRANSIT_DELAY: Long
) : Presenter(),
    ActionHandler.ActionListener {

    private var actionId: String? = null

    fun handleArchiveComplete() {
        scope.launch {
            // Without navigation the count is reported as 0 at once. With navigation it is read
            // only after TRANSIT_DELAY, so the value reflects the state after that wait.
            val unarchivedDocumentCount = if (!isNavigationAllowed) {
                0
            } else {
                delay(TRANSIT_DELAY)
                viewModel.unarchivedDocumentCount
            }
            dynamicActionsViewState.emit(DynamicActionsViewState.ArchiveComplete(unarchivedDocumentCount))

            // Complete is emitted only when navigation is allowed and no next document can be
            // shown. It follows a second TRANSIT_DELAY, so it comes two delays after the archive.
            if (isNavigationAllowed && !showNextDocumentByIndex()) {
                delay(TRANSIT_DELAY)
                docDetailState.emit(DocumentDetailViewState.Complete)
            }
        }
    }

    fun handleUnarchiveComplete() {
        scope.launch {
            docDetailState.emit(
                DocumentDetailViewState.ShowSnackBar(
                    StringResourceHelper.getString(SharedKeys.key_document_unarchived)
                )
            )
            dynamicActionsViewState.emit(DynamicActionsViewState.UnarchiveComplete)
        }
    }

    suspend fun handleDeleteComplete() {
        // Without navigation the screen always completes. With navigation it completes only when
        // no next document is available.
        if (isNavigationAllowed) {
            if (!showNextDocumentByIndex()) {
                docDetailState.emit(DocumentDetailViewState.Complete)
            }
        } else {
            docDetailState.emit(DocumentDetailViewState.Complete)
        }
    }

    override fun onViewCreated() {
        fetchDocument()
    }

    fun onNewParams(documentId: String, actionId: String? = null, reminderId: String? = null) {
        // Refetches only when the id changes. The action below still runs when the id is
        // unchanged.
        if (viewModel.currentDocumentId != documentId) {
            viewModel.currentDocumentId = documentId
            fetchDocument()
        }

        actionId?.let {
            handleAction(it, reminderId)
        }
    }

    fun handleAction(actionId: String, reminderId: String?) {
        // validate
        if (!viewModel.isInitialized()) {
            return
        }

        when {
            actionId == "share" -> handleShareAction()

            actionId == "fileeebox" -> handleBoxAction()

            actionId == "add" -> createReminder()

            actionId == "send-to-dorbenor" -> handleBeAHeroAction()

            actionId == "delete" -> handleDeleteAction()

            actionId == "set-expiry" -> handleExpiryDateAction()

            actionId == "rescan" -> handleRescanAction()

            actionId == "revision-information" -> handleRevisionLockAction()

            actionId == "dorbenor-pay" -> handleDorbenorPayAction()

            // Matching is case-sensitive against the lowercased names, so "agenda" selects AGENDA
            // while "AGENDA" matches no branch and nothing runs.
            actionId == "AGENDA".lowercase() -> handleTaxServiceExport(
                TaxService.AGENDA
            )

            actionId == "DATEV".lowercase() -> handleTaxServiceExport(
                TaxService.DATEV
            )

            actionId == "LEXOFFICE".lowercase() -> handleTaxServiceExport(
                TaxService.LEXOFFICE
            )

            actionId == "SEVDESK".lowercase() -> handleTaxServiceExport(
                TaxService.SEVDESK
            )

            actionId == "ACTION_OPEN_REMINDER" -> handleReminderOpenAction(
                reminderId
            )

            actionId == "ACTION_EDIT_REMINDER" -> handleReminderEditAction(
                reminderId
            )
        }

        // Clears the stored field, not the parameter of the same name. The early return above
        // leaves the field as it was.
        this.actionId = null
    }

    override fun shareNativeCL(action: DynamicAction, document: DocumentApiDTO) {
        handleShareAction()
    }

    override fun shareViaEmailCL(action: DynamicAction, document: DocumentApiDTO) {
        scope.launch {
            val ds = viewModel.currentDocument
            val state = DocumentActionRuleProvider.canShare(ds)
            // States not listed here emit nothing, so the share request is silently ignored.
            when {
                state == DocumentActionRuleProvider.ActionPermissionState.DeniedPermission -> {
                    editDocState.emit(
                        EditDocViewState.ShowError(
                            StringResourceHelper.getString(
                                SharedKeys.key_document_share_denied
                            )
                        )
                    )
                }

                state == DocumentActionRuleProvider.ActionPermissionState.DeniedLicense -> {
                    editDocState.emit(EditDocViewState.ShowLicenseError)
                }

                // Pending and in-progress uploads both show the same share-locked message.
                state == DocumentActionRuleProvider.ActionPermissionState.DeniedUploadPending ||
                    state == DocumentActionRuleProvider.ActionPermissionState.DeniedUploading -> {
                    editDocState.emit(
                        EditDocViewState.ShowError(
                            StringResourceHelper.getString(
                                SharedKeys.key_document_share_locked
                            )
                        )
                    )
                }

                state == DocumentActionRuleProvider.ActionPermissionState.Allowed -> {
                    editDocState.emit(EditDocViewState.ShowShareViaEmail(viewModel.currentDocumentId))
                }
            }
        }
    }

    // If action enabled, we validate it immediately and handle it if validation succeeds,
    // otherwise show conditions to user

    fun onActionClick(action: DynamicAction) {
        if (!action.isDisabled()) {
            dynamicActionHandlerAsyncProvider.handleAction(
                action,
                viewModel.currentDocument.toDTO(),
                ActionHandlingHelper(this)
            ).execute(
                { },
                { }
            )
        } else {
            val explanation = buildString {
                action.conditions.forEach {
                    // Each condition adds its explanation plus a newline. trim() below drops the
                    // final newline, for example "A\nB\n" becomes "A\nB".
                    append(conditionService.createExplanation(it) + "\n")
                }
            }
            scope.launch {
                editDocState.emit(EditDocViewState.ShowError(explanation.trim()))
            }
        }
    }

    fun fetchDocument() {
        scope.launchDefault {
            // The id is read when the coroutine runs, not when fetchDocument is called.
            val id = viewModel.currentDocumentId
            viewModel.fetch(id)
        }
    }

    fun getAccountStatus(): AccountStatus {
        return viewModel.accountStatus
    }

    fun getTeamCompany(company: Company): Company? {
        return viewModel.getTeamCompany(company)
    }
}
