/*
 * Shows a bottom sheet that asks the user to delete a list of documents and drives the deletion
 * through a DeleteDocPresenter. newInstance packs the ids and a sheet state into the arguments.
 * onCreate reads the ids back and builds the presenter on the fragment's lifecycle scope.
 * onViewCreated starts collecting the presenter's screen states before calling
 * presenter.onViewCreated. handleViewState turns each state into a progress bar, a toast, a
 * permission dialog, or a listener call followed by closing, while the delete button hands the
 * checkbox value to the presenter.
 */
package com.dorbenor.android.views.documents

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.coroutineScope
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDeleteDocBinding
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.android.views.utils.MemberPermissionUtil
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.presenters.documents.DeleteDocPresenter
import kotlinx.coroutines.launch

class DeleteDocumentsDialog : RoundedBottomSheetDialog() {

    /**
     * Public and lateinit, so it exists only after onCreate has run; reading it earlier throws.
     */
    lateinit var presenter: DeleteDocPresenter
    private lateinit var documentIds: List<String>
    private var listener: DeleteDocumentsDialogListener? = null

    private lateinit var dialogBinding : LayoutDeleteDocBinding

    /**
     * Both use cases are taken from the shared DI container when the fragment is constructed and
     * are passed into the presenter in onCreate.
     */
    private val fetchDocIdUse = DIContainer.fetchDocByIdUseCase
    private val deleteUseCase = DIContainer.deleteDocumentUseCase

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(false)
            return this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing id list fails at once with IllegalArgumentException, so the dialog has to be
        // built through newInstance or with the same argument key.
        documentIds = requireArguments().getStringArrayList(ARG_DOCUMENT_IDS)
            ?: throw IllegalArgumentException("DocumentId not provided")
        presenter = DeleteDocPresenter(
            deleteDocumentUseCase = deleteUseCase,
            fetchDocByIdUseCase = fetchDocIdUse,
            documentIds = documentIds,
            scope = lifecycle.coroutineScope
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialogBinding = LayoutDeleteDocBinding.inflate(inflater, container, false)
        return dialogBinding.root
    }

    override fun onDialogShown() {
        super.onDialogShown()
        // The !! throws if the behavior is not available yet; the state comes from the arguments,
        // and Bundle.getInt gives 0 when the key is absent.
        dialogBehavior!!.apply {
            isFitToContents = false
            state = requireArguments().getInt(ARG_PANEL_STATE)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The state collector is launched before presenter.onViewCreated is called, so collection
        // has already started when the presenter begins its work.
        initListeners()
        presenter.onViewCreated()
    }

    fun initListeners() {
        // This runs in the fragment's lifecycle scope, not the view's, and ends only when that
        // scope is cancelled.
        lifecycle.coroutineScope.launch {
            presenter.getScreenState().collect { handleViewState(it) }
        }
        with(dialogBinding) {
            imgBack.setOnClickListener { dismiss() }
            cancelButton.setOnClickListener { dismiss() }
            deleteButton.setOnClickListener {
                // The checkbox value is passed through unchanged; what it changes is left to the
                // presenter.
                presenter.performDelete(skipDeleteConfirmation.isChecked)
            }
        }
    }

    fun showProgress() {
        dialogBinding.progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        dialogBinding.progressBar.visibility = View.GONE
    }

    fun handleViewState(viewState: DeleteDocPresenter.DeleteDocViewState) {
        // The bar is hidden for every state, so only ShowProgress leaves it visible; ShowProgress
        // followed by ShowError shows the bar, then hides it and toasts the message.
        hideProgress()
        when (viewState) {
            DeleteDocPresenter.DeleteDocViewState.ShowProgress -> showProgress()
            is DeleteDocPresenter.DeleteDocViewState.ShowError -> {
                notifyMessage(viewState.messageId)
            }
            is DeleteDocPresenter.DeleteDocViewState.ShowDocNotFoundError -> {
                onDocNotFound()
            }

            is DeleteDocPresenter.DeleteDocViewState.ShowComplete -> {
                // The listener hears about the deletion before the sheet closes, and
                // dismissAllowingStateLoss lets it close even after state has been saved.
                listener?.onDocumentsDeleted()
                dismissAllowingStateLoss()
            }
            is DeleteDocPresenter.DeleteDocViewState.ShowLicenseError -> {
                showLicenseDialog()
            }
        }
    }

    fun notifyMessage(string : String) {
        Toast.makeText(activity, string, Toast.LENGTH_SHORT).show()
    }

    fun showLicenseDialog() {
        MemberPermissionUtil.showPermissionError(requireContext())
    }

    fun onDocNotFound() {
        notifyMessage(ResourceHelper.get(R.string.document_not_found))
        // Closes the sheet right after the not-found toast, so no further action is offered for
        // the missing document.
        dismiss()
    }

    companion object {

        /**
         * Argument keys shared by newInstance, which writes them, and onCreate and onDialogShown,
         * which read them.
         */
        private const val ARG_DOCUMENT_IDS = "ARG_DOCUMENT_IDS"
        private const val ARG_PANEL_STATE = "ARG_PANEL_STATE"

        /**
         * Creates a new instance of the bottom sheet dialog fragment.
         *
         * @param documentIds to delete
         * @param panelState behavior state for the dialog
         * @params listener - A listener for user interactions on the documents
         */
        fun newInstance(
            documentIds: List<String>,
            panelState: Int,
            listener: DeleteDocumentsDialogListener?=null
        ): DeleteDocumentsDialog {
            val sheet = DeleteDocumentsDialog()
            val args = Bundle()
            // Copied into an ArrayList because Bundle stores string lists only as ArrayList.
            args.putStringArrayList(ARG_DOCUMENT_IDS, ArrayList(documentIds))
            args.putInt(ARG_PANEL_STATE, panelState)
            sheet.arguments = args
            // The listener is kept in an instance field rather than in the arguments, so it is not
            // part of the saved fragment state.
            sheet.listener = listener
            return sheet
        }
    }

    interface DeleteDocumentsDialogListener {
        /**
         * Called when multiple documents are successfully deleted.
         */
        fun onDocumentsDeleted()
    }
}
