/*
 * Shows an action menu for one or more documents, passed in as ids: share, archive, move back to
 * dashboard, print, create task, download, delete and set expiry. Each click is forwarded to
 * DocumentMenuPresenter, and the dialog collects the presenter's screenState flow. For each state
 * it toggles option visibility, shows a message, opens another dialog or activity, or dismisses.
 * Results go back to the host through the EventListener handed to newInstance. onViewCreated casts
 * presenter to DocumentMenuPresenter, so createPresenter must already have set it by then.
 */
package com.dorbenor.android.views.documents

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.local.MixpanelProvider
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogDocMenuBinding
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.applyTypeFace
import com.dorbenor.android.utils.extensions.date
import com.dorbenor.android.utils.extensions.isBusinessAccount
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.views.documents.export.ShareDocumentActivity
import com.dorbenor.android.views.documents.premium.PremiumInfoActivity
import com.dorbenor.android.views.utils.MemberPermissionUtil
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.PremiumFeature
import com.dorbenor.shared.clients.extensions.planInfo
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.presenters.documents.DocumentMenuPresenter
import io.dorbenor.tracking.MixpanelEvent
import io.dorbenor.tracking.MixpanelKeys
import java.util.Date
import kotlinx.coroutines.launch

class DocumentMenuDialog : BaseDocumentMenuDialog() {

    /**
     * Kept only as a field, not in the arguments Bundle, so a fragment recreated through its
     * no-arg constructor has no listener; every use therefore goes through a null-safe call.
     */
    private var eventListener: EventListener? = null
    /**
     * Resolved from DIContainer when the fragment is constructed and later passed to the presenter
     * in createPresenter.
     */
    private val editDocumentsUseCase = DIContainer.editDocumentUseCase
    private val fetchAccountStatusUseCase = DIContainer.fetchAccountStatusUseCase

    companion object {

        /**
         * The ids are copied into an ArrayList because putStringArrayList only accepts that type.
         * The key string must match wherever the ids are read back.
         */
        fun newInstance(
            documentIds: List<String>,
            eventListener: EventListener?,
        ): DocumentMenuDialog {
            return DocumentMenuDialog().apply {
                this.eventListener = eventListener
                val bundle = Bundle()
                bundle.putStringArrayList(
                    "ARG_DOCUMENT_IDS",
                    ArrayList(documentIds)
                )
                arguments = bundle
            }
        }
    }

    /**
     * Assigned in onCreateView; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogDocMenuBinding

    /**
     * The premium label shows whenever the expiry section shows, and also when the
     * allow_premium_info flag is on. For example, section hidden and flag true gives a hidden
     * container but a visible label. Both false hides both.
     */
    private fun showExpiryOption(shouldShowExpirySection: Boolean) {
        val isFreemiumEnabled = ResourceHelper.getBoolean(R.bool.allow_premium_info)
        val shouldShowExpiryPremium = shouldShowExpirySection || isFreemiumEnabled
        binding.expiryContainer.visibility =
            if (shouldShowExpirySection) View.VISIBLE else View.GONE
        binding.expiryPremiumLabel.root.visibility =
            if (shouldShowExpiryPremium) View.VISIBLE else View.GONE
        if (shouldShowExpiryPremium) {
            // planInfo returns the label text and a color string. The business flag is true only
            // when an account exists and it is a business account.
            val (planInfoText, planColor) = PremiumFeature.DOC_EXPIRY.planInfo(
                DorbenorAccountHelper.account?.isBusinessAccount == true,
                (presenter as DocumentMenuPresenter).getAccountStatus()
            )
            // Color.parseColor throws IllegalArgumentException if planColor is not a color format
            // it recognizes.
            val parsedColor = Color.parseColor(planColor)
            binding.expiryPremiumLabel.run {
                // mutate() gives this view its own drawable state, so the tint does not spread to
                // other views that share the same background resource.
                root.background = root.background.mutate().apply {
                    this.setTint(parsedColor)
                }
                ivPremium.applyTint(parsedColor)
                tvAccountStatus.text = planInfoText
                tvAccountStatus.setTextColor(parsedColor)
            }
        }
    }

    override fun createPresenter() {
        // documentIds and the delete, fetch, link and unlink use cases are not declared in this
        // class. lifecycleScope ties the presenter's coroutines to this fragment's lifecycle.
        presenter = DocumentMenuPresenter(
            editDocumentsUseCase,
            deleteDocumentUseCase,
            fetchAccountStatusUseCase,
            documentIds,
            fetchDocByIdUseCase,
            linkDocUseCase,
            unlinkDocUseCase,
            lifecycleScope
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogDocMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val presenter = presenter as DocumentMenuPresenter
        // Collection runs in the fragment's lifecycleScope until the fragment is destroyed, and
        // every emitted state is routed through onMenuViewStateChange.
        lifecycleScope.launch {
            presenter.screenState.collect {
                onMenuViewStateChange(state = it)
            }
        }
        super.onViewCreated(view, savedInstanceState)
        initListeners(view)
        renderDocDetails()
    }

    private fun onMenuViewStateChange(state: DocumentMenuPresenter.DocumentMenuViewState) {
        // Each presenter state maps to one UI reaction. States not listed fall through to the
        // empty else branch and are ignored here.
        when (state) {
            is DocumentMenuPresenter.DocumentMenuViewState.ArchiveComplete -> onArchiveComplete(
                state.documents
            )

            is DocumentMenuPresenter.DocumentMenuViewState.UnarchiveComplete -> onUnarchiveComplete(
                state.documents
            )

            is DocumentMenuPresenter.DocumentMenuViewState.ShowCreateTask -> showCreateTask(
                state.document
            )

            is DocumentMenuPresenter.DocumentMenuViewState.ShowError -> showMessage(
                state.msgKey
            )

            is DocumentMenuPresenter.DocumentMenuViewState.ShowLicenseError -> MemberPermissionUtil.showPermissionError(
                requireContext()
            )

            is DocumentMenuPresenter.DocumentMenuViewState.ShowExpirationDialog -> showExpirationDialog()
            is DocumentMenuPresenter.DocumentMenuViewState.SetExpiryComplete -> dismissWithActionSuccess()
            is DocumentMenuPresenter.DocumentMenuViewState.ShowPremiumInfo -> showPremiumInfo(
                state.premiumFeature
            )

            is DocumentMenuPresenter.DocumentMenuViewState.ShowShareModeSelection -> showShareModeSelection(
                state.documentIds
            )

            is DocumentMenuPresenter.DocumentMenuViewState.InitiateDownload -> downloadFiles(
                state.documents
            )

            is DocumentMenuPresenter.DocumentMenuViewState.InitiatePrint -> initiatePrint(state.documents)
            is DocumentMenuPresenter.DocumentMenuViewState.InitiateShareToContacts -> {
                // The share-with-contacts hand-off starts before the menu closes as a successful
                // action.
                initiateShareWithContacts(state.documentIds)
                dismissWithActionSuccess()
            }

            is DocumentMenuPresenter.DocumentMenuViewState.UpdateView -> {
                // One UpdateView state sets the visibility of all five optional rows at once, so
                // the presenter decides which rows apply to the current selection.
                showArchive(state.isArchiveVisible)
                showMoveToDashboard(state.isUnarchiveVisible)
                showPrintOption(state.isPrintVisible)
                showTaskOption(state.isTaskVisible)
                showExpiryOption(state.isExpiryVisible)
            }

            else -> {}
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Fires on every dismissal, whether the user closed the menu or an action finished.
        eventListener?.onMenuDismiss()
        super.onDismiss(dialog)
    }

    private fun initListeners(view: View) {
        val presenter = presenter as DocumentMenuPresenter
        // The share, task, download, delete and expiry rows are reached through binding, while
        // archive, unread and print are looked up by id on the root view. Every row only forwards
        // the click to the presenter; close is the only click handled locally.
        binding.shareContainer.setOnClickListener {
            presenter.onShareClick()
        }
        view.findViewById<ViewGroup>(R.id.archive_container)
            .setOnClickListener {
                presenter.onArchiveClick()
            }
        view.findViewById<ViewGroup>(R.id.mark_as_unread_container)
            .setOnClickListener {
                presenter.onMarkAsUnreadClick()
            }
        view.findViewById<ViewGroup>(R.id.print_container)
            .setOnClickListener {
                presenter.onPrintClick()
            }
        binding.taskContainer.setOnClickListener {
            presenter.onTaskClick()
        }
        binding.downloadContainer.setOnClickListener {
            presenter.onDownloadClick()
        }
        binding.deleteContainer.setOnClickListener {
            presenter.onDeleteClick()
        }

        binding.expiryContainer.setOnClickListener {
            presenter.onSetExpiryClick()
        }
        binding.closeImg.setOnClickListener {
            dismiss()
        }
    }

    private fun onArchiveComplete(docsArchived: List<Document>) {
        // An empty list shows no message and sends no event, but the menu still closes as a
        // success. With 3 documents the message is "3 " plus documents_archived; with 1 it is the
        // document_archived string alone.
        if (docsArchived.isNotEmpty()) {
            val message =
                if (docsArchived.size > 1) {
                    "${docsArchived.size} ${ResourceHelper.get(R.string.documents_archived)}"
                } else {
                    ResourceHelper.get(R.string.document_archived)
                }
            showMessage(message)

            // Records the archive with the document library as source and the number of archived
            // documents.
            MixpanelProvider.sendEvent(
                MixpanelEvent
                    .builderFor(
                        MixpanelKeys.Client.DOCUMENT_ARCHIVED
                    )
                    .addProperty(
                        MixpanelKeys.SOURCE,
                        MixpanelKeys.Client.ArchiveSource.DOC_LIBRARY
                    )
                    .addProperty(
                        MixpanelKeys.Client.NUMBER_OF_DOCUMENTS,
                        docsArchived.size
                    )
            )
        }
        dismissWithActionSuccess()
    }

    private fun onUnarchiveComplete(docsUnarchived: List<Document>) {
        // Same counting rule as archiving: 2 documents give "2 " plus documents_unarchived, and an
        // empty list skips both the message and the event.
        if (docsUnarchived.isNotEmpty()) {
            val message =
                if (docsUnarchived.size > 1) {
                    "${docsUnarchived.size} ${ResourceHelper.get(R.string.documents_unarchived)}"
                } else {
                    ResourceHelper.get(R.string.document_unarchived)
                }

            showMessage(message)
            MixpanelProvider.sendEvent(
                MixpanelEvent
                    .builderFor(
                        MixpanelKeys.Client.DOCUMENT_UNARCHIVED
                    )
                    .addProperty(
                        MixpanelKeys.SOURCE,
                        MixpanelKeys.Client.ArchiveSource.DOC_LIBRARY
                    )
                    .addProperty(
                        MixpanelKeys.Client.NUMBER_OF_DOCUMENTS,
                        docsUnarchived.size
                    )
            )
        }
        dismissWithActionSuccess()
    }

    private fun showCreateTask(document: Document) {
        // The tag lookup stops a second task dialog from stacking on a visible one. If a fragment
        // with that tag exists but is not visible, a new one is still shown.
        val reminderTaskDialog =
            requireActivity().supportFragmentManager
                .findFragmentByTag("ReminderTaskDetailDialog")
        val isVisible = reminderTaskDialog?.isVisible ?: false
        if (reminderTaskDialog == null || !isVisible) {
            ReminderTaskEditDialog
                .getInstanceForCreate(
                    document.fId,
                    document.title,
                    object : ReminderTaskEditDialog.TaskEditDialogListener {
                        // The menu closes only once a reminder is actually created. Cancelling the
                        // task dialog leaves the menu open.
                        override fun onReminderCreated(reminderId: String) {
                            dismissWithActionSuccess()
                        }
                    }
                )
                .show(
                    requireActivity().supportFragmentManager,
                    "ReminderTaskDetailDialog"
                )
        }
    }

    private fun showShareModeSelection(documentIds: List<String>) {
        // Follows the same tag check as the task dialog to avoid a duplicate share dialog.
        val shareDialog = requireActivity().supportFragmentManager
            .findFragmentByTag("DocumentShareDialog")
        val isVisible = shareDialog?.isVisible ?: false
        if (shareDialog == null || !isVisible) {
            DocumentShareDialog.newInstance(
                documentIds
            ).show(
                requireActivity().supportFragmentManager,
                "DocumentShareDialog"
            )
        }
        // Unlike task creation, the menu closes right away, whether or not a new share dialog was
        // shown.
        dismissWithActionSuccess()
    }

    private fun showArchive(shouldShowArchive: Boolean) {
        // view is nullable here, so calls arriving before the view exists or after it is destroyed
        // are skipped; the separator below follows the archive row's visibility.
        view?.findViewById<ViewGroup>(R.id.archive_container)?.visibility =
            if (shouldShowArchive) View.VISIBLE else View.GONE
        binding.separator1.visibility = if (!shouldShowArchive) View.GONE else View.VISIBLE
    }

    private fun showMoveToDashboard(shouldShowMoveToDashboard: Boolean) {
        view?.findViewById<ViewGroup>(R.id.mark_as_unread_container)?.visibility =
            if (shouldShowMoveToDashboard) View.VISIBLE else View.GONE
    }

    private fun showPrintOption(shouldShowPrint: Boolean) {
        view?.findViewById<ViewGroup>(R.id.print_container)?.visibility =
            if (shouldShowPrint) View.VISIBLE else View.GONE
    }

    private fun showExpirationDialog() {
        // Nothing is shown if the fragment is not attached to an activity.
        activity?.let { activity ->
            MaterialDialog(activity)
                .customView(R.layout.dialog_change_expiration_date)
                .positiveButton(
                    R.string.save
                ) {
                    // On save, the picker's date is read through the date extension and handed to
                    // the presenter. The presenter's SetExpiryComplete state is what dismisses
                    // this menu.
                    val picker = it.findViewById<DatePicker>(R.id.change_expiration_date)
                    (presenter as DocumentMenuPresenter).setExpirationDate(picker.date)
                }.also { dialog: MaterialDialog ->
                    val picker = dialog.findViewById<DatePicker>(R.id.change_expiration_date)
                    val typeFace =
                        Typeface.create(ResourceHelper.getFont(R.font.regular_font), Typeface.BOLD)
                    picker.applyTypeFace(
                        typeFace
                    )
                    // Setting the minimum to the current time keeps past days from being chosen.
                    picker.minDate = Date().time
                    dialog.show()
                }
        }
    }

    private fun initiatePrint(document: List<Document>) {
        // The menu is dismissed before the print intent is handed to the listener to launch.
        dismiss()
        eventListener?.navigateTo(
            ShareDocumentActivity.getPrintIntent(requireContext(), document)
        )
    }

    private fun showTaskOption(shouldShowTask: Boolean) {
        binding.taskContainer.visibility = if (shouldShowTask) View.VISIBLE else View.GONE
    }

    /**
     * Delete handling first runs the base class behavior, then tells the host.
     */
    override fun deleteComplete() {
        super.deleteComplete()
        eventListener?.onDeleteComplete()
    }

    override fun dismissWithActionSuccess() {
        // Every successful action ends here, after the base class handling, so the host can
        // refresh.
        super.dismissWithActionSuccess()
        eventListener?.onMenuDismissAfterAction()
    }

    private fun renderDocDetails() {
        val size: String = getSizeText(0L)
        // Title and thumbnail come from presenter.firstDoc only when exactly one id was passed.
        val singleDocument: Document? =
            if (documentIds.size == 1) {
                presenter.firstDoc
            } else {
                null
            }
        // With several ids, or if firstDoc is null, the title is the count format string. For
        // example, 4 ids gives the fileeebox_documents_count text filled with 4.
        val title =
            singleDocument?.title ?: String.format(
                ResourceHelper.get(R.string.fileeebox_documents_count),
                documentIds.size
            )
        val docImgPath = singleDocument?.thumbnailPath
        binding.run {
            docTitle.text = title
            this.docSize.text = size
            // Without a thumbnail path, the placeholder image is tinted instead of loaded.
            if (docImgPath != null) {
                docImg.load(path = docImgPath)
            } else {
                docImg.applyTint(
                    (
                        ResourceHelper.getColor(R.color.dark_alpha_99)
                    )
                )
            }
        }
    }

    private fun showPremiumInfo(premiumFeature: PremiumFeature) {
        // Opens the premium explanation screen for the feature the presenter reported as locked.
        startActivity(PremiumInfoActivity.getIntent(requireContext(), premiumFeature))
    }

    /**
     * navigateTo receives the print intent, onDeleteComplete follows deleteComplete, onMenuDismiss
     * follows any dismissal and onMenuDismissAfterAction follows dismissWithActionSuccess.
     */
    interface EventListener {

        fun navigateTo(intent: Intent)

        fun onDeleteComplete()

        fun onMenuDismiss()

        fun onMenuDismissAfterAction()
    }
}
