/*
 * Shows a dialog that follows one scanned document from upload through analysis, driven by a
 * document use case whose result stream is collected while the fragment is attached. The host
 * passes the document id and colors through newInstance. onCreate reads the id, onAttach starts
 * collecting results, and onViewCreated wires the buttons and asks the use case to load. Each
 * loaded document then redraws the status, thumbnail and page-count hint while the dialog is
 * visible. Quick actions (view, share, reminder, retry, done) read the use case's cached document
 * and open other screens or dialogs, and every dismissal reports onComplete to a host that
 * implements EventListener.
 */
package com.dorbenor.android.views.camera

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.network.services.UploadWorker
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentCameraDocUploadBinding
import com.dorbenor.android.utils.Util
import com.dorbenor.android.utils.dynamicactions.AndroidDeepLinkHandler
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.extensions.loadAsBitmap
import com.dorbenor.android.utils.extensions.getPreviewURL
import com.dorbenor.android.utils.extensions.showDisabled
import com.dorbenor.android.utils.extensions.showEnabled
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.documents.DocumentDetailActivity
import com.dorbenor.android.views.documents.DocumentPreviewActivity
import com.dorbenor.android.views.documents.DocumentShareDialog
import com.dorbenor.android.views.documents.ReminderTaskEditDialog
import com.dorbenor.android.views.rateapp.RateAppController
import com.dorbenor.android.views.utils.GeneralLicensesUtil
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.DocumentUploadStatus
import com.dorbenor.shared.clients.data.model.document.Page
import com.dorbenor.shared.clients.data.model.enums.UploadStatus
import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.GetMaxFileSizeAllowedUseCase
import com.dorbenor.shared.clients.domain.documents.ResetUploadErrorUseCase
import com.dorbenor.shared.clients.extensions.getPreviewPage
import com.dorbenor.shared.clients.extensions.getUploadStatus
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.google.android.material.snackbar.Snackbar

import io.dorbenor.shared.deeplinks.dorbenor.DorbenorDeepLinkBuilder
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses
import io.dorbenor.shared.enums.DocumentAction

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class CameraDocUploadFragment : DialogFragment() {

    /**
     * Callbacks to the host. They are set only when the attached context implements this
     * interface, so a host that doesn't implement it gets no callbacks.
     */
    interface EventListener {
        fun onComplete()
        fun onShare()
        fun onNewScan()
    }

    companion object {
        /**
         * Builds the dialog with its arguments bundle; the secondary color becomes
         * primaryTextColor below. Use this factory, because onCreate requires PARAM_DOC_ID to be
         * present.
         */
        fun newInstance(
            docID: String,
            primaryColor: Int,
            secondaryColor: Int,
            warningColor: Int
        ) =
            CameraDocUploadFragment().apply {
                arguments = Bundle().apply {
                    putString(Params.PARAM_DOC_ID, docID)
                    putInt(Params.PARAM_PRIMARY_COLOR, primaryColor)
                    putInt(Params.PARAM_SECONDARY_COLOR, secondaryColor)
                    putInt(Params.PARAM_WARNING_COLOR, warningColor)
                }
            }
    }

    // Use cases
    val fetchUseCase: FetchDocumentUseCase by lazy { DIContainer.fetchDocumentUseCase }
    /**
     * Clears the stored upload error on the cached document before a retry.
     */
    val resetUseCase: ResetUploadErrorUseCase by lazy { DIContainer.resetUploadErrorUseCase }
    /**
     * Supplies the size limit passed into the upload-failure message.
     */
    val getMaxFileSizeAllowedUseCase: GetMaxFileSizeAllowedUseCase by lazy { DIContainer.getMaxFileSizeAllowedUseCase }

    /**
     * Held from onAttach and null when the host is not an EventListener; every call through it is
     * null-safe.
     */
    private var eventListener: EventListener? = null

    lateinit var binding: FragmentCameraDocUploadBinding
    /**
     * Set in onCreate from the arguments and read by loadData, retryUpload and
     * showDocumentPreview.
     */
    lateinit var docID: String
    /**
     * Read once, on first use. The resource fallback applies only when arguments is null; a bundle
     * that lacks the key makes getInt return 0.
     */
    val primaryColor: Int by lazy {
        arguments?.getInt(Params.PARAM_PRIMARY_COLOR) ?: ResourceHelper.getColor(
            R.color.primary_color
        )
    }
    val primaryTextColor: Int by lazy {
        arguments?.getInt(Params.PARAM_SECONDARY_COLOR) ?: ResourceHelper.getColor(
            R.color.primary_text_color
        )
    }
    private val warningColor: Int by lazy {
        arguments?.getInt(Params.PARAM_WARNING_COLOR) ?: ResourceHelper.getColor(
            R.color.warning_color
        )
    }
    /**
     * Runs on the main dispatcher for both the result collector and the fetch call, so view
     * updates inside the collector happen on the main thread.
     */
    private val cameraScope = MainScope()
    /**
     * The active collector on fetchUseCase.result, kept so that a repeated attach replaces it
     * instead of adding a second one.
     */
    private var resultCollectJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frameless style with the popup theme; setStyle has to run before the dialog is created.
        setStyle(STYLE_NO_FRAME, R.style.DorbenorPopup)
        // Throws if the bundle lacks a document id, so the fragment must come from newInstance.
        docID = arguments?.getString(Params.PARAM_DOC_ID)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCameraDocUploadBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are wired before loadData, so the views are ready when the first Loaded result
        // reaches the collector started in onAttach.
        initView()
        loadData()

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is EventListener) {
            eventListener = context
        }
        // Cancels any leftover collector, so reattaching never leaves two collectors drawing into
        // the same views.
        resultCollectJob?.cancel()
        resultCollectJob = cameraScope.launch {
            // Only Loaded results are handled; other result types are ignored. Updates are skipped
            // while the dialog isn't visible, and each Loaded result redraws the status, thumbnail
            // and page hint from that document.
            fetchUseCase.result.collect { result ->
                if (result is FetchDocumentUseCase.Result.Loaded) {
                    if (isVisible) {
                        showProcessingStatus(result.document)
                        updateThumbnail(result.document)
                        setMultiPageView(pages = result.document.pages.size)
                    }
                }
            }
        }
    }

    override fun onDetach() {
        // Stops collection before detach, so no late result reaches binding after the host is
        // gone.
        resultCollectJob?.cancel()
        resultCollectJob = null
        super.onDetach()
    }

    /**
     * Wires the click handlers, removes the share and reminder actions when the app config turns
     * them off, and tints the action buttons. Share and reminder start disabled; showAnalyzing and
     * showComplete enable them as processing advances.
     */
    fun initView() {
        with(binding) {
            ivPagePreview.setOnClickListener {
                showDocumentPreview()
            }
            btnDone.setOnClickListener {
                onDoneClick()
            }
            // Starting a new scan is left to the host; without a listener this button does
            // nothing.
            btnNew.setOnClickListener {
                eventListener?.onNewScan()
            }
            btnUpload.setOnClickListener {
                retryUpload()
            }
            // Dismissing the dialog reaches onDismiss, which reports onComplete to the host.
            btnClose.setOnClickListener { dialog?.dismiss() }
            quickActionsContainer.viewContainer.setOnClickListener { onView() }
            if (AndroidInstanceProvider.instanceMaker.applicationConfigProvider.getOption(io.dorbenor.shared.configuration.functions.FunctionOptions.Document.DynamicActions.SHARE)) {
                quickActionsContainer.shareContainer.setOnClickListener { onShare() }
            } else {
                quickActionsContainer.shareContainer.visibility = View.GONE
            }
            if (AndroidInstanceProvider.instanceMaker.applicationConfigProvider.getOption(io.dorbenor.shared.configuration.functions.FunctionOptions.Document.DynamicActions.REMINDER)) {
                quickActionsContainer.reminderContainer.setOnClickListener { onSetReminder() }
            } else {
                quickActionsContainer.reminderContainer.visibility = View.GONE
            }
            btnDone.background.setTint(primaryColor)
            ivDone.setColorFilter(primaryTextColor)
            txtDone.setTextColor(primaryTextColor)
            btnUpload.background.setTint(primaryColor)
            quickActionsContainer.shareContainer.showDisabled()
            quickActionsContainer.reminderContainer.showDisabled()

        }
    }

    /**
     * Draws a stacked-page hint behind the preview from the page count. One page hides it. Two
     * pages use the two-page background at 4dp high. Any other count, zero included, uses the
     * multi-page background and leaves the height unchanged.
     */
    fun setMultiPageView(pages: Int) {
        val container = binding.multiPageView
        when (pages) {
            1 -> container.visibility = View.GONE
            2 -> {
                container.visibility = View.VISIBLE
                container.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.two_pages_bg)
                container.layoutParams.height = getPxForDp(4.0f).toInt()
                container.requestLayout()
            }

            else -> {
                container.visibility = View.VISIBLE
                container.background =
                    ContextCompat.getDrawable(requireContext(), com.dorbenor.android.camera.R.drawable.multipage_bg)
            }
        }
    }

    /**
     * Only starts the fetch. The loaded document arrives through the collector started in
     * onAttach, not as a return value of this call.
     */
    fun loadData() {
        cameraScope.launch {
            fetchUseCase.execute(FetchDocumentUseCase.Params(docID))
        }
    }

    /**
     * Loads the preview page into ivPagePreview only when the dialog is visible, the document has
     * a preview page and an auth token exists. Otherwise the current image stays.
     */
    fun updateThumbnail(document: Document) {

        if (!isVisible) return
        val pagePreview = document.getPreviewPage()
        if (pagePreview != null) {
            val authToken = AndroidLoggedInUserProvider.authToken
            authToken?.let {
                // The first argument is true exactly when the document has a thumbnail path, so a
                // local thumbnail takes precedence over the server page.
                loadPage(
                    document.thumbnailPath != null,
                    document.thumbnailPath,
                    pagePreview,
                    binding.ivPagePreview,
                    it
                )
            }
        }
    }

    /**
     * Maps the document's upload status to one of the show methods; statuses not listed leave the
     * view as it is. The max file size is fetched up front and used only to build the failure
     * message.
     */
    fun showProcessingStatus(document: Document) {
        if (!isVisible) return
        val maxFileSize = getMaxFileSizeAllowedUseCase.getMaximumFileSizeAllowed()
        when (document.getUploadStatus()) {
            DocumentUploadStatus.UPLOAD_PENDING -> {
                showPending()
            }

            DocumentUploadStatus.UPLOADING -> {
                showUploading()
            }

            DocumentUploadStatus.ANALYSING -> {

                showAnalyzing()
            }

            DocumentUploadStatus.ANALYSED -> {
                showComplete()
            }

            DocumentUploadStatus.UPLOAD_FAILED -> {
                val errorMsg = Util.getErrorMessage(requireContext(), document.uploadError, maxFileSize)
                showError(errorMsg)
            }

            else -> {
                //  no impl required
            }
        }
    }

    /**
     * Runs on every dismissal path, including close, the done flow, view and the reminder deep
     * link, so the host always hears onComplete.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        eventListener?.onComplete()
    }

    /**
     * Shows the static upload icon tinted with primaryColor and the non-error layout. The drawable
     * is mutated so its tint doesn't spread to other users of the same resource.
     */
    fun showPending() {
        val icon = context?.getDrawable(R.drawable.ic_upload)?.mutate()
        icon?.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
        if (isVisible) {
            binding.ivStatusIcon.setImageDrawable(icon)
            binding.statusMsg.text = getString(R.string.status_upload_pending)
            toggleView(false)
        }
    }

    /**
     * Swaps in the animated upload icon and starts it. Unlike the other show methods it has no
     * visibility check of its own and relies on the check in showProcessingStatus.
     */
    fun showUploading() {
        val uploadDrawable =
            AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.ic_anim_upload)?.mutate()
        uploadDrawable?.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
        binding.ivStatusIcon.setImageDrawable(uploadDrawable)
        (binding.ivStatusIcon.drawable as Animatable).start()
        binding.statusMsg.text = getString(R.string.document_uploading)

    }

    /**
     * Uses the animated analysis icon. Share is enabled from this stage on, while reminders wait
     * for showComplete.
     */
    fun showAnalyzing() {
        if (!isVisible) return
        val icon = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.ic_anim_analysis)?.mutate()
        icon?.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
        binding.ivStatusIcon.setImageDrawable(icon)
        (binding.ivStatusIcon.drawable as Animatable).start()
        binding.statusMsg.text = getString(R.string.document_analyzing)
        binding.quickActionsContainer.shareContainer.showEnabled()

    }

    /**
     * Final state, in which both the share and reminder quick actions become enabled.
     */
    fun showComplete() {
        val icon = context?.getDrawable(R.drawable.ic_done_white_vc)?.mutate()
        icon?.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP)
        if (isVisible) {
            binding.ivStatusIcon.setImageDrawable(icon)
            binding.statusMsg.text = getString(R.string.analysis_complete)
            binding.quickActionsContainer.reminderContainer.showEnabled()
            binding.quickActionsContainer.shareContainer.showEnabled()

        }
    }

    /**
     * Switches to the failure layout through toggleView(true), then puts the message into desc,
     * which toggleView has just made visible.
     */
    fun showError(errorMsg: String) {
        binding.ivStatusIcon.setImageResource(R.drawable.ic_warning)
        binding.statusMsg.text = getString(R.string.document_upload_notification_failed)
        toggleView(true)
        binding.desc.text = errorMsg
    }

    /**
     * Swaps between two button sets. On failure it shows close, retry and the error description;
     * otherwise it shows done, new scan and the quick actions. Every view is set in both cases, so
     * the next call fully reverses the previous state.
     */
    fun toggleView(failed: Boolean) {
        val visibility1 = if (failed) View.GONE else View.VISIBLE
        val visibility2 = if (failed) View.VISIBLE else View.GONE
        binding.btnDone.visibility = visibility1
        binding.btnNew.visibility = visibility1
        binding.quickActionsContainer.root.visibility = visibility1
        binding.btnClose.visibility = visibility2
        binding.btnUpload.visibility = visibility2
        binding.desc.visibility = visibility2
    }

    /**
     * Resets the upload error on the cached document when one exists, then restarts the upload
     * worker for docID. The worker starts even when nothing is cached.
     */
    fun retryUpload() {
        fetchUseCase.document?.let { resetUseCase.execute(it) }
        UploadWorker.start(docID)
    }

    /**
     * With no cached document it only shows a toast. A document without reminders opens the
     * create-task dialog; a document with reminders deep-links to its reminder list.
     */
    fun onSetReminder() {
        if (fetchUseCase.document == null) {
            notifyError(getString(R.string.document_not_found))
        }
        fetchUseCase.document?.let {
            if (it.reminders.isEmpty()) {
                showCreateTask(it)
            } else {
                showTaskInfo(it)
            }
        }
    }

    /**
     * Opens the detail screen by the document's fId and dismisses this dialog, which in turn fires
     * onComplete.
     */
    fun onView() {
        if (fetchUseCase.document == null) {
            notifyError(getString(R.string.document_not_found))
        }
        fetchUseCase.document?.let {
            startActivity(
                DocumentDetailActivity.getIntent(
                    requireContext(),
                    it.fId
                )
            )
            dialog?.dismiss()
        }
    }

    /**
     * The checks run in order. A document still pending upload is reported as locked before its
     * forbidden actions are checked, and the share dialog opens only when neither case applies.
     */
    fun onShare() {
        if (fetchUseCase.document == null) {
            notifyError(getString(R.string.document_not_found))
        }
        fetchUseCase.document?.let {
            when {
                it.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING -> {
                    notifyError(getString(R.string.document_share_locked))
                }

                it.forbiddenActions.contains(DocumentAction.SHARE) -> {
                    notifyError(getString(R.string.document_share_denied))
                }

                else -> shareDocument(it)
            }
        }
    }

    fun shareDocument(document: Document) {
        showShareDialog(document)
    }
    /**
     * Uses docID directly, so the preview can open before any document has loaded.
     */
    fun showDocumentPreview() {
        startActivity(DocumentPreviewActivity.getIntent(requireContext(), docID))
    }

    fun notifyError(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }
    /**
     * Loads the image either from a local path with a placeholder or from the page's preview URL
     * with the auth token. Both branches size the views through setPreviewSize once the bitmap is
     * ready. The local branch needs both isLocal and a non-null path; anything else goes to the
     * server.
     */
    fun loadPage(
        isLocal: Boolean,
        pagePreviewPath: String?,
        page: Page,
        imageView: ImageView,
        serverRequestToken: String
    ) {
        if (isLocal && pagePreviewPath != null) {
            imageView.load(pagePreviewPath, com.dorbenor.android.camera.R.drawable.doc_placeholder) {
                setPreviewSize(it)
            }

        } else {
            imageView.loadAsBitmap(page.getPreviewURL(), serverRequestToken, false) {
                setPreviewSize(it)
            }

        }
    }

    /**
     * Opens nothing when a dialog with the same tag is already showing. It also opens nothing, and
     * shows no message, when the user lacks the create-tasks license.
     */
    fun showCreateTask(document: Document) {
        val previousCreateTask =
            requireActivity().supportFragmentManager.findFragmentByTag("ReminderTaskDetailDialog")
        if (previousCreateTask == null || !previousCreateTask.isVisible) {
            if (GeneralLicensesUtil.hasLicense(requireContext(), GeneralLicenses.CREATE_TASKS)) {
                ReminderTaskEditDialog.getInstanceForCreate(document.fId, document.title)
                    .show(
                        requireActivity().supportFragmentManager,
                        "ReminderTaskDetailDialog"
                    )
            }
        }

    }

    /**
     * Hands navigation to the deep-link handler for this document's reminders, then closes the
     * dialog.
     */
    fun showTaskInfo(document: Document) {
        AndroidDeepLinkHandler.goToDeepLink(
            DorbenorDeepLinkBuilder.create().documents().forDocument(document.fId)
                .reminders().build()
        )
        dialog?.dismiss()
    }

    /**
     * Passes control to the rate-app flow. The dialog closes only when that flow reports
     * completion, and an appreciation request shows a long snackbar over the preview container.
     */
    fun onDoneClick() {
        val listener = object : RateAppController.FlowCompleteListener {
            override fun onRateFlowComplete() {
                dialog?.dismiss()
            }

            override fun showAppreciationMessage(msg: String) {
                val snackbar = Snackbar.make(
                    binding.previewContainer,
                    ResourceHelper.get(R.string.feedback_submit_response),
                    Snackbar.LENGTH_LONG
                )
                snackbar.show()
            }

        }
        RateAppController.onDocCaptured(requireActivity(), listener)

    }


    /**
     * Sizes the preview to the bitmap's shape while keeping the aspect ratio. A portrait bitmap is
     * scaled so its height reaches 168dp; anything else is scaled so its width reaches 120dp. For
     * example, if getPxForDp(168f) is 336 and getPxForDp(120f) is 240, a 1000x2000 page scales by
     * 0.168 to 168x336, and a 2000x1000 page scales by 0.12 to 240x120.
     */
    fun setPreviewSize(imageBitmap: Bitmap) {
        if (!isVisible) return
        val targetHeight = getPxForDp(120f)
        val maxHeight = getPxForDp(168f)
        val scaleFactor = if (imageBitmap.height > imageBitmap.width)
            maxHeight / imageBitmap.height
        else
            targetHeight / imageBitmap.width

        val scaleMatrix = Matrix()
        scaleMatrix.postScale(scaleFactor, scaleFactor)
        // The scaled copy is used only to read its dimensions; the image view keeps the content it
        // already loaded.
        val scaledBitmap = Bitmap.createBitmap(
            imageBitmap,
            0,
            0,
            imageBitmap.width,
            imageBitmap.height,
            scaleMatrix,
            false
        )
        val width = scaledBitmap.getWidth()
        val height = scaledBitmap.getHeight()
        // The page-stack hint takes the same width as the preview so the two line up.
        binding.multiPageView.layoutParams.width = width
        binding.multiPageView.requestLayout()
        binding.ivPagePreview.layoutParams.height = height
        binding.ivPagePreview.layoutParams.width = width
        binding.ivPagePreview.requestLayout()
    }

    /**
     * Uses the same tag guard as showCreateTask. Both the plain dismiss and the dismiss after
     * sharing report onShare to the host.
     */
    fun showShareDialog(document: Document) {
        val previousShareDialog =
            requireActivity().supportFragmentManager.findFragmentByTag("DocumentShareDialog")
        if (previousShareDialog == null || !previousShareDialog.isVisible) {
            DocumentShareDialog.newInstance(listOf(document.fId), object : DocumentShareDialog.EventListener {
                override fun onShareDismiss() {
                    eventListener?.onShare()
                }

                override fun onDismissAfterShare() {
                    eventListener?.onShare()
                }
            })
                .show(
                    requireActivity().supportFragmentManager, "DocumentShareDialog"
                )
        }
    }

    /**
     * Bundle keys shared by newInstance and the readers above; PARAM_SECONDARY_COLOR feeds
     * primaryTextColor.
     */
    object Params {
        const val PARAM_DOC_ID = "PARAM_DOC_ID"
        const val PARAM_PRIMARY_COLOR = "PARAM_PRIMARY_COLOR"
        const val PARAM_SECONDARY_COLOR = "PARAM_SECONDARY_COLOR"
        const val PARAM_WARNING_COLOR = "PARAM_WARNING_COLOR"

    }


}
