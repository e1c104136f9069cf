/*
 * Drives a screen where the user picks, scans or imports documents in answer to a document-request
 * message in a conversation. A presenter, built from the fragment's arguments, emits screen
 * states; onViewCreated collects them and turns each one into a change on the aggregator view, a
 * toast, a close, or the launch of a picker, camera or selection screen. The aggregator view
 * reports user actions back through RequestActionDocumentSelectionView.EventListener, and this
 * fragment forwards most of them to the presenter. Results from the activity launchers and from a
 * local broadcast go back into the aggregator view. The receiver and launchers are set up in
 * onCreateView and the receiver is removed in onDestroyView.
 */
package com.dorbenor.android.views.communication

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentRequestDocsMsgBinding
import com.dorbenor.android.utils.contracts.DocSelectionContract
import com.dorbenor.android.utils.extensions.primaryColor
import com.dorbenor.android.utils.extensions.setDrawableAsBackground
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.documents.DocumentPreviewActivity
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.presentation.factories.ConversationViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.communication.RequestDocsMsgPresenter
import com.dorbenor.shared.clients.presentation.presenters.communication.RequestDocsMsgPresenter.RequestDocumentsState
import com.dorbenor.shared.clients.presentation.viewModels.RequestDocsMessageViewModel
import io.dorbenor.shared.domain.dtos.documents.ColorMode
import java.util.HashMap
import kotlinx.coroutines.launch

/**
 * Hosts a single aggregator view. It also receives the merge fragment's callbacks, because it
 * implements ChooseToMergeDocsFragment.MergeDocumentChoiceListener.
 */
class RequestDocsMsgFragment :
    BaseFragmentInteractor<FragmentRequestDocsMsgBinding, RequestDocsMsgPresenter>(),
    RequestActionDocumentSelectionView.EventListener, ChooseToMergeDocsFragment.MergeDocumentChoiceListener {
    /**
     * The three launchers are lateinit and are assigned only in initLauncher, which onCreateView
     * calls. Using one of them before that throws UninitializedPropertyAccessException.
     */
    lateinit var docSelectionLauncher: ActivityResultLauncher<Intent>
    lateinit var docCaptureLauncher: ActivityResultLauncher<Intent>
    lateinit var initiateSelectionLauncher: ActivityResultLauncher<Pair<Int, Boolean>>

    // Create the ViewModel using the factory
    val viewModel: RequestDocsMessageViewModel by activityViewModels { ConversationViewModelFactory }

    /**
     * Expects two string extras. It only replaces a document when both are non-null and non-empty.
     * In every other case it logs an IllegalStateException, without throwing it, and the selection
     * stays as it was.
     */
    private val documentExistsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val existingDocId = intent.getStringExtra("EXISTING_DOC_ID")
            if (!existingDocId.isNullOrEmpty()) {
                val replaceDocId = intent.getStringExtra("REPLACED_DOC_ID")
                if (!replaceDocId.isNullOrEmpty()) {
                    // The REPLACED_DOC_ID value goes in as the first argument and the
                    // EXISTING_DOC_ID value as the second.
                    replaceDocument(replaceDocId, existingDocId)
                    return
                }
            }
            log(
                IllegalStateException(
                    "Could not replace existing document as either of argument is missing. " +
                            "ExistingDocID: ${intent.getStringExtra("EXISTING_DOC_ID")}, " +
                            "replaceDocId: ${intent.getStringExtra("REPLACED_DOC_ID")}"
                )
            )
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRequestDocsMsgBinding {
        return FragmentRequestDocsMsgBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap does not submit right away. It goes through onDoneClick, which verifies the
        // documents first.
        binding.doneBtn.setOnClickListener { onDoneClick() }

        // The collection is tied to the view lifecycle, so it stops when the view is destroyed and
        // starts again for a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            presenter.screenState_.collect {
                // A state that arrives while the fragment is not visible is dropped, not held for
                // later. Such a state only takes effect if the presenter emits it again.
                if (!isVisible) return@collect
                when (it) {
                    is RequestDocumentsState.ApplyBranding -> applyBrandColors(it.company)
                    RequestDocumentsState.Dismiss -> closeView()
                    is RequestDocumentsState.DismissWithError -> {
                        // The toast is created while the fragment is still attached, and only then
                        // is the activity dismissed.
                        notifyError(it.msgKey);closeView()
                    }

                    is RequestDocumentsState.SetButtonState -> handleChooseButtonState(it.enable, it.buttonTitle)
                    is RequestDocumentsState.InitiateDocumentCapture -> initiateDocumentCapture(
                        it.conversationId,
                        it.requestDocMsgId, getAllowedMethod(it.method), null, it.deactivateEnhancement, it.uploadMetaData,
                        it.checkDocLicense, uploadAsTeam = it.uploadAsTeam
                    )
                    is RequestDocumentsState.InitiateDocumentSelection -> initiateDocumentSelection(
                        it.conversationId, it.requestDocMsgId, it.brandingCompanyId, it.title, it.allowMultipleDocs, it.isSelectionMandatory, it.preSelectedDocIds
                    )
                    is RequestDocumentsState.InitiateSelectionFromFileSystem -> initiateSelectionFromFileSystem()
                    is RequestDocumentsState.InitiateSelectionFromGallery -> initiateSelectionFromGallery()
                    is RequestDocumentsState.NotifyNewDocumentsSelected -> notifyNewDocumentsSelected(it.selectedDocumentIds)
                    is RequestDocumentsState.ShowError -> notifyError(it.msgKey)
                    is RequestDocumentsState.ShowErrorAndClearSelection -> {
                        // Shows the error first, then unselects only the listed document ids.
                        notifyError(it.msgKey); clearSelection(it.documentIds)
                    }

                    is RequestDocumentsState.ShowSelectionInfo -> {
                        showSelectionInfo(
                            it.title,
                            it.description,
                            it.brandingCompany,
                            it.selectedDocumentIds,
                            it.allowMultipleDocs,
                            HashMap(it.uploadMetaData),
                            it.checkDocLicense,
                            it.deactivateEnhancement,
                            getAllowedMethod(it.colorMode),
                            it.uploadAsTeam
                        )
                    }
                }
            }
        }
    }


    /**
     * Maps the document color mode to a camera method: COLOR gives COLOR, GREYSCALE gives GRAY,
     * and null or any other value gives null.
     */
    fun getAllowedMethod(colorMode: ColorMode?): ImageContext.Method? {
        return when (colorMode) {
            ColorMode.COLOR -> ImageContext.Method.COLOR
            ColorMode.GREYSCALE -> ImageContext.Method.GRAY
            else -> null
        }
    }

    /**
     * Submitting is left to the callback passed to verifyDocuments. The presenter gets the
     * selected ids only if the aggregator view calls that callback.
     */
    fun onDoneClick() {
        val aggregatorView = binding.aggregatorView
        aggregatorView.verifyDocuments(true, presenter.getBrandingCompany()) {
            presenter.onSubmitClick(aggregatorView.getSelectedDocumentIds())
        }
    }

    /**
     * A null company does nothing. Otherwise the host activity must implement
     * BrandedActivityInteractor, or the cast throws ClassCastException.
     */
    fun applyBrandColors(company: Company?) {
        company?.let {
            (requireActivity() as BrandedActivityInteractor<*>)
                .setBrandedColor(company)
            binding.doneBtn.setDrawableAsBackground(ColorDrawable(it.primaryColor))
        }
    }

    override fun getTagName() = "RequestDocsMsgFragment"

    /**
     * The presenter cannot be built without both argument keys, so a missing key fails fast.
     * newInstance always sets both.
     */
    override fun createPresenter(): RequestDocsMsgPresenter {
        val bundle = requireArguments()
        if (!bundle.containsKey("PARAM_CONVERSATION_ID") ||
            !bundle.containsKey("PARAM_IDENTIFIER")
        ) {
            throw IllegalStateException("Param PARAM_CONVERSATION_ID && PARAM_IDENTIFIER should be provided")
        }
        // The key check only proves that the key exists. A key stored with a null value still
        // passes it and then throws here at !!.
        val conversationId = bundle.getString("PARAM_CONVERSATION_ID")!!
        val requestDocumentsMsgId = bundle.getString("PARAM_IDENTIFIER")!!

        // Gets the shared activity-scoped view model and the fragment's own lifecycleScope, not
        // the view lifecycle scope.
        return RequestDocsMsgPresenter(conversationId, requestDocumentsMsgId, viewModel, lifecycleScope)
    }


    fun notifyError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Posted to the view's message queue, so the presenter is updated after the current layout or
     * event pass. If there is no view, the change is dropped.
     */
    override fun onDocumentSelectionChanged(selectedDocIds: List<String>, hadUserInteraction: Boolean) {
        view?.post {
            presenter.onDocumentSelectionChanged(selectedDocIds)
        }
    }

    fun closeView() {
        activityInteractor.dismissActivity()
    }

    override fun onSelectDocumentClick(selectedDocIds: List<String>) {
        presenter.onSelectDocumentClick(selectedDocIds)
    }

    override fun onScanDocumentClick() {
        presenter.onScanDocumentClick()
    }

    override fun onSelectFromFileSystemClick() {
        presenter.onSelectFromFileSystemClick()
    }

    /**
     * Opens the gallery picker directly with multi-select turned on, without going through the
     * presenter.
     */
    override fun onSelectFromGalleryClick() {
        initiateSelectionFromGallery()
    }

    override fun onDocumentPreviewClick(documentId: String) {
        showDocumentPreview(documentId)
    }

    /**
     * Adds the merge screen over R.id.root_content and puts it on the back stack, so Back removes
     * it and shows this screen again. If there is no activity, nothing is shown.
     */
    override fun navigateToChooseToMergeDocsFragment(
        companyId: String?,
        conversationId: String?,
        identifier: String?,
        uris: List<Uri>,
        uploadMetaData: HashMap<String, String>?,
        checkDocLicense: Boolean,
        uploadAsTeam: Boolean
    ) {
        // This fragment is set as the merge fragment's target so the merge fragment can find its
        // listener.
        val fragment = ChooseToMergeDocsFragment.newInstance(
            companyId,
            conversationId,
            identifier,
            uris,
            uploadMetaData,
            checkDocLicense,
            uploadAsTeam
        ).apply {
            setTargetFragment(this@RequestDocsMsgFragment, 1)
        }
        activity?.supportFragmentManager?.beginTransaction()
            ?.add(R.id.root_content, fragment, fragment.tag)
            ?.show(fragment)
            ?.addToBackStack("ReqActSumFrgBackStack")
            ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            ?.commit()
    }

    override fun selectDocuments(documentIds: List<String>) {
        binding.aggregatorView.selectDocuments(documentIds)
    }


    fun showDocumentPreview(documentId: String) {
        startActivity(requireContext().run { DocumentPreviewActivity.getIntent(this, documentId) })
    }



    /**
     * The Pair's first value tells DocSelectionContract which source to open. If no app can handle
     * the request, a toast is shown instead.
     */
    fun initiateSelectionFromFileSystem(multiSelect: Boolean = true) {
        try {
            initiateSelectionLauncher.launch(Pair(13245, multiSelect))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(
                context,
                ResourceHelper.get(R.string.file_picker_not_found),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Same pattern as the file-system picker, with a different first value and its own toast text.
     */
    fun initiateSelectionFromGallery(isMultiSelectionAllowed: Boolean = true) {
        try {
            initiateSelectionLauncher.launch(Pair(13246, isMultiSelectionAllowed))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(
                context,
                ResourceHelper.get(R.string.gallery_not_found),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Both the label and the enabled state of the done button come from the presenter's
     * SetButtonState.
     */
    fun handleChooseButtonState(enabled: Boolean, title: String) {
        binding.doneBtn.apply {
            text = title
            setEnabledState(enabled)
        }
    }

    /**
     * Sets up the aggregator view in full. The conversation id and identifier are read again from
     * the arguments and are null if they are missing.
     */
    fun showSelectionInfo(
        title: String,
        description: String?,
        brandingCompany: Company?,
        selectedDocumentIds: Set<String>,
        allowMultipleDocs: Boolean,
        uploadMetaData: HashMap<String, String>,
        checkDocLicense: Boolean,
        deactivateEnhancement: Boolean,
        colorMode: ImageContext.Method?,
        uploadAsTeam: Boolean
    ) {
        binding.aggregatorView.apply {
            // The listener is set before initLayout and bind run, so callbacks from the view reach
            // this fragment.
            eventListener = this@RequestDocsMsgFragment
            initLayout(
                title,
                description,
                brandingCompany,
                arguments?.getString("PARAM_CONVERSATION_ID"),
                arguments?.getString("PARAM_IDENTIFIER"),
                selectedDocumentIds.toList(),
                allowMultipleDocs,
                uploadMetaData,
                checkDocLicense,
                deactivateEnhancement,
                colorMode,
                uploadAsTeam
            )
            // bind runs after initLayout, so it works on the configuration that was just set.
            bind()
        }
    }

    /**
     * The arguments are passed on in the same order, followed by a null third argument.
     */
    fun replaceDocument(newDocumentId: String, oldDocumentId: String) {
        binding.aggregatorView.onDocumentReplaced(newDocumentId, oldDocumentId, null)
    }

    fun notifyNewDocumentsSelected(selectedDocumentIds: List<String>) {
        binding.aggregatorView.onDocumentsSelected(selectedDocumentIds)
    }

    fun initiateDocumentSelection(
        conversationId: String,
        identifier: String?,
        brandingCompanyId: String?,
        title: String,
        allowMultipleDocs: Boolean,
        isSelectionMandatory: Boolean,
        preSelectedDocIds: List<String>?
    ) {
        // Passes -1 and a localized heading along with the presenter's values. The chosen ids come
        // back through docSelectionLauncher.
        val intent = SelectDocumentOptionsActivity.getIntent(
            requireContext(),
            conversationId,
            identifier,
            brandingCompanyId,
            title,
            -1,
            ResourceHelper.get(R.string.select_from_your_documents),
            allowMultipleDocs,
            isSelectionMandatory,
            preSelectedDocIds
        )
        docSelectionLauncher.launch(intent)
    }

    fun initiateDocumentCapture(
        conversationId: String,
        identifier: String?,
        method: ImageContext.Method?,
        strength: ImageContext.Strength?,
        deactivateEnhancement: Boolean,
        uploadMetaData: Map<String, String>,
        checkDocLicense: Boolean,
        uploadAsTeam: Boolean
    ) {
        // Gets the camera intent from the application component, so DorbenorApplication.instance
        // must already be set up. The metadata map is copied into a HashMap.
        val intent = DorbenorApplication.instance.component.injectableProvider.getCameraActivityIntentForConversation(
            context = requireContext(),
            conversationId = conversationId,
            identifier = identifier,
            method = method,
            strength = strength,
            deactivateEnhancement = deactivateEnhancement,
            uploadMetaData = HashMap(uploadMetaData),
            checkDocLicense = checkDocLicense,
            uploadAsTeam = uploadAsTeam
        )
        docCaptureLauncher.launch(intent)
    }
    fun clearSelection(docsToUnSelect: List<String>) {
        binding.aggregatorView.clearSelection(docsToUnSelect)
    }

    /**
     * The receiver and the launchers are created before the base class inflates the view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The receiver is not exported, so broadcasts from other apps do not reach it.
        ContextCompat.registerReceiver(
            requireContext(),
            documentExistsReceiver,
            IntentFilter("DOC_ALREADY_EXIST_ACTION"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        initLauncher()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Each launcher sends its result to the aggregator view with its own fixed code, so
     * handleResult can tell a selection result from a capture result.
     */
    fun initLauncher() {
        docSelectionLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                binding.aggregatorView.handleResult(
                    54342,
                    result.resultCode,
                    result.data
                )
            }
        docCaptureLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                binding.aggregatorView.handleResult(
                    54343,
                    result.resultCode,
                    result.data
                )
            }
        initiateSelectionLauncher = registerForActivityResult(DocSelectionContract()) { selectedDocIds ->
            if (selectedDocIds.isNullOrEmpty()) return@registerForActivityResult
            binding.aggregatorView.docSelectionResult(selectedDocIds)
        }
    }

    override fun onDestroyView() {
        // Unregistered here to match registration in onCreateView, since the receiver uses binding
        // through replaceDocument.
        requireContext().unregisterReceiver(documentExistsReceiver)
        super.onDestroyView()
    }

    companion object {

        /**
         * Puts both argument keys that createPresenter requires, under the same names
         * showSelectionInfo reads.
         */
        fun newInstance(
            conversationId: String,
            requestDocumentsMsgId: String
        ): RequestDocsMsgFragment {
            val bundle = Bundle().apply {
                putString("PARAM_CONVERSATION_ID", conversationId)
                putString("PARAM_IDENTIFIER", requestDocumentsMsgId)
            }
            return RequestDocsMsgFragment().apply {
                arguments = bundle
            }
        }
    }
}
