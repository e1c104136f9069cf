/*
 * Shows a dialog that tracks one document's upload and analysis, and lets the user continue or
 * skip analysis. newInstance puts the document and optional company IDs into the arguments.
 * onCreate starts a document fetch on dialogScope and looks up the company, and onViewCreated
 * collects fetchDocUseCase.result to load a preview and choose the layout. While the dialog is
 * started, a broadcast receiver filtered by the document ID updates the status text or re-renders
 * from the last loaded document. The `document` field is filled by the collector and read by the
 * receiver and the button click handlers.
 */
package com.dorbenor.android.views.documents

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.network.services.UploadProgressNotifier
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogDocUploadProgressBinding
import com.dorbenor.android.utils.extensions.getPreviewURL
import com.dorbenor.android.utils.extensions.load
import com.dorbenor.android.utils.extensions.loadLocal
import com.dorbenor.android.utils.extensions.setBackgroundColor
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.utils.extensions.setTextColor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.enums.UploadStatus
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDocumentUseCase
import com.dorbenor.shared.clients.extensions.allPagesValid
import com.dorbenor.shared.clients.extensions.getPreviewPage
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer

import io.dorbenor.shared.enums.PublicDocumentStatus

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class DocUploadProgressDialog : DialogFragment() {

    /**
     * Callbacks fired by buttonNext: onDocumentSelected in the finished layout,
     * onSkipDocAnalysingClick in the analysing layout.
     */
    interface EventListener {
        fun onDocumentSelected(document: Document)
        fun onSkipDocAnalysingClick(document: Document)
    }

    /**
     * Used only for the initial fetch in onCreate and cancelled in onDestroy, so a fetch still
     * running cannot outlive the fragment.
     */
    private val dialogScope = MainScope()
    lateinit var binding: DialogDocUploadProgressBinding
    private var listener: EventListener? = null
    /**
     * Handle to the result collector started in addDocumentStateObserver, cancelled in onDestroy.
     */
    private var job: Job? = null
    /**
     * Assigned only when a Loaded result arrives, so any code that can run earlier must check
     * isInitialized first.
     */
    lateinit var document: Document

    private val fetchDocUseCase: FetchDocumentUseCase = DIContainer.fetchDocumentUseCase
    private val fetchCompanyUseCase: FetchCompanyUseCase = DIContainer.fetchCompanyUseCase
    /**
     * Stays null when no company ID was passed, and the layout then keeps its default colors.
     */
    private var company: Company? = null
    /**
     * Registered in onStart and unregistered in onStop, so events are handled only while the
     * dialog is started.
     */
    private var uploadServiceMessenger =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent,
            ) {
                // Ignores broadcasts that arrive while the host activity is finishing, before any
                // view is touched.
                if (requireActivity().isFinishing) return
                // A missing extra yields 0, which matches no branch, so the event is ignored;
                // codes other than 1, 3 and 4 are ignored as well.
                when (intent.getIntExtra("EXTRA_EVENT_CODE", 0)) {
                    1 -> {
                        binding.documentStatusTxt.text = ResourceHelper.get(R.string.upload_uploading)
                    }
                    3 -> {
                        // Broadcasts can arrive before the first Loaded result, and reading an
                        // unset lateinit would throw. This branch re-renders from the last loaded
                        // document without fetching again.
                        if (this@DocUploadProgressDialog::document.isInitialized) {
                            updateLayoutByStatus(document)
                        }
                    }
                    4 -> {
                        binding.documentStatusTxt.text = ResourceHelper.get(R.string.document_upload_notification_failed)
                    }
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the DialogFragment attaches the returned root view
        // itself.
        binding = DialogDocUploadProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The listener is held only in this field; while none is set, button clicks do nothing.
     */
    fun setListener(listener: EventListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = requireArguments()
        // Fails fast, because every later step depends on the document ID.
        if (!args.containsKey(ARG_DOCUMENT_ID)) throw IllegalStateException("Param $ARG_DOCUMENT_ID should be provided")

        // Only starts the fetch; the outcome is delivered through fetchDocUseCase.result, which
        // addDocumentStateObserver collects.
        dialogScope.launch {
            fetchDocUseCase.execute(
                FetchDocumentUseCase.Params(
                    args.getString(
                        ARG_DOCUMENT_ID,
                        "",
                    ),
                ),
            )
        }

        // Resolved here, before onViewCreated, so the company colors are available when the view
        // is styled.
        if (args.containsKey(ARG_COMPANY_ID)) {
            company = fetchCompanyUseCase.fetchCompanyById(
                args.getString(
                    ARG_COMPANY_ID,
                    "",
                ),
            )
        }
    }

    /**
     * launchWhenStarted suspends collection while the owner is below STARTED and resumes it
     * afterwards, so the binding is updated only while the view is started.
     */
    fun addDocumentStateObserver(lifeCycleOwner: LifecycleOwner) {
        job =
            lifeCycleOwner.lifecycleScope.launchWhenStarted {
                fetchDocUseCase.result.collect {
                    when (it) {
                        is FetchDocumentUseCase.Result.Loading -> {}
                        is FetchDocumentUseCase.Result.Loaded -> {
                            document = it.document
                            when {
                                // A pending upload is previewed from its local file path; any
                                // other state loads the server preview URL, with the placeholder
                                // drawable shown until it loads.
                                document.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING -> {
                                    document.getPreviewPage()?.let { page ->
                                        page._path?.let { path ->
                                            loadLocalPreview(path)
                                        }
                                    }
                                }
                                else -> {
                                    document.getPreviewPage()?.let { pageImage ->
                                        pageImage.getPreviewURL()?.let { url ->
                                            binding.documentPreviewImg.load(
                                                url,
                                                com.dorbenor.android.camera.R.drawable.doc_placeholder,
                                                null,
                                            )
                                        }
                                    }
                                }
                            }
                            // Runs after the preview request, so the status layout is refreshed on
                            // every Loaded result.
                            onChange(it.document)
                        }
                        is FetchDocumentUseCase.Result.NotFound -> {
                            // The document no longer exists: the user is told and the dialog
                            // closes.
                            Toast.makeText(
                                context,
                                ResourceHelper.get(R.string.doc_already_deleted),
                                Toast.LENGTH_SHORT,
                            ).show()
                            dismiss()
                        }
                        else -> {
                            // Any other result type is treated as a generic failure and also
                            // closes the dialog.
                            Toast.makeText(context, ResourceHelper.get(R.string.unknown_failure), Toast.LENGTH_SHORT).show()
                            dismiss()
                        }
                    }
                }
            }
    }

    /**
     * A failed local load dismisses the dialog. Both callbacks return false, so Glide still does
     * its default handling after them; on success the bitmap is also set on documentPreviewImg
     * directly.
     */
    fun loadLocalPreview(path: String) {
        loadLocal(
            path,
            object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean,
                ): Boolean {
                    dismiss()
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean,
                ): Boolean {
                    binding.documentPreviewImg.setImageBitmap(resource)
                    return false
                }
            },
            com.dorbenor.android.camera.R.drawable.doc_placeholder,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses viewLifecycleOwner so that collection is tied to the view's lifecycle rather than
        // the fragment's.
        addDocumentStateObserver(viewLifecycleOwner)

        company?.let { company ->
            binding.documentStatusTxt.setTextColor(company.logoTextColorCode)
            // The button is recolored only when the company has a primary color; otherwise it
            // keeps its layout colors.
            company.primaryColorCode?.let { color ->
                binding.buttonNext.setBackgroundColor(color)
                binding.buttonNext.setTextColor(company.primaryTextColorCode)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The filter is built from this document's ID. RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps from reaching the receiver.
        UploadProgressNotifier.getIntentFilter(
            requireArguments().getString(
                ARG_DOCUMENT_ID,
                "",
            ),
        ).let { filter ->
            ContextCompat.registerReceiver(
                requireContext(),
                uploadServiceMessenger,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
        }
    }

    override fun onStop() {
        // Mirrors the registration in onStart; both calls must stay paired, or the receiver leaks
        // or unregistering fails.
        requireContext().unregisterReceiver(uploadServiceMessenger)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the result collector and the initial fetch scope when the fragment is destroyed.
        job?.cancel()
        dialogScope.cancel()
    }

    /**
     * The layout is rendered only when every page passes allPagesValid; otherwise the user is told
     * and the dialog closes.
     */
    fun onChange(document: Document) {
        when {
            document.allPagesValid() -> {
                updateLayoutByStatus(document)
            }
            else -> {
                /* documents pages were deleted and we can't access document */
                Toast.makeText(
                    context,
                    ResourceHelper.get(R.string.doc_already_deleted),
                    Toast.LENGTH_SHORT,
                ).show()
                dismiss()
            }
        }
    }

    /**
     * The branches are checked in order, so status wins over upload state. For example, status
     * DONE with upload state still pending takes the first branch and enables Next. Only a pending
     * upload without a DONE or CLASSIFIED status reaches the waiting layout.
     */
    fun updateLayoutByStatus(document: Document) {
        when {
            document.status != null && (document.status == PublicDocumentStatus.DONE || document.status == PublicDocumentStatus.CLASSIFIED) -> {
                binding.documentStatusContainer.visibility = View.INVISIBLE
                binding.buttonNext.setEnabledState(true)
                binding.analysisDesc.visibility = View.GONE
                binding.buttonNext.setOnClickListener {
                    // Reads the field this.document when clicked, so the most recently loaded
                    // document is passed on.
                    if (listener != null) listener!!.onDocumentSelected(document = this.document)
                }
                binding.buttonNext.text = ResourceHelper.get(R.string.next)
            }

            document.uploadState != UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING -> {
                binding.documentStatusContainer.visibility = View.VISIBLE
                binding.buttonNext.setEnabledState(true)
                binding.buttonNext.setOnClickListener {
                    // Passes the document that was rendered when this listener was set.
                    if (listener != null) listener!!.onSkipDocAnalysingClick(document = document)
                }
                binding.buttonNext.text = ResourceHelper.get(R.string.skip_analysing)
                binding.analysisDesc.visibility = View.VISIBLE
                binding.documentStatusTxt.text = ResourceHelper.get(R.string.status_analysing_document)
                // A fresh animated drawable is created on each render, and it is started through
                // the Animatable cast.
                binding.documentStatusImg.setImageDrawable(
                    AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.ic_anim_process),
                )
                (binding.documentStatusImg.drawable as Animatable).start()
            }
            else -> {
                /* waiting for retry */
                /* waiting for upload */
                binding.documentStatusContainer.visibility = View.VISIBLE
                // Next stays disabled while the upload is waiting, so the user cannot continue
                // yet.
                binding.buttonNext.setEnabledState(false)
                binding.buttonNext.text = ResourceHelper.get(R.string.next)
                binding.analysisDesc.visibility = View.GONE
                // A non-null uploadError shows the failure text instead of the pending text.
                binding.documentStatusTxt.text =
                    if (document.uploadError == null) {
                        ResourceHelper.get(R.string.status_upload_pending)
                    } else {
                        ResourceHelper.get(R.string.document_upload_notification_failed)
                    }
                binding.documentStatusImg.setImageDrawable(
                    VectorDrawableCompat.create(
                        requireContext().resources,
                        R.drawable.ic_upload,
                        requireContext().theme,
                    )?.apply {
                        // Tints the upload icon with the primary color; if create returns null, no
                        // drawable is set.
                        setTint(ResourceHelper.getColor(R.color.colorPrimary))
                    },
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_DOCUMENT_ID = "ARG_DOCUMENT_ID"
        private const val ARG_COMPANY_ID = "ARG_COMPANY_ID"

        /**
         * companyId is stored only when it is non-null, so a null value makes onCreate skip the
         * company lookup entirely.
         */
        fun newInstance(
            documentId: String,
            companyId: String?,
        ): DocUploadProgressDialog {
            val dialog = DocUploadProgressDialog()
            val arguments = Bundle()
            arguments.putString(ARG_DOCUMENT_ID, documentId)
            if (companyId != null) {
                arguments.putString(ARG_COMPANY_ID, companyId)
            }
            dialog.arguments = arguments
            return dialog
        }
    }
}
