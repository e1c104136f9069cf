/*
 * Shows a bottom-sheet menu for actions on one or more documents, identified by the ids passed in
 * its arguments. The subclass builds the presenter, and the presenter's link and delete state
 * flows are sent to hooks that subclasses can override. Downloads start a DownloadWorker batch and
 * keep its id. The shared DownloadProgressNotifier flow is filtered by that id to show, update,
 * fail or close a progress dialog, and the finished files are offered through a system chooser.
 * createPresenter must assign presenter during onCreate, before onViewCreated collects its flows
 * and before onDismiss destroys it.
 */
package com.dorbenor.android.views.documents

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.network.services.DownloadProgressNotifier
import com.dorbenor.android.repository.network.services.DownloadProgressNotifier.DownloadProgress
import com.dorbenor.android.simpleimport.R
import utils.PermissionUtil
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.android.views.documents.export.DownloadProgressDialog
import com.dorbenor.android.workers.DownloadWorker
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.domain.documents.share.ShareDocLinkUseCase
import com.dorbenor.shared.clients.domain.documents.share.ShareDocUnlinkUseCase
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.presenters.documents.BaseShareDocPresenter
import com.dorbenor.shared.clients.presentation.presenters.documents.BaseShareDocPresenter.DeleteDocState
import com.dorbenor.shared.clients.presentation.presenters.documents.BaseShareDocPresenter.DocLinkState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch

/**
 * Also acts as the listener for its own DownloadProgressDialog, so cancelling or dismissing that
 * dialog calls back into this sheet.
 */
abstract class BaseDocumentMenuDialog : RoundedBottomSheetDialog(),
    DownloadProgressDialog.EventListener {
    /**
     * Assigned only in onCreate. It is never empty afterwards, because missing or empty arguments
     * throw first.
     */
    var documentIds: List<String> = emptyList()
        private set
    val fetchDocByIdUseCase: FetchDocByIdUseCase by lazy { DIContainer.fetchDocByIdUseCase }
    val deleteDocumentUseCase: DeleteDocumentUseCase by lazy { DIContainer.deleteDocumentUseCase }
    /**
     * Must be set by createPresenter. onViewCreated and onDismiss read it and would throw if it
     * were still uninitialized.
     */
    protected lateinit var presenter: BaseShareDocPresenter

    /**
     * Holds the id of the batch most recently started by download. Progress events for any other
     * batch are ignored.
     */
    private var currentBatchId: String = ""
    protected var downloadProgressDialog: DownloadProgressDialog? = null

    /**
     * Registered only below API level Q and otherwise stays null, so the safe-call launches do
     * nothing on newer devices.
     */
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null
    val linkDocUseCase: ShareDocLinkUseCase = DIContainer.shareDocLinkUseCase
    val unlinkDocUseCase: ShareDocUnlinkUseCase = DIContainer.shareDocUnlinkUseCase
    private val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    /**
     * Holds the action that checkPermission is waiting to run until the permission result arrives.
     * It is cleared when the user cancels after declining.
     */
    private var onPermissionGranted: (() -> Unit)? = null

    abstract fun createPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The check runs before super.onCreate, so a dialog created without ids fails immediately
        // with a clear message.
        if (arguments?.getStringArrayList(ARG_DOCUMENT_IDS).isNullOrEmpty()) throw IllegalArgumentException(
            "DocumentMenuDialog : DocumentIds must be provided"
        )

        // The !! cannot fail here, because the check above already rejected a null or empty list.
        documentIds = arguments?.getStringArrayList(ARG_DOCUMENT_IDS)!!

        super.onCreate(savedInstanceState)
        // Runs after the base onCreate and before the view exists, so presenter is set before
        // onViewCreated uses it.
        createPresenter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // registerForActivityResult has to be called before the fragment is created, which is why
        // registration happens in onAttach.
        initLaunchers()
    }

    private fun initLaunchers() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestPermissionLauncher =
                registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
                    if (isGranted) {
                        onPermissionGranted?.invoke()
                    } else {
                        // On denial, the helper receives a retry callback that relaunches the same
                        // request and a cancel callback that drops the pending action.
                        PermissionUtil.handlePermissionDeclined(
                            requireActivity(),
                            permission,
                            ResourceHelper.get(R.string.permission_required_write_storage_desc),
                            ResourceHelper.get(R.string.permission_required_write_storage_declined),
                            retryFunction = {
                                requestPermissionLauncher?.launch(permission)
                            },
                            cancelFunction = { onPermissionGranted = null }
                        )
                    }
                }
        }
    }

    protected fun showDialog(dialog: DialogFragment, tag: String) {
        // Does nothing when this sheet is not visible, or when a fragment with the same tag is
        // already visible, so repeated events cannot stack duplicate dialogs.
        if (!isVisible) return
        requireActivity().supportFragmentManager.findFragmentByTag(tag)?.let {
            if (it.isVisible) return
        }
        // The show is posted to the view's message queue, so it runs after the current work
        // finishes. If the view is already gone, nothing is shown.
        view?.post {
            dialog.show(requireActivity().supportFragmentManager, tag)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Three collectors run in the fragment's lifecycleScope and are cancelled with it.
        // Download events arrive from a notifier shared across the app, not from the presenter.
        lifecycleScope.launch {
            DownloadProgressNotifier.downloadState.collect {
                onDownloadProgressChange(it)
            }
        }

        lifecycleScope.launch {
            presenter.linkDocState.collect {
                onLinkStateChange(it)
            }
        }
        lifecycleScope.launch {
            presenter.deleteDocStateFlow.collect {
                onDeleteDocStateChange(it)
            }
        }
        // Called only after the presenter flows have collectors launched.
        presenter.onViewCreated()
    }

    /**
     * On success, a toast is shown first and then deleteComplete runs, which by default dismisses
     * the sheet.
     */
    private suspend fun onDeleteDocStateChange(it: DeleteDocState) {
        when (it) {
            is DeleteDocState.ConfirmDelete -> confirmDelete(it.docIds)
            DeleteDocState.Error -> showMessage(ResourceHelper.get(R.string.action_fail_retry))
            DeleteDocState.Success -> {
                showMessage(ResourceHelper.get(R.string.document_has_been_deleted))
                deleteComplete()
            }
        }
    }

    /**
     * Uses a fixed tag, so showDialog will not open a second confirmation while one is visible.
     * Confirming the deletion ends in deleteComplete.
     */
    private fun confirmDelete(documentIds: List<String>) {
        showDialog(
            DeleteDocumentsDialog.newInstance(
                documentIds,
                3,
                object : DeleteDocumentsDialog.DeleteDocumentsDialogListener {
                    override fun onDocumentsDeleted() = deleteComplete()
                }),
            "DeleteDocumentsDialog"
        )
    }

    /**
     * Open so that a subclass can do more than close the sheet once deletion finishes.
     */
    protected open fun deleteComplete() = dismiss()

    /**
     * Expands the sheet fully as soon as it is shown.
     */
    override fun onDialogShown() {
        super.onDialogShown()
        //dialogBehaviour should not be null here
        dialogBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
    }

    protected fun showMessage(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun onCancelDownload() {
        stopCurrentDownload()
    }

    /**
     * Creates the progress dialog only if none exists, so a repeated Start for the same batch
     * keeps the dialog that is already open.
     */
    protected fun showDownloadStart() {
        if (downloadProgressDialog == null) {
            val dialog: DownloadProgressDialog = DownloadProgressDialog.getInstance(this)
            downloadProgressDialog = dialog
            dialog.show(requireActivity().supportFragmentManager, DownloadProgressDialog.TAG)
        }
    }

    protected fun showDownloadError() {
        downloadProgressDialog?.publishError()
    }

    protected fun showDownloadUpdate(
        progressPercentage: Int,
        currentItem: Int,
        queueSize: Int
    ) {
        downloadProgressDialog?.publishProgress(progressPercentage, currentItem, queueSize)
    }

    /**
     * Clearing the reference lets the next batch's Start create a new progress dialog.
     */
    protected fun showDownloadEnd() {
        downloadProgressDialog?.dismiss()
        downloadProgressDialog = null
    }

    /**
     * The progress dialog closed itself, so only the reference is dropped before this menu is
     * closed.
     */
    override fun onDismissDownload() {
        downloadProgressDialog = null
        dismissWithActionSuccess()
    }

    protected fun copyLink(link: String) {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip gets a fixed label, and the link is copied as plain text.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", link))

        showMessage(ResourceHelper.get(R.string.link_copied))
    }

    /**
     * Integer division picks the unit, while floating-point division gives the number shown. For
     * example, 512000 bytes gives 500 KB, so it is shown as 500.0 in KB. 5242880 bytes gives 5120
     * KB, which is at least 1024, so it is shown as 5.0 in MB. Sizes below 1 KB show a fraction of
     * a KB, such as 0.5 for 512 bytes.
     */
    protected fun getSizeText(totalSize: Long): String {
        return if (totalSize / 1024 < 1024) {
            String.format(ResourceHelper.get(R.string.document_size_kb), totalSize / 1024.0)
        } else {
            String.format(
                ResourceHelper.get(R.string.document_size_mb),
                totalSize / 1024.0 / 1024.0
            )
        }
    }

    /**
     * NoNetwork is handled here with a toast. A null state is ignored, and every other state goes
     * to its hook.
     */
    private fun onLinkStateChange(linkState: DocLinkState?) {
        when (linkState) {
            is DocLinkState.LinkError -> onLinkError()
            is DocLinkState.Linked -> {
                onLinkComplete(linkState.shareLink)
            }
            is DocLinkState.Unlinked -> onUnlinkComplete()
            is DocLinkState.LinkProgress -> onLinkStart()
            is DocLinkState.NoNetwork -> showMessage(ResourceHelper.get(R.string.no_internet))
            is DocLinkState.UnlinkProgress -> onUnlinkStart()
            null -> {
            }
        }
    }

    /**
     * These hooks are empty by default, and subclasses override the ones they need.
     */
    protected open fun onLinkComplete(link: String) {
    }

    protected open fun onLinkError() {
    }

    protected open fun onLinkStart() {
    }

    protected open fun onUnlinkComplete() {
    }

    protected open fun onUnlinkStart() {
    }

    /**
     * Opens sharing with contacts for the given ids and closes this menu right away.
     */
    protected fun initiateShareWithContacts(documentIds: List<String>) {
        startActivity(ShareWithContactActivity.getIntent(requireContext(), documentIds))
        dismiss()
    }

    /**
     * Stops only the batch whose id is stored in currentBatchId.
     */
    fun stopCurrentDownload() {
        DownloadProgressNotifier.stopBatch(currentBatchId)
    }

    /**
     * Returns without starting anything when offline. Otherwise currentBatchId is replaced by the
     * new batch id, so progress from any earlier batch is ignored from then on. An exportMode of
     * null or any value other than 600 or 500 starts a plain download.
     */
    protected fun download(documents: List<Document>, exportMode: Int?) {
        if (!NetworkHelper.isOnlineWithToast()) return
        // 600 exports for printing, 500 for sending by e-mail
        currentBatchId = when (exportMode) {
            600 -> DownloadWorker.startForPrint(documents)
            500 -> DownloadWorker.startForEmail(documents)
            else -> DownloadWorker.start(documents)
        }
    }

    /**
     * Each event is compared with currentBatchId, because the notifier's flow carries every batch
     * and not just this dialog's.
     */
    private fun onDownloadProgressChange(progress: DownloadProgress?) {
        when (progress) {
            is DownloadProgress.Start -> {
                if (currentBatchId == progress.batchId) showDownloadStart()
            }
            is DownloadProgress.ProgressUpdate -> {
                if (currentBatchId == progress.batchId) {
                    showDownloadUpdate(
                        progress.progressPercentage, progress.currentItem, progress.queueSize
                    )
                }
            }
            is DownloadProgress.Failed -> {
                if (currentBatchId == progress.batchId) showDownloadError()
            }
            is DownloadProgress.End -> {
                if (currentBatchId == progress.batchId) {
                    // The chooser is opened before the progress dialog closes.
                    // displayShareViaDialog also dismisses this menu.
                    displayShareViaDialog(progress.uris)
                    showDownloadEnd()
                }
            }
            null -> {
            }
        }
    }

    protected fun downloadFiles(documents: List<Document>) {
        checkPermission {
            download(documents, null)
        }
    }

    /**
     * onSuccess is stored first, so the launcher callback can run it after an asynchronous grant.
     * On Q and above it runs directly. Below Q it runs at once if the permission is already held,
     * and otherwise a request is launched.
     */
    private fun checkPermission(onSuccess: () -> Unit) {
        onPermissionGranted = onSuccess
        //No need to check runtime permission for devices >= android 10 (Q).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onSuccess()
        } else {
            if (PermissionUtil.checkPermission(
                    requireContext(),
                    permission
                )
            ) {
                onPermissionGranted!!.invoke()
            } else {
                requestPermissionLauncher?.launch(permission)
            }
        }
    }

    fun removeCurrentNotification() {
        DownloadProgressNotifier.removeProgressNotification(currentBatchId)
    }

    /**
     * Removes the current batch's notification, opens the chooser, and then closes this menu with
     * state loss allowed.
     */
    protected fun displayShareViaDialog(uris: ArrayList<Uri>) {
        removeCurrentNotification()
        showNativeChooser(uris)
        dismissWithActionSuccess()
    }

    protected open fun dismissView() {
        dismiss()
    }

    /**
     * Uses dismissAllowingStateLoss, so closing still works when it is triggered after the
     * fragment's state has been saved.
     */
    protected open fun dismissWithActionSuccess() {
        dismissAllowingStateLoss()
    }

    /**
     * Destroys the presenter and closes any open progress dialog before the base dismiss handling
     * runs.
     */
    override fun onDismiss(dialog: DialogInterface) {
        presenter.destroy()
        downloadProgressDialog?.dismissAllowingStateLoss()
        downloadProgressDialog = null
        super.onDismiss(dialog)
    }

    /**
     * The share intent is the chooser's main target, and the view intent is offered as an extra
     * option at the top of the list.
     */
    protected fun showNativeChooser(uris: List<Uri>) {
        val intent = DocumentUtil.getShareIntent(uris)
        val viewIntent = DocumentUtil.getViewIntent(uris)

        val chooser =
            Intent.createChooser(intent, ResourceHelper.get(R.string.share_pdf))
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(viewIntent))

        startActivity(chooser)
    }

    companion object {
        /**
         * Bundle key for the document ids. Callers must supply a non-empty string ArrayList under
         * this key, or onCreate throws.
         */
        const val ARG_DOCUMENT_IDS = "ARG_DOCUMENT_IDS"
    }
}
