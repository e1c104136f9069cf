/*
 * Hosts one editable step of a requested-action conversation: renderLayout builds the step's view
 * with RequestedActionEditViewFactory and places it in the action container. Clicks and value
 * changes from that view go to the presenter. The presenter calls back into the View methods here
 * to open pickers, the camera, the signature screen or previews. Their results come back through
 * launchers registered at attach time and reach actionView only when it is initialized and of the
 * matching subtype. A broadcast receiver lives from onViewCreated to onDestroyView and reports
 * replaced documents. Submitting ends in submitValue, which passes the value to the hosting
 * activity through EventListener.
 */
package com.dorbenor.android.views.communication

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
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding

import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.communication.RequestedActionEditFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentRequestActionEditFragmentBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.contracts.DocSelectionContract
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.setDrawableAsBackground
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.documents.DocumentPreviewActivity
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.domain.dtos.signing.SignResponse
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.AddResultResponse
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.validation.Violation

abstract class RequestedActionEditFragment<V : RequestedActionEditFragmentPresenter.View, P : RequestedActionEditFragmentPresenter<V>, VS : BaseViewState<V>, VB : ViewBinding> : BaseFragment<V, P, VS, FragmentRequestActionEditFragmentBinding>(), RequestedActionEditFragmentPresenter.View, RequestedActionEditViewFactory.EventListener, RequestActionEditDocView.EventListener, RequestActionSignatureView.EventListener, AllRequestActionsEventListener, RequestActionDecisionView.EventListener, RequestActionIdentView.EventListener, ChooseToMergeDocsFragment.MergeDocumentChoiceListener {

    /**
     * Assigned only in renderLayout. Result callbacks and the broadcast receiver check
     * isInitialized because they can fire before the first render, but the submit listener,
     * displayViolations and setValue read it directly and so require renderLayout to have run.
     */
    lateinit var actionView:  RequestActionEditDynamicTypeView
    /**
     * Taken from R.id.action_container in onViewCreated; renderLayout needs it, so it must run
     * after view creation.
     */
    lateinit var actionContainerView: ViewGroup
    /**
     * File-system and gallery selection share this launcher; the pair holds a fixed code and a
     * multi-select flag, both handed to DocSelectionContract.
     */
    lateinit var initiateSelectionLauncher: ActivityResultLauncher<Pair<Int, Boolean>>
    lateinit var docSelectionLauncher: ActivityResultLauncher<Intent>
    lateinit var docCaptureLauncher: ActivityResultLauncher<Intent>
    lateinit var signatureLauncher: ActivityResultLauncher<Intent>

    /**
     * Stays null unless the hosting activity implements EventListener, in which case cancel and
     * submit notifications are dropped through the safe calls.
     */
    var eventListener: EventListener? = null

    /**
     * Launchers are registered here, before the fragment is created, because AndroidX only accepts
     * registerForActivityResult calls made before the fragment reaches the started state.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initLaunchers()
        if (activity is EventListener) {
            eventListener = activity as EventListener
        }
    }

    /**
     * Each StartActivityForResult launcher forwards its result with its own fixed code to the same
     * handleResult method, so the view can tell selection, scan and signature results apart.
     */
    private fun initLaunchers() {
        initiateSelectionLauncher = registerForActivityResult(DocSelectionContract()){
            // A null selection result is ignored, and only a BaseRequestActionView can receive the
            // selected items.
            if (it != null && this::actionView.isInitialized && actionView is BaseRequestActionView<*, *>) {
                (actionView as BaseRequestActionView<*, *>).docSelectionResult(it)
            }
        }

        // request code for document selection
        docSelectionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (this::actionView.isInitialized && actionView is BaseRequestActionView<*, *>) {
                (actionView as BaseRequestActionView<*, *>).handleResult(54342, result.resultCode, result.data)
            }
        }

        // request code for document scan
        docCaptureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result ->
            if (this::actionView.isInitialized && actionView is BaseRequestActionView<*, *>) {
                (actionView as BaseRequestActionView<*, *>).handleResult(54343, result.resultCode, result.data)
            }
        }

        // request code for signature
        signatureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result ->
            if (this::actionView.isInitialized && actionView is BaseRequestActionView<*, *>) {
                (actionView as BaseRequestActionView<*, *>).handleResult(54345, result.resultCode, result.data)
            }
        }
    }

    /**
     * Unregister the receiver on onDestroyView to avoid leaks
     */
    override fun onDestroyView() {
        // The receiver is registered in onViewCreated, so unregistering it here keeps one
        // registration per created view; Android throws if a receiver that is not registered is
        // unregistered.
        super.onDestroyView()
        requireContext().unregisterReceiver(documentExistsReceiver)
    }

    override fun onSelectDocumentClick(requestActionMessageDTO: RequestActionMessageDTO, requestedAction: RequestedAction, preSelectedDocIds: List<String>?) {
        // Pre-selected ids are passed on unchanged so the presenter can reopen selection with
        // earlier choices marked.
        presenter.onSelectDocumentActionClick(requestActionMessageDTO, requestedAction, preSelectedDocIds)
    }

    override fun onScanDocumentClick(requestActionMessageDTO: RequestActionMessageDTO, requestedAction: RequestedAction) {
        presenter.onScanDocumentActionClick(requestActionMessageDTO, requestedAction)
    }

    override fun onDocumentPreviewClick(documentId: String) {
        presenter.onDocumentPreviewClick(documentId)
    }

    override fun onSelectFromFileSystemClick(requestActionMessageDTO: RequestActionMessageDTO, requestedAction: RequestedAction) {
        presenter.onSelectFromFileSystemClick(requestActionMessageDTO, requestedAction)
    }

    override fun onSelectFromGalleryClick(requestActionMessageDTO: RequestActionMessageDTO, requestedAction: RequestedAction) {
        presenter.onSelectFromGalleryClick()
    }

    override fun initiateSelectionFromFileSystem(identifier: String, primaryColor: String?, secondaryColor: String?, isMultiSelectAllowed: Boolean) {
        // No app may handle the picker intent, in which case launch throws
        // ActivityNotFoundException and a short toast is shown instead.
        try {
            // file system selection always allows multiple files
            initiateSelectionLauncher.launch(Pair(13245, true))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(context, ResourceHelper.get(R.string.file_picker_not_found), Toast.LENGTH_SHORT).show()
        }
    }

    override fun initiateSelectionFromGallery(isMultiSelectAllowed: Boolean) {
        try {
            // Unlike the file-system path, the gallery path passes the caller's multi-select flag
            // through.
            initiateSelectionLauncher.launch(Pair(13246, isMultiSelectAllowed))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(context, ResourceHelper.get(R.string.gallery_not_found), Toast.LENGTH_SHORT).show()
        }
    }

    override fun initiateDocumentScan(conversationId: String?, identifier: String, primaryColor: String?, secondaryColor: String?, method: ImageContext.Method?, strength: ImageContext.Strength?, deactivateEnhancement: Boolean, uploadMetaData: HashMap<String, String>, checkDocLicense: Boolean, uploadAsTeam: Boolean) {
        // The camera intent comes from the injectable provider of the application component; its
        // result returns through docCaptureLauncher with the scan code.
        val cameraActivityIntent = DorbenorApplication.instance.component.injectableProvider.getCameraActivityIntentForTask(requireContext(), conversationId, identifier, method, strength, deactivateEnhancement, uploadMetaData, checkDocLicense, uploadAsTeam)
        docCaptureLauncher.launch(cameraActivityIntent)
    }

    override fun initiateDocumentSelection(
        conversationId: String?,
        identifier: String,
        brandingCompanyId: String?,
        title: String,
        stepIndex: Int,
        subTitle: String?,
        isMultiSelectionAllowed: Boolean,
        isSelectionMandatory: Boolean,
        preSelectedDocIds: List<String>?
    ) {
        // The result of this screen returns through docSelectionLauncher and reaches the view's
        // handleResult with the selection code.
        val intent = SelectDocumentOptionsActivity.getIntent(
            requireContext(),
            conversationId,
            identifier,
            brandingCompanyId,
            title,
            stepIndex,
            subTitle = subTitle,
            isMultiSelectEnabled = isMultiSelectionAllowed,
            isSelectionMandatory = isSelectionMandatory,
            preSelectedDocIds = preSelectedDocIds
        )

        docSelectionLauncher.launch(intent)
    }

    override fun showDocumentPreview(documentId: String) {
        // Started with startActivity, so no result comes back to this fragment.
        val intent = DocumentPreviewActivity.getIntent(context = requireContext(), documentId = documentId)
        startActivity(intent)
    }

    override fun openSignatureView(signResponse: SignResponse, companyId: String?) {
        // The signing result returns through signatureLauncher and reaches actionView with the
        // signature code.
        val intent = SingleSignatureActivity.getIntent(requireContext(), signResponse, companyId)
        signatureLauncher.launch(intent)
    }

    override fun onUpdatePhoneNumberClick() {
        presenter.onUpdatePhoneNumberClick()
    }


    override fun showNextButton() {
        binding.submitBtn.visibility = View.VISIBLE
    }

    override fun confirmUpdatePhoneNumber(conversationId: String, participant: Participant, company: Company?) {
        // A company can be absent, so its id may be null, and a missing short phone number becomes
        // an empty string.
        navigateTo(UpdatePhoneNumberActivity.getIntent(requireContext(),
                conversationId,
                participant.id,
                company?.fId,
                participant.shortPhoneNumber ?: ""
        ))
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRequestActionEditFragmentBinding {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        return FragmentRequestActionEditFragmentBinding.inflate(inflater, container, false)
    }

    override fun canGoNextStep(): Boolean {
        return true
    }

    override fun renderLayout(company: Company?, requestActionMessageDTO: RequestActionMessageDTO, requestedAction: RequestedAction, actionTaskHelper: ExtendedActionTaskHelper, i18NHelper: I18NHelper) {
        // Position of this step among all actions, matched by key. For the third action the index
        // is 2 and the toolbar shows step 3. A key with no match gives -1, so the title shows 0.
        val documentActionIndex = actionTaskHelper.getStatus().actions.indexOfFirst { it.key == requestedAction.key }
        // The progress update asserts that the request's progressType is non-null and throws when
        // it is missing.
        RequestActionNavBarListener.executeNavBarAction(activity) {
            it.setCustomToolbarTitle(documentActionIndex+1, requestedAction.stepTitle)
            it.updateProgress(
                company,
                documentActionIndex,
                actionTaskHelper.getStatus().actions.map { it.stepTitle },
                actionTaskHelper.request.progressType!!
            )
        }
        // The listener reads actionView only at click time, so it always submits from the view
        // that was rendered last, even though it is set before actionView is assigned below.
        binding.submitBtn.setOnClickListener {
            presenter.onSubmitClick(actionView, actionView.getValue())
        }
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        actionView = RequestedActionEditViewFactory.get(requireContext(), company, requestActionMessageDTO,
                requestedAction, actionTaskHelper, i18NHelper, this)
        // Removes the view of any earlier render so only the current step's view is shown.
        actionContainerView.removeAllViews()
        actionContainerView.addView(actionView)
        // Binding and the visibility call are posted so they run on a later main-thread pass,
        // after addView has attached the view.
        actionContainerView.post {
            actionView.bind()
            actionView.onViewVisible()
        }
        showNextButton()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionContainerView = view.findViewById(R.id.action_container)
        // RECEIVER_NOT_EXPORTED restricts this receiver to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(requireContext(), documentExistsReceiver, IntentFilter("DOC_ALREADY_EXIST_ACTION"), ContextCompat.RECEIVER_NOT_EXPORTED)
        setHasOptionsMenu(true)

    }

    /**
     * The listener learns of the cancel first; whether the back press was consumed is then decided
     * by the presenter.
     */
    override fun onBackPressed(): Boolean {
        eventListener?.onEditCancelled()
        return presenter.onBackPressed()
    }


    /**
     * Handle value change from RequestActionEditDynamicTypeView
     */
    override fun <T> onInputValueChanged(requestedAction: RequestedAction, responseType: DynamicType<out T>, value: T, hadUserInteraction: Boolean) {
        // Posted to the main-thread queue. The presenter sees the changed input first, and only
        // changes caused by the user also store the view's full current value as the step's
        // result.
        binding.submitBtn.post {
            presenter.onInputValueChanged(requestedAction, responseType, value)
            if (hadUserInteraction) {
                presenter.addResultForStep(requestedAction, actionView.getValue())
            }
        }
    }


    override fun setNextButtonText(submitText: String) {
        binding.submitBtn.text = submitText
    }

    override fun setNextButtonState(isEnabled: Boolean) {
        binding.submitBtn.setEnabledState(isEnabled)
    }

    override fun displayViolations(violations: List<Violation>) {
        actionView.displayViolations(violations)
    }

    override fun onNewViewStateInstance() {
    }

    override fun showProgress() {}
    override fun hideProgress() {}

    override fun notifyError(message: String?) {}

    /**
     * The keyboard is hidden before handing off. The response type is asserted non-null and cast
     * unchecked to DynamicType<Any?>, so a step without a response type throws here.
     */
    override fun submitValue(requestedAction: RequestedAction, helper: ExtendedActionTaskHelper) {
        hideSoftKeyboard(requireActivity())
        eventListener?.onActionResult(requestedAction, helper.getResponseType(requestedAction)!! as DynamicType<Any?>, actionView.getValue<Any?>())
    }

    override fun applyBrandColors(company: Company) {
        // Submit gets a solid primary-color background. The back button gets the same color at
        // 0.12 alpha, with primary-colored text.
        binding.submitBtn.setDrawableAsBackground(getButtonBackgroundDrawable(getPrimaryColor(company)))
        binding.btnBack.setDrawableAsBackground(getButtonBackgroundDrawable(ColorUtil.getColorWithAlpha(getPrimaryColor(company), 0.12f)))
        binding.btnBack.setTextColor(getPrimaryColor(company))
    }

    private fun getButtonBackgroundDrawable(color: Int): Drawable{
        // Each call builds a new shape, so the two buttons never share one mutable drawable.
        val shape = GradientDrawable()
        shape.setColor(color)
        // The 4dp corner radius is converted to pixels for the current screen density.
        shape.cornerRadius = 4f.getPxForDp()
        return shape
    }

    override fun openDecisionOption(documentId: String) {
        // A decision option is shown with the same preview screen as a tapped document.
        showDocumentPreview(documentId)
    }

    override fun notifyCurrentItemAsVisible() {
        // Only an ident view receives this call; other step views ignore it.
        if(this::actionView.isInitialized && actionView is RequestActionIdentView) {
            (actionView as RequestActionIdentView).onViewVisible()
        }
    }

    override fun navigateToChooseToMergeDocsFragment(companyId: String?, conversationId: String?, identifier: String?, uris: List<Uri>, uploadMetaData: HashMap<String, String>?, checkDocLicense: Boolean, uploadAsTeam: Boolean) {
        // The merge fragment gets this fragment as its target with request code 1. It is added
        // over R.id.root_content on the activity's fragment manager and pushed on the back stack,
        // so back returns here; with no activity, nothing is shown.
        val chooseToMergeDocsFragment = ChooseToMergeDocsFragment.newInstance(companyId, conversationId, identifier, uris, uploadMetaData, checkDocLicense, uploadAsTeam)
        chooseToMergeDocsFragment.setTargetFragment(this, 1)
        activity?.let {
            it.supportFragmentManager.beginTransaction()
                .add(R.id.root_content, chooseToMergeDocsFragment, chooseToMergeDocsFragment.tag)
                .show(chooseToMergeDocsFragment)
                .addToBackStack("ReqActSumFrgBackStack")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit()
        }
    }

    override fun selectDocuments(documentIds: List<String>) {
        // Only a document step view can take selected ids; for any other view the call does
        // nothing.
        if(this::actionView.isInitialized && actionView is RequestActionEditDocView){
            (actionView as RequestActionEditDocView).selectDocuments(documentIds)
        }
    }

    override fun setValue(result: AddResultResponse) {
        // The response's dataChanged flag decides whether the view also updates its dynamic type
        // along with the new result value.
        actionView.setValue(result.currentStepResult, result.currentStepType, updateDynamicType = result.dataChanged )
    }

    /**
     * Handles the in-app broadcast about a document that already exists. When either id extra is
     * missing or empty, the event is logged as an IllegalStateException and dropped.
     */
    private val documentExistsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val existingDocId = intent.getStringExtra("EXISTING_DOC_ID")
            val replaceDocId = intent.getStringExtra("REPLACED_DOC_ID")
            if (existingDocId.isNullOrEmpty() || replaceDocId.isNullOrEmpty()) {
                log(IllegalStateException(
                    "Could not replace existing document as either of argument is missing. ExistingDocID: " +
                            "${intent.getStringExtra("EXISTING_DOC_ID")}, replaceDocId: ${intent.getStringExtra("REPLACED_DOC_ID")}"
                ))

                return
            }

            // Both extras were checked non-empty above, so the assertions hold. The replaced id is
            // passed first and the existing id second, and only a document step view is told.
            if (this@RequestedActionEditFragment::actionView.isInitialized && actionView is RequestActionEditDocView) {
                (actionView as RequestActionEditDocView).onDocumentReplaced(intent.getStringExtra("REPLACED_DOC_ID")!!, intent.getStringExtra("EXISTING_DOC_ID")!!, null)
            }
        }
    }

    override fun popBackStack() {
        // The override only delegates to the base class.
        super.popBackStack()
    }

    /**
     * The hosting activity implements this to learn when editing is cancelled or a step's value is
     * submitted.
     */
    interface EventListener {
        fun onEditCancelled()
        /**
         * The type parameter ties the submitted result to the response type it was produced for.
         */
        fun <T> onActionResult(requestedAction: RequestedAction, responseType: DynamicType<T>, result: T)
    }

    companion object
}
