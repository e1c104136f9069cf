/*
 * Drives the download of documents or a conversation summary through a background worker, and then
 * lets the user view, share, email or print the files. getDocuments fills the document cache, and
 * downloadFiles starts a worker batch and stores its id. Progress events come from the shared
 * DownloadProgressNotifier flow, which is collected once the lifecycle owner is attached. Only
 * events for the stored batch reach the view, and on End the files go to actionExport, which picks
 * printing or a share dialog. Printing runs through DorbenorPrintJob with this presenter as
 * listener, and a finished job dismisses the view.
 */
package com.dorbenor.android.presenters.documents

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.R
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.BrandedPresenter
import com.dorbenor.android.repository.network.services.DownloadProgressNotifier
import com.dorbenor.android.repository.network.services.DownloadProgressNotifier.DownloadProgress.End
import com.dorbenor.android.repository.network.services.DownloadProgressNotifier.DownloadProgress.Failed
import com.dorbenor.android.repository.network.services.DownloadProgressNotifier.DownloadProgress.ProgressUpdate
import com.dorbenor.android.repository.network.services.DownloadProgressNotifier.DownloadProgress.Start
import com.dorbenor.android.utils.print.DorbenorPrintJob
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.android.workers.DownloadWorker
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.conversation.FetchConversationCompanyUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.helpers.NetworkHelper
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ShareDocumentActivityPresenter(
    private val fetchDocByIdUseCase: FetchDocByIdUseCase,
    private val convCompanyUseCase: FetchConversationCompanyUseCase
) : BrandedPresenter<ShareDocumentActivityPresenter.View>(), DorbenorPrintJob.EventListener {

    /**
     * Null until downloadSummary fetches the conversation's company, and returned as the branding
     * company.
     */
    private var brandingCompany: Company? = null
    /**
     * Filled by getDocuments and read by downloadFiles(Int?), so getDocuments must run first or
     * that call only dismisses the view.
     */
    private var documents: List<Document> = listOf()
    /**
     * Id of the batch this presenter started last; every download event is acted on only when its
     * batchId equals this value.
     */
    private var currentBatchId: String = ""

    interface View : MvpDorbenorView {
        fun viewDocument(intent: Intent)
        fun displayShareDialog(uris: ArrayList<Uri>, shareViaEmail: Boolean)
        fun printDocument(pdfUris: Array<Uri>, documentTitles: Array<String?>)
        fun showDownloadStart()
        fun showDownloadUpdate(progressPercentage: Int, currentItem: Int, queueSize: Int)
        fun showDownloadError()
        fun showDownloadEnd()
        fun dismiss()
    }

    override fun getBrandingCompany(): Company? = brandingCompany

    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        // The collection lives in the owner's lifecycleScope, so it stops when the owner is
        // destroyed, and every state from the shared notifier passes through
        // onDownloadDocStateChange.
        lifecycleOwner.lifecycleScope.launch {
            DownloadProgressNotifier.downloadState.collect { onDownloadDocStateChange(it) }
        }
    }

    fun getDocuments(documentIds: List<String>): List<Document> {
        documents = fetchDocByIdUseCase.fetch(documentIds)
        return documents
    }

    /**
     * A null or empty batchId falls back to currentBatchId, so removeNotification("") removes the
     * notification of this presenter's own batch.
     */
    fun removeNotification(batchId: String?) {
        DownloadProgressNotifier.removeProgressNotification(
            batchId?.takeIf { it.isNotEmpty() }
                ?: currentBatchId
        )
    }

    fun printPDFs(context: Context, pdfUris: Array<Uri>, documentTitles: Array<String?>) {
        // Gives a title like "<app name> Print <date>", used for several documents and also for a
        // single document whose title is null.
        val title =
            String.format(
                "%s Print %s",
                ResourceHelper.get(R.string.app_name),
                DateFormat.getDateInstance().format(Date())
            )
        // a single document keeps its own title, several get a dated generic one
        printPdfs(context, if (documentTitles.size == 1) documentTitles[0] ?: title else title, pdfUris, this)
    }

    fun downloadFiles(exportMode: Int?) {
        // Both checks must pass; being offline or having no cached documents closes the view
        // instead of starting anything.
        if (NetworkHelper.isOnlineWithToast() && documents.isNotEmpty()) {
            downloadFiles(documents, exportMode)
            // The start state is shown at once, without waiting for the worker's Start event.
            ifViewAttached { view -> view.showDownloadStart() }
        } else {
            ifViewAttached { view -> view.dismiss() }
        }
    }

    fun downloadSummary(conversationId: String, url: String, title: String) {
        if (NetworkHelper.isOnlineWithToast()) {
            // This runs before the worker starts, so the branding reflects the conversation's
            // company for the rest of the download.
            brandingCompany = convCompanyUseCase.execute(conversationId)
            val batchId =
                DownloadWorker.startForSummary(
                    conversationId,
                    url,
                    title
                )
            // Stored so that later notifier events for this summary batch pass the batchId filter.
            currentBatchId = batchId
            ifViewAttached { view -> view.showDownloadStart() }
        } else {
            ifViewAttached { view -> view.dismiss() }
        }
    }

    fun printPdfs(
        context: Context,
        printTitle: String,
        pdfUris: Array<Uri>,
        listener: DorbenorPrintJob.EventListener
    ) {
        val job = DorbenorPrintJob(context, printTitle, pdfUris, listener)
        job.print()
    }

    fun actionEmail(uris: ArrayList<Uri>) {
        ifViewAttached { view ->
            view.displayShareDialog(uris, true)
        }
    }

    fun actionExport(exportMode: Int, uris: ArrayList<Uri>, names: ArrayList<String?>) {
        // Mode 600 hands arrays to printDocument, while any other mode opens the share dialog,
        // with the email option only for 500.
        ifViewAttached { view ->
            when (exportMode) {
                // print
                600 ->
                    view.printDocument(
                        pdfUris = uris.toTypedArray(),
                        documentTitles = names.toTypedArray()
                    )
                else ->
                    view.displayShareDialog(
                        uris,
                        // email
                        exportMode == 500
                    )
            }
        }
    }

    fun actionShare(uris: ArrayList<Uri>) {
        ifViewAttached { view ->
            view.displayShareDialog(uris, false)
        }
    }

    fun actionView(uri: Uri) {
        ifViewAttached { view ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "application/pdf")
            // Assigning flags replaces any others and gives the receiving app read access to the
            // content URI.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            view.viewDocument(intent)
        }
    }

    /**
     * Each branch drops events whose batchId differs from currentBatchId, so downloads started
     * elsewhere never change this view.
     */
    fun onDownloadDocStateChange(state: DownloadProgressNotifier.DownloadProgress) {
        ifViewAttached { view ->
            when (state) {
                is Start ->
                    if (currentBatchId == state.batchId) {
                        view.showDownloadStart()
                    }
                is ProgressUpdate ->
                    if (currentBatchId == state.batchId) {
                        view.showDownloadUpdate(
                                state.progressPercentage,
                                state.currentItem,
                                state.queueSize
                            )
                    }
                is Failed ->
                    if (currentBatchId == state.batchId) {
                        view.showDownloadError()
                    }
                is End ->
                    if (currentBatchId == state.batchId) {
                        // The End state carries its own exportMode, uris and names, so the export
                        // follows the worker's result, and it runs before the view is told the
                        // download ended.
                        actionExport(
                            exportMode = state.exportMode,
                            uris = state.uris,
                            names = state.docNames
                        )
                        view.showDownloadEnd()
                    }
            }
        }
    }

    /**
     * Only a finished print job closes the view; a cancelled one leaves it open.
     */
    override fun onPrintJobFinished() {
        ifViewAttached { view ->
            view.dismiss()
        }
    }

    override fun onPrintJobCancelled() {
        // nothing to do here
    }

    fun stopCurrentDownload() {
        // The stop uses currentBatchId, which is still empty if no download was started.
        DownloadProgressNotifier.stopBatch(currentBatchId)
        ifViewAttached { view ->
            view.dismiss()
        }
    }

    /**
     * A null or unknown mode uses the plain start; the new batch id replaces currentBatchId, so
     * events from an earlier batch are ignored from then on.
     */
    fun downloadFiles(documents: List<Document>, exportMode: Int?) {
        currentBatchId =
            when (exportMode) {
                600 -> DownloadWorker.startForPrint(documents)
                500 -> DownloadWorker.startForEmail(documents)
                else -> DownloadWorker.start(documents)
            }
    }
}
