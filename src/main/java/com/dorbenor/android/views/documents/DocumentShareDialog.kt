/*
 * Shows a dialog of share actions for one or more documents and turns the presenter's view states
 * into UI work. The presenter is always treated as a ShareDocMenuPresenter: onViewCreated collects
 * its sharedScreenState flow, and initListeners sends each option-row click back to it. The link
 * flow runs through onLinkStart, onLinkComplete and onLinkError, which share one lazily built
 * progress dialog. The optional eventListener gets onDismissAfterShare when an action finished and
 * onShareDismiss when the dialog closed without one or the link failed.
 */
package com.dorbenor.android.views.documents

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogDocShareBinding
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.views.layouts.MaterialProgressDialogBuilder
import com.dorbenor.android.views.sharedspaces.SharedSpaceSelectionActivity
import com.dorbenor.android.views.utils.MemberPermissionUtil
import com.dorbenor.shared.clients.presentation.presenters.documents.ShareDocMenuPresenter
import kotlinx.coroutines.launch

class DocumentShareDialog : BaseDocumentMenuDialog() {

    lateinit var binding: DialogDocShareBinding
    /**
     * Built on the first onLinkStart and reused afterwards; closed by the link callbacks and again
     * in onDismiss.
     */
    var linkProgressDialog: MaterialDialog? = null
    /**
     * Set by newInstance and kept only in this field, not in the arguments bundle.
     */
    var eventListener: EventListener? = null

    companion object {
        fun newInstance(documentIds: List<String>, eventListener: EventListener? = null): DocumentShareDialog =
            DocumentShareDialog().apply {
                this.eventListener = eventListener
                arguments = Bundle().apply {
                    // ArrayList(...) copies the caller's list, since putStringArrayList needs an
                    // ArrayList.
                    putStringArrayList("ARG_DOCUMENT_IDS", ArrayList(documentIds))
                }
            }
    }

    override fun createPresenter() {
        // The presenter gets the fragment's lifecycleScope, not a view-scoped one.
        presenter = ShareDocMenuPresenter(
            documentIds,
            deleteDocumentUseCase,
            fetchDocByIdUseCase,
            linkDocUseCase,
            unlinkDocUseCase,
            lifecycleScope
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogDocShareBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (presenter as ShareDocMenuPresenter).let { shareDocPresenter ->
            lifecycleScope.launch {
                // The collector is launched before super.onViewCreated and initListeners, and it
                // runs in the fragment's lifecycleScope until that lifecycle is destroyed.
                shareDocPresenter.sharedScreenState.collect {
                    onShareViewStateChange(it)
                }
            }
        }
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        renderDocDetails()
    }

    fun onShareViewStateChange(state: ShareDocMenuPresenter.ShareDocViewState?) {
        // A null state or an unlisted state falls to the else branch and is ignored.
        when (state) {
            is ShareDocMenuPresenter.ShareDocViewState.ShowError -> showMessage(state.msgKey)
            is ShareDocMenuPresenter.ShareDocViewState.UpdateView -> {
                // Both visibilities come from the same UpdateView state, so each emission sets the
                // unlink row and the space row together.
                updateUnlinkOption(state.unlinkVisible)
                updateSpaceOption(state.shareToSpaceVisible)
            }
            is ShareDocMenuPresenter.ShareDocViewState.DismissView -> dismissView()
            is ShareDocMenuPresenter.ShareDocViewState.ShowLicenseError -> {
                MemberPermissionUtil.showPermissionError(requireContext())
            }
            is ShareDocMenuPresenter.ShareDocViewState.InitiateDownload -> {
                downloadFiles(state.documents)
            }
            is ShareDocMenuPresenter.ShareDocViewState.InitiateShareToContacts -> {
                initiateShareWithContacts(state.documentIds)
                // This branch notifies the listener right away but does not dismiss the dialog
                // itself.
                eventListener?.onDismissAfterShare()
            }
            is ShareDocMenuPresenter.ShareDocViewState.InitiateShareToSpaces -> {
                initiateShareInDorbenorSpaces(state.documentIds)
            }
            else -> {}
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Closes the progress dialog so that it does not stay on screen after this dialog is gone.
        linkProgressDialog?.dismiss()
        super.onDismiss(dialog)
    }

    override fun dismissView() {
        super.dismissView()
        eventListener?.onShareDismiss()
    }

    override fun dismissWithActionSuccess() {
        super.dismissWithActionSuccess()
        eventListener?.onDismissAfterShare()
    }

    fun renderDocDetails() {
        // For a single id the title and thumbnail come from presenter.firstDoc. For several ids,
        // such as 3, the title is the count string formatted with 3, and the image is tinted
        // instead of loaded.
        val size = getSizeText(0)
        val doc = if (documentIds.size == 1) {
            presenter.firstDoc
        } else {
            null
        }
        // If firstDoc is null even for a single id, the count text is shown with 1.
        val docTitle = doc?.title ?: String.format(
            ResourceHelper.get(R.string.fileeebox_documents_count),
            documentIds.size
        )
        val imageUrl = doc?.thumbnailPath
        binding.docTitle.text = docTitle
        binding.docSize.text = size
        // If there is no thumbnail path, the tint is applied in place of an image.
        if (imageUrl != null) {
            binding.docImg.load(imageUrl)
        } else {
            binding.docImg.applyTint(ResourceHelper.getColor(R.color.dark_alpha_99))
        }
    }

    fun updateUnlinkOption(visible: Boolean) {
        binding.shareUnlinkContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun updateSpaceOption(visible: Boolean) {
        binding.shareSpaceContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun initListeners() {
        (presenter as ShareDocMenuPresenter).let { shareDocPresenter ->
            binding.shareSpaceContainer.setOnClickListener {
                shareDocPresenter.onShareToSpaceClick()
            }
            binding.shareContactContainer.setOnClickListener {
                shareDocPresenter.onShareToContactClick()
            }
            binding.shareLinkContainer.setOnClickListener {
                shareDocPresenter.linkDocuments()
            }
            binding.shareUnlinkContainer.setOnClickListener {
                shareDocPresenter.unlinkDocuments()
            }
            binding.exportContainer.setOnClickListener {
                shareDocPresenter.onExportClick()
            }
            binding.closeImg.setOnClickListener {
                // Closing with the X counts as a dismissal without a share, so onShareDismiss is
                // sent rather than onDismissAfterShare.
                dismiss()
                eventListener?.onShareDismiss()
            }
        }
    }

    override fun onUnlinkComplete() {
        showMessage(ResourceHelper.get(R.string.link_deactivated))
        dismiss()
        eventListener?.onDismissAfterShare()
    }

    override fun onLinkComplete(link: String) {
        // The link is copied, offered through the system chooser, and only then is the dialog
        // dismissed. The progress dialog is closed last, and onDismiss closes it too.
        copyLink(link)
        showNativeChooser(link)
        dismiss()
        eventListener?.onDismissAfterShare()
        linkProgressDialog?.dismiss()
    }

    override fun onLinkError() {
        // A failed link shows a retry message and reports onShareDismiss, not a completed share.
        showMessage(ResourceHelper.get(R.string.error_try_again))
        linkProgressDialog?.dismiss()
        dismiss()
        eventListener?.onShareDismiss()
    }

    fun initiateShareInDorbenorSpaces(documentIds: List<String>) {
        // The selected ids are passed to the space-selection screen before this dialog closes.
        startActivity(SharedSpaceSelectionActivity.getIntent(requireContext(), documentIds))
        dismiss()
        eventListener?.onDismissAfterShare()
    }

    override fun onLinkStart() {
        // Creates the progress dialog only when none exists, so repeated link attempts reuse it.
        // Touching outside it does not cancel it.
        linkProgressDialog ?: kotlin.run {
            linkProgressDialog = MaterialProgressDialogBuilder(requireContext())
                .progress(true)
                .progressStyle(true, false)
                .build()
                .cancelOnTouchOutside(false)
                .title(R.string.preparing_link)
        }
        linkProgressDialog!!.show()
    }

    fun showNativeChooser(link: String) {
        // Builds a plain-text ACTION_SEND that carries the link as its text plus a fixed subject,
        // wrapped in a chooser with its own title.
        val sharingIntent = Intent()
        sharingIntent.action = Intent.ACTION_SEND
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link)
        sharingIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            ResourceHelper.get(R.string.share_extra_message)
        )
        sharingIntent.type = "text/plain"
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_link)))
    }

    interface EventListener {
        /**
         * Both callbacks have empty default bodies, so an implementer overrides only the one it
         * needs.
         */
        fun onDismissAfterShare() {}
        fun onShareDismiss() {}
    }
}
