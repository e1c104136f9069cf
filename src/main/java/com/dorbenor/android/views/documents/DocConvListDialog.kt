/*
 * Shows, in a bottom sheet, the conversations a document is shared into, with controls for the
 * document's link and a share button. A SharedDocConvListPresenter is built from this dialog's use
 * cases and the inherited ones, and its screenStateFlow is collected in lifecycleScope. Each
 * emitted state is mapped onto view changes, confirmation dialogs or navigation. Taps on list
 * items, link buttons and confirmations go back to the presenter. The host hears of share requests
 * and dismissal through EventListener.
 */
package com.dorbenor.android.views.documents

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogDocConvListBinding
import com.dorbenor.android.utils.extensions.showDisabled
import com.dorbenor.android.utils.extensions.showEnabled
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.communication.ConversationDetailActivity
import com.dorbenor.android.views.layouts.helper.DividerItemDecorator
import com.dorbenor.android.views.utils.MemberPermissionUtil
import com.dorbenor.shared.clients.data.model.conversation.ConversationStateInfo
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.domain.conversation.FetchAllConversationsWithDocumentUseCase
import com.dorbenor.shared.clients.domain.conversation.RemoveSharedDocumentsUseCase
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.presenters.documents.SharedDocConvListPresenter
import com.dorbenor.shared.clients.presentation.presenters.documents.SharedDocConvListPresenter.SharedDocConvViewState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch

/**
 * Acts as the adapter's EventListener, so row taps and remove taps arrive here and are passed to
 * the presenter.
 */
class DocConvListDialog : BaseDocumentMenuDialog(), DocConvListAdapter.EventListener {

    lateinit var dialogBinding: DialogDocConvListBinding
    /**
     * Kept between ShowConversations states so later lists refresh the existing adapter instead of
     * building a new one.
     */
    var adapter: DocConvListAdapter? = null
    private val fetchConvDocumentsUseCase: FetchAllConversationsWithDocumentUseCase =
        DIContainer.fetchAllConversationsWithDocumentUseCase
    private val removeSharedDocUseCase: RemoveSharedDocumentsUseCase = DIContainer.removeSharedDocumentsUseCase

    /**
     * Set only by newInstance; every use goes through ?. so a null listener just skips the
     * callback.
     */
    var eventListener: EventListener? = null

    /**
     * The presenter's coroutines get lifecycleScope, so they are cancelled when this fragment is
     * destroyed.
     */
    override fun createPresenter() {
        presenter = SharedDocConvListPresenter(
            fetchConvDocumentsUseCase,
            removeSharedDocUseCase,
            deleteDocumentUseCase,
            documentIds,
            fetchDocByIdUseCase,
            linkDocUseCase,
            unlinkDocUseCase,
            scope = lifecycleScope
        )
    }

    override fun shouldShowDragHandle(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val docConvPresenter = (presenter as SharedDocConvListPresenter)
        // Collection runs in the fragment's lifecycleScope, not the view's, and is started before
        // super.onViewCreated and initListeners.
        lifecycleScope.launch {
            docConvPresenter.screenStateFlow.collect { state ->
                onDocConvViewStateChange(state)
            }
        }
        super.onViewCreated(view, savedInstanceState)
        initListeners()
    }

    private fun onDocConvViewStateChange(state: SharedDocConvViewState) {
        // Runs for every state, so the progress bar stays visible only after ShowProgress and any
        // other state clears it.
        hideProgress()
        when (state) {
            is SharedDocConvViewState.UpdateView -> {
                updateLinkView(state.isLinkActive)
                updateShareView(state.isShareAllowed)
            }
            is SharedDocConvViewState.ShowConversations -> showConversations(state.conversations)
            is SharedDocConvViewState.ShowNoConversations -> showNoConversations()
            is SharedDocConvViewState.ConfirmDeleteLink -> confirmDeleteLink(state.docTitle)
            is SharedDocConvViewState.ConfirmRemoveConv -> confirmRemoveConv(state.conversation)
            is SharedDocConvViewState.ShowLicenseError -> MemberPermissionUtil.showPermissionError(requireContext())
            is SharedDocConvViewState.ShowError -> showMessage(state.msgKey)
            is SharedDocConvViewState.ShowConversationRemoved -> Unit
            is SharedDocConvViewState.ShowProgress -> showProgress()
            is SharedDocConvViewState.NavigateToConversation -> navigateToConversation(state.conversation.conversation.fId)
        }
    }

    private fun updateLinkView(isLinkActive: Boolean) {
        dialogBinding.layoutDocConvList.shareLinkContainer.visibility =
            if (isLinkActive) View.VISIBLE
            else View.GONE
    }

    private fun updateShareView(isAllowed: Boolean) {
        if (isAllowed) {
            dialogBinding.layoutDocConvList.btnShare.showEnabled()
        } else {
            dialogBinding.layoutDocConvList.btnShare.showDisabled()
        }
    }

    private fun showConversations(convList: List<ConversationStateInfo>) {
        // When authToken is null the whole update is skipped and the list keeps whatever it showed
        // before.
        AndroidLoggedInUserProvider.authToken?.let {
            dialogBinding.layoutDocConvList.recyclerView.visibility = View.VISIBLE
            // The existing adapter is reused only while it is still the one attached to the
            // RecyclerView; it receives the new list through its notifyDataSetChanged(convList)
            // overload.
            if(adapter!= null && dialogBinding.layoutDocConvList.recyclerView.adapter == adapter)
            {
                adapter!!.notifyDataSetChanged(convList)
            }
            else
            {
                adapter = DocConvListAdapter(
                    conversationList = convList,
                    eventListener = this,
                    authToken = it
                )
                dialogBinding.layoutDocConvList.recyclerView.layoutManager = LinearLayoutManager(context)
                // The divider is added only on this path, and only when a new adapter is attached,
                // so repeated lists normally take the reuse branch above and add no extra
                // dividers.
                dialogBinding.layoutDocConvList.recyclerView.addItemDecoration(DividerItemDecorator(requireContext(), 1, false))
                dialogBinding.layoutDocConvList.recyclerView.adapter = adapter
            }
        }

    }

    private fun showNoConversations() {
        dialogBinding.layoutDocConvList.recyclerView.visibility = View.GONE
        // The dialog closes when there is nothing to show: no conversations and a hidden link
        // container. While a link is active it stays open so the link can still be copied or
        // removed. dismissAllowingStateLoss lets this run even after the state has been saved.
        if (dialogBinding.layoutDocConvList.shareLinkContainer.visibility != View.VISIBLE) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialogBinding = DialogDocConvListBinding.inflate(inflater, container, false)
        return dialogBinding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The host is notified before the base dismissal runs, whether the dialog was closed by
        // the back button, share or an empty list.
        eventListener?.onCovDialogDismiss()
        super.onDismiss(dialog)
    }

    override fun onLinkStart() {
        showProgress()
    }

    /**
     * Link creation ends by hiding the spinner and handing the link to the inherited copyLink.
     */
    override fun onLinkComplete(link: String) {
        hideProgress()
        copyLink(link)
    }

    override fun onLinkError() {
        hideProgress()
        showMessage(ResourceHelper.get(R.string.error_try_again))
    }

    override fun onUnlinkStart() {
        showProgress()
    }

    override fun onUnlinkComplete() {
        hideProgress()
        showMessage(ResourceHelper.get(R.string.link_deactivated))
        // Hides the link row straight away instead of waiting for a new UpdateView state.
        updateLinkView(false)
    }

    fun showProgress() {
        dialogBinding.layoutDocConvList.progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        dialogBinding.layoutDocConvList.progressBar.visibility = View.GONE
    }

    override fun onItemClick(conversation: ConversationWrapper) {
        (this.presenter as SharedDocConvListPresenter).onConversationClick(conversation)
    }

    override fun onRemoveClick(item: ConversationWrapper) {
        (this.presenter as SharedDocConvListPresenter).onRemoveConversationClick(item)
    }

    private fun initListeners() {
        val docConvPresenter = (presenter as SharedDocConvListPresenter)
        dialogBinding.imgBack.setOnClickListener {
            this@DocConvListDialog.dismiss()
        }
        dialogBinding.layoutDocConvList.btnShare.setOnClickListener {
            // The listener is told to start sharing before this dialog closes, and onDismiss then
            // reports the dismissal as well.
            eventListener?.beginShare()
            this@DocConvListDialog.dismiss()
        }
        dialogBinding.layoutDocConvList.ivRemoveLink.setOnClickListener {
            docConvPresenter.onRemoveLinkClick()
        }
        dialogBinding.layoutDocConvList.copyLinkTxt.setOnClickListener {
            // A tap on the copy text asks the presenter to link the documents; the onLink
            // callbacks then drive the spinner and the copy.
            docConvPresenter.linkDocuments()
        }
    }

    private fun confirmDeleteLink(docTitle: String) {
        // Looks up the shared tag so a second confirmation is not stacked while one is already
        // visible; an invisible or missing one lets a new dialog show.
        val fragment =
            requireActivity().supportFragmentManager.findFragmentByTag("BasicConfirmationDialog")
        if (fragment == null || !fragment.isVisible) {
            BasicConfirmationDialog.newInstance(
                title = getString(R.string.delete_link_title, docTitle),
                desc = getString(R.string.delete_link_desc),
                actionText = getString(R.string.delete),
                eventListener = object : BasicConfirmationDialog.EventListener {
                    override fun onPositiveAction() {
                        // Only the positive action unlinks; the negative action leaves everything
                        // unchanged.
                        presenter.unlinkDocuments()
                    }

                    override fun onNegativeAction() {
                        // Ignore
                    }
                }
            ).show(
                requireActivity().supportFragmentManager,
                "BasicConfirmationDialog"
            )
        }
    }

    private fun confirmRemoveConv(convItem: ConversationWrapper) {
        val docConvPresenter = (presenter as SharedDocConvListPresenter)
        // Uses the same tag as confirmDeleteLink, so only one of the two confirmation kinds can be
        // visible at a time.
        val fragment =
            requireActivity().supportFragmentManager.findFragmentByTag("BasicConfirmationDialog")
        if (fragment == null || !fragment.isVisible) {
            BasicConfirmationDialog.newInstance(
                title = getString(R.string.remove_shared_doc_title, convItem.conversationDTO.title),
                desc = getString(R.string.remove_shared_doc_desc),
                actionText = getString(R.string.dialog_remove),
                eventListener = object : BasicConfirmationDialog.EventListener {
                    override fun onPositiveAction() {
                        // The captured convItem is the one from the ConfirmRemoveConv state, so
                        // the removal targets the row that was confirmed.
                        docConvPresenter.removeDocFromConv(convItem)
                    }

                    override fun onNegativeAction() {
                        // Ignore
                    }
                }
            ).show(
                requireActivity().supportFragmentManager,
                "BasicConfirmationDialog"
            )
        }
    }

    private fun navigateToConversation(id: String) {
        // A state can arrive while the fragment is detaching; this guard keeps requireContext from
        // throwing then.
        if (isAdded && !isRemoving && context != null) {
            startActivity(ConversationDetailActivity.getIntent(requireContext(), id))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is destroyed after the base teardown, once the dialog's view work has
        // ended.
        this.presenter.destroy()
    }


    override fun onDialogShown() {
        super.onDialogShown()
        // Assumes the base has set dialogBehavior before onDialogShown. With isFitToContents off,
        // the expanded state opens the sheet at full height instead of at the height of its
        // content.
        dialogBehavior!!.apply {
            isFitToContents = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Implemented by the host to start sharing and to hear when the dialog closes.
     */
    interface EventListener {
        fun beginShare()
        fun onCovDialogDismiss()
    }

    companion object {
        fun newInstance(
            documentId: String,
            eventListener: EventListener?
        ): DocConvListDialog {
            return DocConvListDialog().apply {
                this.eventListener = eventListener
                val args = Bundle()
                // The single documentId is wrapped in a one-item list under "ARG_DOCUMENT_IDS".
                args.putStringArrayList("ARG_DOCUMENT_IDS", arrayListOf(documentId))
                arguments = args
            }
        }
    }
}
