/*
 * Dialog for choosing documents for a conversation from four sources: the user's documents in the
 * app, a camera capture, the gallery or the file system. Button clicks go to
 * DocumentSelectionDialogPresenter, which calls back through the View methods here to open a
 * picker, list documents, remove them or close. Each picker answers through an activity-result
 * launcher, and every launcher hands document ids to presenter.showDocuments. The ViewModel and
 * ImportHelper come from the host in onAttach, the launchers are registered in onCreate, and the
 * presenter is built in onViewCreated. Launcher callbacks and the broadcast receiver use that
 * presenter, so they rely on the view having been created first.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.core.extension.hasAnyXmlFile
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presentation.document.ImportHelper
import com.dorbenor.android.presenters.communication.DocumentSelectionDialogPresenter
import com.dorbenor.android.repository.network.services.UploadWorker
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogDocumentSelectionBinding
import com.dorbenor.android.utils.contracts.DocSelectionContract
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.documents.ChooseToMergeDocsActivity
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.presentation.viewModels.communication.ConversationDocViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

/**
 * Acts as the presenter's View and as the event listener for the selected-documents adapter.
 */
class DocumentSelectionDialog : DialogFragment(), RequestActionSelectedDocsAdapter.Companion.EventListener,
    DocumentSelectionDialogPresenter.View {


    /**
     * Set in onAttach from the host's conversation component, on the first attach only.
     */
    @Inject
    lateinit var convDocsViewModel: ConversationDocViewModel

    private lateinit var binding: DialogDocumentSelectionBinding
    private lateinit var mergeDocLauncher: ActivityResultLauncher<Intent>
    private lateinit var docCaptureLauncher: ActivityResultLauncher<Intent>
    private lateinit var docSelectionLauncher: ActivityResultLauncher<Intent>

    /**
     * Its input Pair goes to DocSelectionContract, which returns the chosen Uris, or null when
     * nothing comes back.
     */
    private lateinit var initiateSelectionLauncher: ActivityResultLauncher<Pair<Int, Boolean>>

    /**
     * Stays null until the first displayDocuments call. Until then the send button does nothing.
     */
    private var adapter: RequestActionSelectedDocsAdapter? = null
    private lateinit var presenter: DocumentSelectionDialogPresenter<DocumentSelectionDialogPresenter.View>
    private lateinit var importHelper: ImportHelper
    /**
     * Holds the running import so a new import can cancel it, and so onDestroy can cancel it too.
     */
    private var documentImportJob: Job? = null

    companion object {
        /**
         * Builds the dialog with its arguments. SELECTED_DOC_IDS is stored only when the list is
         * non-null. A missing CONVERSATION_ID would make onViewCreated fail on its non-null
         * assertion.
         */
        fun newInstance(
            conversationId: String,
            brandingColor: Int,
            selectedDocIds: List<String>? = null
        ): DocumentSelectionDialog {
            return DocumentSelectionDialog().apply {
                arguments = Bundle().apply {
                    putInt("BRANDING_COLOR", brandingColor)
                    putString("CONVERSATION_ID", conversationId)
                    selectedDocIds?.let {
                        putStringArray("SELECTED_DOC_IDS", it.toTypedArray())
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        // The host must implement ConversationComponentProvider. Otherwise this throws before
        // super.onAttach runs. The isInitialized check means a second attach keeps the objects
        // from the first one.
        if (context is ConversationComponentProvider) {
            if (!this::convDocsViewModel.isInitialized) {
                context.provideConversationComponent().getConvDocViewModel().also {
                    convDocsViewModel = it
                }
                importHelper = context.provideConversationComponent().getImportHelper()
                (context).provideConversationComponent().inject(this)
            }
        } else {
            throw IllegalStateException("Activity hosting DocumentSelectionDialog should implement ConversationComponentProvider")
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launchers are registered here, during creation, because AndroidX requires registration
        // before the fragment reaches the started state.
        initLaunchers()
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ExternalDialogTheme)
    }

    private fun initLaunchers() {
        initiateSelectionLauncher =
            registerForActivityResult(DocSelectionContract()) { uris: List<Uri>? ->
                if (uris != null) {
                    // Posting to the view defers the work until the view can run it. If the view
                    // is gone, the callback does nothing and the Uris are dropped.
                    view?.post {
                        // With one Uri, or with hasAnyXmlFile true, the files are imported one by
                        // one. Otherwise the merge screen opens. For example, three images without
                        // XML go to ChooseToMergeDocsActivity, and a single PDF is imported
                        // directly.
                        if (uris.size == 1 || uris.hasAnyXmlFile()) {
                            initiateDocumentImport(importHelper, uris)
                        } else {
                            mergeDocLauncher.launch(
                                ChooseToMergeDocsActivity.getIntent(
                                    requireContext(),
                                    uris
                                )
                            )
                        }
                    }
                }
            }

        //region Launchers
        /*
        Launcher to get selected document Ids from select from App modal
         */
        docSelectionLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                if (result?.resultCode == Activity.RESULT_OK)
                    // Only an OK result whose ARG_ACTION equals ARG_ACTION_DOCS_SELECTED is used.
                    // That case also expects the ARG_SELECTED_DOCUMENTS list, which is read with a
                    // non-null assertion.
                    if (result.data?.getStringExtra("ARG_ACTION") == "ARG_ACTION_DOCS_SELECTED")
                        presenter.showDocuments(result.data?.getStringArrayListExtra("ARG_SELECTED_DOCUMENTS")!!)
            }

        /*
        Launcher to get doc after merging multiple docs
         */
        mergeDocLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                result?.let {
                    if (result.resultCode == Activity.RESULT_OK) {
                        // The merge screen returns a string array of created ids. A null array
                        // means nothing changes.
                        val mergeDocuments = result.data?.getStringArrayExtra("ARG_CREATED_DOCUMENT_IDS")
                        if (mergeDocuments != null) {
                            presenter.showDocuments(mergeDocuments.toList())
                        }
                    }
                }
            }

        /*
        Launcher to get doc after document capture
         */
        docCaptureLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
                result?.data?.let {
                    // Unlike the other launchers, this one does not check the result code. Any
                    // returned intent that carries ARG_DOCUMENT_ID is shown as a single document.
                    it.getStringExtra("ARG_DOCUMENT_ID")?.let {
                        presenter.showDocuments(listOf(it))
                    }
                }
            }
        //endregion
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogDocumentSelectionBinding.inflate(inflater, container, false)
        // Registered for every new view and paired with the unregister in onDestroyView.
        // RECEIVER_NOT_EXPORTED keeps other apps from sending this action.
        ContextCompat.registerReceiver(
            requireContext(),
            documentExistsReceiver,
            IntentFilter("DOC_ALREADY_EXIST_ACTION"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val conversationId = requireArguments().getString("CONVERSATION_ID")!!
        // The presenter must exist before initViews and before any launcher result or broadcast
        // arrives, since all of them call into it.
        presenter =
            DocumentSelectionDialogPresenter(lifecycleScope, convDocsViewModel, conversationId, this)

        presenter.attachView(this)
        presenter.onViewCreated()

        // Clears the fullscreen flag the dialog window may have picked up from its theme.
        dialog?.window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        presenter.attachView(this)
        initViews(view)
        applyBranding()
    }

    override fun onDestroyView() {
        // Unregistering here matches the registration in onCreateView, so the receiver never
        // outlives the view it updates.
        requireContext().unregisterReceiver(documentExistsReceiver)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The import job is cancelled only when the fragment itself is destroyed, so an import can
        // continue while the view is being recreated.
        super.onDestroy()
        documentImportJob?.cancel()
    }

    /**
     * Created with the fragment, so it already exists when onCreateView registers it.
     */
    private val documentExistsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Both extras are required. A broadcast missing either one throws inside onReceive
            // instead of being ignored.
            if (!intent.hasExtra("EXISTING_DOC_ID") || !intent.hasExtra("REPLACED_DOC_ID")) {
                throw IllegalStateException("Intent missing argument EXISTING_DOC_ID or REPLACED_DOC_ID")
            }

            val replacedDocId = intent.getStringExtra("REPLACED_DOC_ID")!!
            val existingDocId = intent.getStringExtra("EXISTING_DOC_ID")!!
            // Passes the replaced id first and the existing id second, in the order the presenter
            // takes them.
            presenter.onDocumentReplaced(replacedDocId, existingDocId)
        }
    }

    private fun initViews(view: View) = with(binding) {
        ivClose.setOnClickListener {
            dismiss()
        }
        fromApp.setOnClickListener {
            presenter.onSelectFromDorbenorClicked()
        }
        scan.setOnClickListener {
            presenter.onCaptureNewClick()
        }
        gallery.setOnClickListener {
            presenter.onSelectFromGalleryClicked()
        }
        files.setOnClickListener {
            presenter.onSelectFromFilesClicked()
        }
        btnSend.setOnClickListener {
            // Sends the fId of every document in the adapter, in list order. The second argument
            // is always null.
            adapter?.documents?.map { document -> document.fId }
                ?.let { it1 -> presenter.onSendClicked(it1, null) }
        }
        selectedDocsRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        selectedDocsRv.isNestedScrollingEnabled = false
    }

    /**
     * Hides the source options and shows the list. The current adapter is reused only while it is
     * still attached to the RecyclerView. Otherwise a new one is created with the login token and
     * the branding color. For example, the first call creates the adapter, and later calls pass
     * the full list to notifyDataSetChanged.
     */
    override fun displayDocuments(documents: List<Document>) {
        binding.apply {
            txtHeadline.visibility = View.GONE
            imgDisplay.visibility = View.GONE
            optionsLayout.visibility = View.GONE
            tvSelectionDesc.visibility = View.GONE

            selectedDocsRv.visibility = View.VISIBLE
        }
        adapter?.takeIf {
            binding.selectedDocsRv.adapter == it
        }?.notifyDataSetChanged(documents) ?: RequestActionSelectedDocsAdapter(
            requireContext(),
            documents,
            AndroidLoggedInUserProvider.token,
            requireArguments().getInt("BRANDING_COLOR"),
            this, true
        ).also {
            adapter = it
            binding.selectedDocsRv.adapter = adapter
        }
    }

    override fun initiateSelectionFromFileSystem() {
        try {
            // File and gallery selection use the same launcher and differ only in the Int sent to
            // the contract. If no activity can handle the request, a toast is shown instead.
            initiateSelectionLauncher.launch(Pair(13245, true))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, ResourceHelper.get(R.string.file_picker_not_found), Toast.LENGTH_SHORT).show()
        }
    }

    override fun initiateSelectionFromGallery() {
        try {
            initiateSelectionLauncher.launch(Pair(13246, true))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, ResourceHelper.get(R.string.gallery_not_found), Toast.LENGTH_SHORT).show()
        }
    }

    private fun applyBranding() = with(binding) {
        // Bundle.getInt returns 0 when BRANDING_COLOR is missing, so every branded view would then
        // get color 0.
        val brandingColor = requireArguments().getInt("BRANDING_COLOR")
        ivClose.applyTint(brandingColor)
        btnSend.setTextColor(brandingColor)
        dorbenorLogoContainer.background = getBackgroundDrawable(brandingColor)
        filesLogoContainer.background = getBackgroundDrawable(brandingColor)
        galleryLogoContainer.background = getBackgroundDrawable(brandingColor)
        scanLogoContainer.background = getBackgroundDrawable(brandingColor)
    }

    /**
     * Each container gets its own drawable, so changing one background does not affect the others.
     * The 4dp radius is converted to pixels for the current display.
     */
    private fun getBackgroundDrawable(backgroundColor: Int): Drawable {
        return GradientDrawable().apply {
            setColor(backgroundColor)
            cornerRadius = getPxForDp(4f)
        }
    }

    override fun onDeleteClick(document: Document) {
        presenter.onDeleteClick(document)
    }

    override fun removeDocument(document: Document) {
        adapter?.removeDocument(document)
    }

    override fun displayWaitMessage() {
        Toast.makeText(requireContext(), R.string.please_wait, Toast.LENGTH_SHORT).show()
    }

    /**
     * Reverses displayDocuments and shows the source options again, for when the presenter reports
     * that the list is now empty.
     */
    override fun onAllDocumentsRemoved() {
        binding.apply {
            txtHeadline.visibility = View.VISIBLE
            imgDisplay.visibility = View.VISIBLE
            optionsLayout.visibility = View.VISIBLE
            tvSelectionDesc.visibility = View.VISIBLE

            selectedDocsRv.visibility = View.GONE
        }
    }

    override fun finish() {
        // Allowing state loss lets the presenter close the dialog even after the host has saved
        // its state.
        dismissAllowingStateLoss()
    }

    override fun showProgress() {
        binding.progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        // INVISIBLE keeps the space the progress view takes, so the layout does not shift.
        binding.progress.visibility = View.INVISIBLE
    }

    /**
     * Tapping a selected document does nothing in this dialog. Only deletion is handled.
     */
    override fun onDocumentClick(document: Document) {
    }

    override fun showError() {
        Toast.makeText(requireContext(), R.string.error_unknown, Toast.LENGTH_SHORT).show()
    }

    /**
     * Cancels any earlier import so that only the latest selection ends up in the list.
     */
    private fun initiateDocumentImport(
        importHelper: ImportHelper,
        uris: List<Uri>
    ) {
        documentImportJob?.cancel()
        // The toast is shown through Main because this block runs on the dispatcher launchIO
        // chooses.
        documentImportJob = launchIO(lifecycleScope) {
            withContext(Dispatchers.Main) {
                Toast.makeText(context, R.string.import_docs_progress, Toast.LENGTH_SHORT).show()
            }
            try {
                // requireContext throws if the fragment has detached in the meantime. The catch
                // below then logs it and shows an error while the dialog is still added, and no
                // documents are shown.
                val createdDocIds = importHelper.createIndividualDocuments(
                    context = requireContext(),
                    uris = uris,
                    conversationId = null,
                    identifier = null,
                    uploadMetaData = null,
                    thumbnailResId = com.dorbenor.android.camera.R.drawable.doc_placeholder,
                    false,
                    false
                )
                // Ids that came back null are dropped before display. For example, three Uris with
                // one failed creation show two documents. The upload worker is started before the
                // ids are shown.
                UploadWorker.start()
                presenter.showDocuments(createdDocIds.filterNotNull())
            } catch (e: Exception) {
                log(e)
                // The error toast needs an attached fragment, so it is skipped once the dialog has
                // been removed.
                withContext(Dispatchers.Main) {
                    if (isAdded) showError()
                }
            }
        }
    }

    override fun initiateDocumentCapture(
        conversationId: String,
        primaryColorCode: String?,
        primaryTextColorCode: String?,
        metadata: HashMap<String, String>,
        checkDocLicense: Boolean,
        uploadAsTeam: Boolean
    ) {
        // The camera intent comes from the application-wide component. The provider is asserted
        // non-null, and none of the method's parameters are used to build the intent.
        val cameraActivityIntent = DorbenorApplication.instance.component.injectableProvider!!.getCameraActivityIntent(requireContext())
        docCaptureLauncher.launch(cameraActivityIntent)
    }

    override fun initiateDocumentSelection(conversationId: String) {
        val target = SelectDocumentsActivity.getIntent(
            requireContext(),
            conversationId,
            null,
            null,
            subTitle = ResourceHelper.get(R.string.share_document),
            title = ResourceHelper.get(R.string.select_from_your_documents),
            isCaptureEnabled = false
        )
        // The chosen ids come back through docSelectionLauncher. Capture is disabled in that
        // screen because capturing has its own button here.
        docSelectionLauncher.launch(target)
    }
}
