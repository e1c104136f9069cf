/*
 * An activity with no visible screen of its own that sends a launch down one of three paths: a tap
 * on a notification that carries PDF URIs, a download of a conversation summary, or an export of
 * documents picked by id. onCreate picks the path from the intent extras. Download paths go
 * through checkPermission, which below Android Q asks for write-storage access with the launcher
 * set up in initLaunchers, then hands work to the presenter. The presenter answers through the
 * View overrides, which show progress dialogs or open a chooser, viewer or print job, and most of
 * these end with finishWithFadeAnimation. The companion builds the launch intents that this
 * routing reads.
 */
package com.dorbenor.android.views.documents.export

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.documents.ShareDocumentActivityPresenter
import com.dorbenor.android.presenters.documents.ShareDocumentActivityPresenter.View
import com.dorbenor.android.simpleimport.R
import utils.PermissionUtil
import com.dorbenor.android.views.documents.DocumentUtil
import com.dorbenor.android.views.layouts.MaterialProgressDialogBuilder
import com.dorbenor.android.views.layouts.branded.BrandedActivity
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.conversation.FetchConversationCompanyUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocByIdUseCase
import com.dorbenor.shared.clients.extensions.getFIds
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer

/**
 * Acts as the presenter's View and as the download dialog's listener, so both the presenter and
 * DownloadProgressDialog call back into this activity.
 */
class ShareDocumentActivity :
    BrandedActivity<View, ShareDocumentActivityPresenter, BaseViewState<View>>(), View,
    DownloadProgressDialog.EventListener {

    /**
     * Both use cases come from DIContainer on first access, which happens in createPresenter.
     */
    val fetchDocByIdUseCase: FetchDocByIdUseCase by lazy { DIContainer.fetchDocByIdUseCase }
    val convCompanyUseCase: FetchConversationCompanyUseCase by lazy { DIContainer.fetchConversationCompanyUseCase }

    /**
     * Non-null only while a download dialog is shown. showDownloadEnd and onDismissDownload clear
     * it so that showDownloadStart can build a new one.
     */
    private var downloadProgressDialog: DownloadProgressDialog? = null
    private var linkProgressDialog: MaterialDialog? = null
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * The pending action from checkPermission, kept so that the permission callback can run it
     * after the user grants access. It is cleared when the user gives up.
     */
    private var onPermissionGranted: (() -> Unit)? = null
    private val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result is set to OK at once, so the caller gets RESULT_OK whichever path later
        // closes the activity.
        setResult(RESULT_OK)
        // Registration has to happen during creation, because AndroidX only allows
        // registerForActivityResult before the activity is started.
        initLaunchers()
        // The notification flag is checked first. Then the presence of the summary conversation id
        // selects the summary path. Anything else is treated as a selection of document ids.
        if (intent.getBooleanExtra(PARAM_IS_FROM_NOTIFICATION, false)) {
            checkForViewAction()
        } else if (intent.hasExtra(EXTRA_SUMMARY_COV_ID)) {
            // A summary launch must carry a url and a title as well. If either is missing, the
            // launch throws instead of going on.
            if (!intent.hasExtra(EXTRA_SUMMARY_URL) ||
                !intent.hasExtra(EXTRA_SUMMARY_TITLE)
            ) {
                throw IllegalStateException(
                    "Param " + EXTRA_SUMMARY_URL + ", " + EXTRA_SUMMARY_TITLE + " should be provided",
                )
            }
            val convId = intent.getStringExtra(EXTRA_SUMMARY_COV_ID)!!
            val url = intent.getStringExtra(EXTRA_SUMMARY_URL)!!
            val title = intent.getStringExtra(EXTRA_SUMMARY_TITLE)!!
            exportSummaryPdf(convId, url, title)
        } else {
            checkForLaunchMode()
        }
    }

    fun initLaunchers() {
        // No launcher is registered on Q and above. checkPermission runs the action directly
        // there, so the launcher is never needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestPermissionLauncher =
                registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                    if (isGranted) {
                        onPermissionGranted?.invoke()
                    } else {
                        // On denial, PermissionUtil gets two callbacks. The first asks for the
                        // permission again through the same launcher. The second drops the pending
                        // action and closes the activity.
                        PermissionUtil.handlePermissionDeclined(
                            this,
                            permission,
                            ResourceHelper.get(R.string.permission_required_write_storage_desc),
                            ResourceHelper.get(R.string.permission_required_write_storage_declined),
                            {
                                requestPermissionLauncher?.launch(permission)
                            },
                            {
                                onPermissionGranted = null
                                finishWithFadeAnimation()
                            },
                        )
                    }
                }
        }
    }

    override fun onNewViewStateInstance() {
    }

    fun checkForViewAction() {
        // The notification is removed before the URI check, so it goes away even when the activity
        // closes at once because no URIs were given.
        removeCurrentNotification()
        val uris = intent.getParcelableArrayListExtra<Uri>(EXTRA_DOCUMENT_URIS)
        if (uris.isNullOrEmpty()) {
            finishWithFadeAnimation()
            return
        }
        //print or share/email/view pdf
        val exportMode = intent.getIntExtra(
            EXTRA_EXPORT_MODE,
            400,
        )
        // Names are required for every action, even the view action, which uses only the first
        // URI.
        if (!intent.hasExtra(EXTRA_DOCUMENT_NAMES))
            throw IllegalStateException("Param $EXTRA_DOCUMENT_NAMES should be provided")
        val documentNames =
            intent.getStringArrayListExtra(EXTRA_DOCUMENT_NAMES)!!

        // The action keys are tested in this order, and the first one present wins.
        // getNotificationIntent sets at most one key. When none is set, the URIs go to the export
        // action.
        if(intent.hasExtra(PARAM_VIEW_PDF))
            presenter.actionView(uris[0])
        else if (intent.hasExtra(PARAM_PRINT_PDF)) {
            presenter.printPDFs(this, uris.toTypedArray(), documentNames.toTypedArray())
        } else if (intent.hasExtra(PARAM_EMAIL_PDF)) {
            presenter.actionEmail(uris)
        } else if (intent.hasExtra(PARAM_SHARE_PDF)) {
            presenter.actionShare(uris)
        } else if (intent.hasExtra(EXTRA_DOCUMENT_URIS)) {
            // export
            presenter.actionExport(exportMode, uris, documentNames)
        } else {
            finishWithFadeAnimation()
        }
    }

    fun checkForLaunchMode() {
        // Without a PARAM_SELECTED_DOC_IDS list, the method returns at once.
        val ids = intent.getStringArrayListExtra(PARAM_SELECTED_DOC_IDS) ?: return
        // The presenter turns the ids into documents. If none are found, the activity closes.
        val documents = presenter.getDocuments(ids)
        if (documents.isEmpty()) {
            finishWithFadeAnimation()
            return
        }
        //check for export mode
        if (intent.hasExtra(EXTRA_EXPORT_MODE)) {
            val exportMode = intent.getIntExtra(
                EXTRA_EXPORT_MODE,
                400,
            )
            exportPdf(exportMode)
            return
        }
        // simple share
        finishWithFadeAnimation()
    }

    override fun createPresenter(): ShareDocumentActivityPresenter {
        return ShareDocumentActivityPresenter(fetchDocByIdUseCase, convCompanyUseCase)
    }

    override fun createViewState(): BaseViewState<View> {
        return BaseViewState()
    }

    override fun hasFragments(): Boolean {
        return false
    }

    fun removeCurrentNotification() {
        // The batch id is null for launches that did not set BATCH_ID, and it goes to the
        // presenter unchanged.
        val notificationId = intent.getStringExtra(PARAM_NOTIFICATION_BATCH)
        presenter.removeNotification(notificationId)
    }

    //region Export
    fun exportPdf(exportMode: Int?) {
        checkPermission {
            presenter.downloadFiles(exportMode)
        }
    }

    fun exportSummaryPdf(convId: String, url: String, title: String) {
        checkPermission {
            presenter.downloadSummary(convId, url, title)
        }
    }

    fun checkPermission(onSuccess: () -> Unit) {
        // The action is stored before branching so the launcher callback can find it when a grant
        // comes back later.
        onPermissionGranted = onSuccess
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onSuccess()
        } else {
            // If access is already granted, the stored action runs right away and no request is
            // made.
            if (PermissionUtil.checkPermission(this, permission)) {
                onPermissionGranted!!.invoke()
            } else {
                // Below Q, initLaunchers has registered the launcher. The answer comes back in its
                // callback, not here.
                requestPermissionLauncher?.launch(permission)
            }
        }
    }


    override fun showDownloadStart() {
        // The guard keeps a second dialog from appearing if the presenter reports a start again
        // while one is still shown.
        if (downloadProgressDialog == null) {
            downloadProgressDialog = DownloadProgressDialog.getInstance(this).also {
                it.show(supportFragmentManager, DownloadProgressDialog.TAG)
            }
        }
    }

    /**
     * Progress reports that arrive when no dialog is held are dropped.
     */
    override fun showDownloadUpdate(progressPercentage: Int, currentItem: Int, queueSize: Int) {
        downloadProgressDialog?.publishProgress(progressPercentage, currentItem, queueSize)
    }

    override fun displayShareDialog(uris: ArrayList<Uri>, shareViaEmail: Boolean) {
        // remove notification
        removeCurrentNotification()

        // The chooser is started and the activity closes right away. The chooser runs as its own
        // activity.
        showNativeChooser(uris, shareViaEmail)
        finishWithFadeAnimation()
    }

    override fun viewDocument(intent: Intent) {
        try {
            // The activity closes whether or not an app takes the intent. When none can, a toast
            // tells the user.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.pdf_export_no_app_found, Toast.LENGTH_LONG).show()
        }
        finishWithFadeAnimation()
    }

    override fun showDownloadEnd() {
        // Only the reference is dropped here. The dialog itself stays up until it is dismissed,
        // and that dismissal closes the activity through onDismissDownload.
        downloadProgressDialog = null
    }

    override fun showDownloadError() {
        downloadProgressDialog?.publishError()
    }

    override fun onCancelDownload() {
        // Cancelling stops the download but does not close the activity. Closing waits for the
        // dialog to be dismissed.
        presenter.stopCurrentDownload()
    }

    override fun onDismissDownload() {
        downloadProgressDialog = null
        finishWithFadeAnimation()
    }

    override fun dismiss() {
        finishWithFadeAnimation()
    }

    override fun printDocument(pdfUris: Array<Uri>, documentTitles: Array<String?>) {
        presenter.printPDFs(this, pdfUris, documentTitles)
    }
    //endregion

    override fun showProgress() {
        if (linkProgressDialog == null) {
            // The dialog is built once and then reused on later calls. Touching outside it does
            // not close it.
            linkProgressDialog = MaterialProgressDialogBuilder(this).progress(true)
                .progressStyle(true, false).build().cancelOnTouchOutside(false)
                .title(R.string.preparing_link)
        }
        linkProgressDialog!!.show()
    }

    override fun onDestroy() {
        setResult(RESULT_OK)
        super.onDestroy()
    }

    fun showNativeChooser(uris: List<Uri>, shareViaEmail: Boolean) {
        // The email or share intent is the chooser's main target.
        val action =
            if (shareViaEmail) DocumentUtil.getEmailIntent(uris)
            else DocumentUtil.getShareIntent(uris)
        val viewAction = DocumentUtil.getViewIntent(uris)
        val chooser = Intent.createChooser(
            action,
            ResourceHelper.get(R.string.share_pdf),
        )
        // EXTRA_INITIAL_INTENTS adds the view intent as an extra entry, so one chooser offers
        // viewing the files as well as sending them.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(viewAction))
        startActivity(chooser)
    }

    fun finishWithFadeAnimation() {
        // The window animation and the pending transition are both set to 0, so the activity
        // closes without an exit animation.
        window.setWindowAnimations(0)
        finish()
        overridePendingTransition(0, 0)
    }

    companion object {
        const val PARAM_SELECTED_DOC_IDS = "PARAM_SELECTED_DOC_IDS"
        const val PARAM_IS_FROM_NOTIFICATION = "IS_FROM_NOTIFICATION"
        private const val BATCH_ID = "BATCH_ID"
        private const val EXTRA_DOCUMENT_URIS = "EXTRA_DOCUMENT_URIS"
        private const val EXTRA_DOCUMENT_NAMES = "EXTRA_DOCUMENT_NAMES"
        private const val EXTRA_EXPORT_MODE = "EXTRA_EXPORT_MODE"
        const val PARAM_VIEW_PDF = "VIEW_PDF"
        const val PARAM_EMAIL_PDF = "EMAIL_PDF"
        const val PARAM_SHARE_PDF = "SHARE_PDF"
        const val PARAM_PRINT_PDF = "PRINT_PDF"
        /**
         * This is an alias of BATCH_ID, so getNotificationIntent writes, and
         * removeCurrentNotification reads, under the same key.
         */
        const val PARAM_NOTIFICATION_BATCH = BATCH_ID
        private const val EXTRA_SUMMARY_COV_ID = "EXTRA_SUMMARY_COV_ID"
        private const val EXTRA_SUMMARY_URL = "EXTRA_SUMMARY_URL"
        private const val EXTRA_SUMMARY_TITLE = "EXTRA_SUMMARY_TITLE"


        /**
         * The documents are reduced to ids with getFIds, and then the same intent as
         * getShareIntent is built.
         */
        fun getShareSelectionIntent(context: Context, documentsToShare: List<Document>): Intent {
            // remap documents supplied to the fidList
            return getShareIntent(context, documentsToShare.getFIds())
        }


        fun getShareIntent(context: Context, documentsToShare: List<String>): Intent {
            val intent = Intent(context, ShareDocumentActivity::class.java)
            intent.putStringArrayListExtra(PARAM_SELECTED_DOC_IDS, ArrayList(documentsToShare))
            // The flag is set to false on purpose, so onCreate skips the notification path and
            // reads PARAM_SELECTED_DOC_IDS instead.
            intent.putExtra(PARAM_IS_FROM_NOTIFICATION, false)
            return intent
        }

        fun getNotificationIntent(
            context: Context,
            batchId: String,
            uris: ArrayList<Uri>,
            titles: java.util.ArrayList<String>,
            exportMode: Int,
            action: String?
        ): Intent {
            val intent = Intent(context, ShareDocumentActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context that is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(BATCH_ID, batchId)
            intent.putExtra(EXTRA_DOCUMENT_URIS, uris)
            intent.putExtra(EXTRA_DOCUMENT_NAMES, titles)
            // The action name is stored as a boolean key, and checkForViewAction only tests
            // whether it is present. A null action leads to the export branch.
            if(action != null)
                intent.putExtra(action, true)
            intent.putExtra(EXTRA_EXPORT_MODE, exportMode)
            intent.putExtra(PARAM_IS_FROM_NOTIFICATION, true)
            return intent
        }
        fun getEmailIntentById(
            context: Context,
            documentIds: List<String>
        ): Intent {
            val intent = getShareIntent(context, documentIds)
            // Uses the same id path as getShareIntent, with 500 as the export mode.
            intent.putExtra(
                EXTRA_EXPORT_MODE,
                500
            )
            return intent
        }

        /**
         * The same mode, 600, as getPrintIntentById, but built from Document objects through
         * getShareSelectionIntent.
         */
        fun getPrintIntent(context: Context, documents: List<Document>): Intent {
            val intent = ShareDocumentActivity.getShareSelectionIntent(context, documents)
            intent.putExtra(
                EXTRA_EXPORT_MODE,
                600
            )
            return intent
        }

        fun getPrintIntentById(context: Context, documentIds: List<String>): Intent {
            val intent = getShareIntent(context, documentIds)
            intent.putExtra(
                EXTRA_EXPORT_MODE,
                600
            )
            return intent
        }

        fun getDownloadIntentById(context: Context, documentIds: List<String>): Intent {
            val intent = getShareIntent(context, documentIds)
            intent.putExtra(
                EXTRA_EXPORT_MODE,
                400
            )
            return intent
        }

        fun getDownloadTaskSummaryIntent(
            context: Context,
            conversationId: String,
            url: String,
            title: String
        ): Intent {
            // onCreate sends this intent down the summary path because EXTRA_SUMMARY_COV_ID is
            // present. That path also needs the url and title extras set here.
            val intent = Intent(context, ShareDocumentActivity::class.java)
            intent.putExtra(EXTRA_SUMMARY_COV_ID, conversationId)
            intent.putExtra(EXTRA_SUMMARY_URL, url)
            intent.putExtra(EXTRA_SUMMARY_TITLE, title)
            intent.putExtra(PARAM_IS_FROM_NOTIFICATION, false)
            intent.putExtra(
                EXTRA_EXPORT_MODE,
                400
            )
            return intent
        }
    }
}
