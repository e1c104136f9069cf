/*
 * Shows a document action menu tied to one conversation. newInstance stores the document IDs and
 * conversation ID in the fragment arguments and attaches a listener. createPresenter then builds a
 * ConversationMenuPresenter from those arguments, the use cases from DIContainer and the inherited
 * ones. onViewCreated collects the presenter's screenState in the dialog's lifecycleScope and
 * turns each state into a UI action. Row clicks go to the presenter, and outcomes are reported to
 * eventListener.
 */
package com.dorbenor.android.views.documents

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogDocMenuBinding
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.views.documents.export.ShareDocumentActivity
import com.dorbenor.android.views.utils.MemberPermissionUtil
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.RemoveSharedDocumentsUseCase
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.presenters.documents.ConversationMenuPresenter
import kotlinx.coroutines.launch

class ConversationMenuDialog(
) : BaseDocumentMenuDialog() {

    companion object {
        private const val ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID"

        /**
         * The listener is kept only in a field, not in the arguments Bundle, so every call through
         * it is null-safe. The ID list is copied into an ArrayList because putStringArrayList
         * requires one.
         */
        fun newInstance(documentIds: List<String>, conversationId: String, eventListener: EventListener?) : ConversationMenuDialog {
            val dialog = ConversationMenuDialog()
            dialog.eventListener = eventListener
            val args = Bundle()
            args.putStringArrayList(ARG_DOCUMENT_IDS, ArrayList(documentIds))
            args.putString(ARG_CONVERSATION_ID, conversationId)
            dialog.arguments = args

            return dialog
        }
    }

    /**
     * This is assigned in onCreateView, so renderDocDetails, initListeners and the UpdateView
     * branch may only run after the view is inflated.
     */
    lateinit var binding: DialogDocMenuBinding

    /**
     * Both use cases are read from DIContainer when the dialog is constructed and are handed to
     * the presenter.
     */
    val fetchConversationUseCase: FetchConversationUseCase = DIContainer.fetchConversationUseCase
    val removeSharedDocumentsUseCase: RemoveSharedDocumentsUseCase = DIContainer.removeSharedDocumentsUseCase

    interface EventListener {
        fun onMenuDismiss()
        fun navigateTo(intent: Intent)
        fun onDeleteComplete()
        fun onRemoveComplete()
    }

    var eventListener: EventListener? = null

    override fun createPresenter() {
        val args = requireArguments()

        // Failing here guarantees that the !! on the next line cannot throw.
        if (args.getString(ARG_CONVERSATION_ID, null) == null) {
            throw IllegalStateException("ARG_CONVERSATION_ID not provided")
        }
        // The presenter runs on this dialog's lifecycleScope, so its work stops with the dialog.
        presenter = ConversationMenuPresenter(fetchConversationUseCase,removeSharedDocumentsUseCase, args.getString(ARG_CONVERSATION_ID)!!, deleteDocumentUseCase, documentIds, fetchDocByIdUseCase, linkDocUseCase, unlinkDocUseCase, scope = this.lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DialogDocMenuBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
         val conversationMenuPresenter = presenter as ConversationMenuPresenter
        // Collection starts before super.onViewCreated, so states emitted during base setup are
        // observed.
        this.lifecycleScope.launch {
            conversationMenuPresenter.screenState.collect { onMenuViewStateChange(it) }
        }
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        renderDocDetails()
    }

    fun renderDocDetails() = with(binding) {
        val totalSize = getSizeText(0L)
        // Only a single selection shows a real title and thumbnail. With three IDs the title is
        // the count string formatted with 3. With one ID a null firstDoc or title also falls back
        // to that count string.
        val singleDoc = if (documentIds.size == 1) presenter.firstDoc else null
        val title = singleDoc?.title ?: String.format(ResourceHelper.get(R.string.fileeebox_documents_count), documentIds.size)
        val imageUrl = singleDoc?.thumbnailPath

        docTitle.text = title
        docSize.text = totalSize
        if (imageUrl != null) {
            docImg.load(imageUrl)
        } else {
            // Without a thumbnail URL, the default image is tinted instead of loaded.
            docImg.applyTint(ResourceHelper.getColor(R.color.dark_alpha_99))
        }
    }

    fun initListeners() = with(binding) {
        val conversationMenuPresenter = presenter as ConversationMenuPresenter

        // These rows are hidden because this menu offers only remove, download, print and delete
        // for conversation documents.
        shareContainer.visibility = View.GONE
        archiveContainer.visibility = View.GONE
        taskContainer.visibility = View.GONE
        expiryContainer.visibility = View.GONE
        markAsUnreadContainer.visibility = View.GONE
        separator1.visibility = View.GONE

        removeFromSpaceContainer.run {
            visibility = View.VISIBLE
            setOnClickListener { conversationMenuPresenter.onRemoveFromSpaceClick() }
        }

        downloadContainer.setOnClickListener { conversationMenuPresenter.onDownloadClick() }
        printContainer.setOnClickListener { conversationMenuPresenter.onPrintClick() }
        deleteContainer.setOnClickListener { conversationMenuPresenter.onDeleteClick() }

        closeImg.setOnClickListener {
            eventListener?.onMenuDismiss()
            dismiss()
        }
    }

    suspend fun onMenuViewStateChange(state: ConversationMenuPresenter.ConvMenuViewState) {
        when (state) {
            is ConversationMenuPresenter.ConvMenuViewState.InitiatePrint -> initiatePrint(state.documents)
            is ConversationMenuPresenter.ConvMenuViewState.InitiateDownload -> downloadFiles(state.documents)
            // DocRemovedFromSpace and ShowLicenseError are matched by equality rather than is, so
            // each is a single instance. The else branch ignores any other state.
            ConversationMenuPresenter.ConvMenuViewState.DocRemovedFromSpace -> removeComplete()
            is ConversationMenuPresenter.ConvMenuViewState.UpdateView -> binding.printContainer.visibility = if(state.isPrintVisible) View.VISIBLE else View.GONE
            ConversationMenuPresenter.ConvMenuViewState.ShowLicenseError -> MemberPermissionUtil.showPermissionError(requireContext())
            is ConversationMenuPresenter.ConvMenuViewState.DismissWithError -> {
                showMessage(state.msgKey)
                dismiss()
            }
            else -> {}
        }
    }

    /**
     * The base handling runs first, and only then is the listener told.
     */
    override fun deleteComplete() {
        super.deleteComplete()
        eventListener?.onDeleteComplete()
    }

    /**
     * The dialog is dismissed before the listener is notified of the removal.
     */
    fun removeComplete() {
        dismiss()
        eventListener?.onRemoveComplete()
    }

    /**
     * The print intent is not started here. It is passed to the listener after dismissal, so the
     * host decides how to navigate.
     */
    fun initiatePrint(document: List<Document>) {
        dismiss()
        eventListener?.navigateTo(ShareDocumentActivity.getPrintIntent(requireContext(), document))
    }
}
