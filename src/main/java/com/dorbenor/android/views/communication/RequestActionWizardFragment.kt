/*
 * Runs a multi-step request-action wizard: a ViewPager shows one step view per requested action,
 * built by RequestActionWizardAdapter, and almost every user event is handed to the presenter,
 * which answers through the View methods here to set buttons, progress, colors and step values.
 * Camera, picker, signature and document-selection results, and the DOC_ALREADY_EXIST_ACTION
 * broadcast, go to the step view at the pager's current position when they arrive. The launchers
 * are registered in onCreate. The receiver is registered in onCreateView and unregistered in
 * onDestroyView. The back-stack listener is added in onAttach and removed in onDetach. Presenter
 * results and the task key are copied into the view state on save and when the view is destroyed.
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
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.commonsware.cwac.cam2.ImageContext
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.communication.RequestActionWizardFragmentPresenter
import com.dorbenor.android.presenters.communication.RequestedActionFragmentInteractor
import com.dorbenor.android.presenters.documents.DocSelectionFragmentInteractor
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentRequestActionWizardBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.contracts.DocSelectionContract
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.setDrawableAsBackground
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.documents.DocumentPreviewActivity
import com.dorbenor.android.views.layouts.NextStepButton
import com.dorbenor.android.views.viewstate.RequestActionWizardFragmentViewState
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.extensions.getFIds
import com.dorbenor.shared.clients.extensions.getTitleText

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.ProgressType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.domain.dtos.signing.SignResponse
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.AddResultResponse
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.validation.Violation

/**
 * Subclasses fix the view, presenter and view-state types, but the base binding is always
 * FragmentRequestActionWizardBinding, so every binding access below reads that layout.
 */
abstract class RequestActionWizardFragment<V : RequestActionWizardFragmentPresenter.View,
        P : RequestActionWizardFragmentPresenter<V>, VS : RequestActionWizardFragmentViewState<V>, VB : ViewBinding> :
    BaseFragment<V, P, VS, FragmentRequestActionWizardBinding>(),
    RequestActionWizardFragmentPresenter.View, DocSelectionFragmentInteractor,
    RequestedActionFragmentInteractor, RequestedActionEditViewFactory.EventListener,
    RequestActionEditDocView.EventListener, RequestActionSignatureView.EventListener,
    FragmentManager.OnBackStackChangedListener, RequestActionDecisionView.EventListener,
    RequestActionWebView.EventListener, AllRequestActionsEventListener, RequestActionIdentView.EventListener,
    ChooseToMergeDocsFragment.MergeDocumentChoiceListener {

    /**
     * Set in onAttach only when the host activity implements RequestActionEventListener; otherwise
     * it stays null and fulfilment notifications are dropped.
     */
    private var eventListener: RequestActionEventListener? = null
    /**
     * Set the same way from the host activity; stays null when the activity does not implement
     * RequestActionDocSelectionListener.
     */
    private var docSelectionEventListener: RequestActionDocSelectionListener? = null

    /**
     * Null until showRequestActionSummary first runs. Members that use !! on it throw before then,
     * while those using ?. do nothing.
     */
    private var wizardAdapter: RequestActionWizardAdapter? = null

    /**
     * Assigned in onViewCreated, so showProgress or hideProgress before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progressBar: ProgressBar
    private lateinit var rootView: RelativeLayout

    /**
     * The first value of the pair is a fixed code, 13245 from the file-system path and 13246 from
     * the gallery path. The second value allows multi-select.
     */
    private lateinit var initiateSelectionLauncher: ActivityResultLauncher<Pair<Int, Boolean>>
    private lateinit var docCaptureLauncher: ActivityResultLauncher<Intent>
    private lateinit var signatureLauncher: ActivityResultLauncher<Intent>
    /**
     * Public, and no method in this class launches it. Its results are routed to the current step
     * view with code 54342, like the other launchers.
     */
    lateinit var docSelectionLauncher: ActivityResultLauncher<Intent>

    override fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    override fun notifyError(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun notifySavedResultsLoaded() {
        Toast.makeText(context, R.string.saved_task_data_preloaded, Toast.LENGTH_SHORT).show()
    }

    /**
     * This handler and the three after it only forward to the presenter. The initiate* methods of
     * this class are the View callbacks that start the camera or a picker.
     */
    override fun onSelectDocumentClick(
        requestActionMessageDTO: RequestActionMessageDTO, requestedAction: RequestedAction,
        preSelectedDocIds: List<String>?,
    ) {
        presenter.onSelectDocumentActionClick(requestActionMessageDTO, requestedAction, preSelectedDocIds)
    }

    override fun onScanDocumentClick(
        requestActionMessageDTO: RequestActionMessageDTO, requestedAction: RequestedAction,
    ) {
        presenter.onScanDocumentActionClick(requestActionMessageDTO, requestedAction)
    }

    override fun onSelectFromFileSystemClick(
        requestActionMessageDTO: RequestActionMessageDTO,
        requestedAction: RequestedAction,
    ) {
        presenter.onSelectFromFileSystemClick(requestActionMessageDTO, requestedAction)
    }

    override fun onSelectFromGalleryClick(
        requestActionMessageDTO: RequestActionMessageDTO,
        requestedAction: RequestedAction,
    ) {
        presenter.onSelectFromGalleryClick(requestActionMessageDTO, requestedAction)
    }

    override fun onDocumentPreviewClick(documentId: String) {
        presenter.onDocumentPreviewClick(documentId)
    }

    /**
     * Builds the camera intent through the application component with the scan settings and upload
     * metadata. The outcome comes back in the docCaptureLauncher callback set up in initLaunchers.
     */
    override fun initiateDocumentScan(
        conversationId: String,
        identifier: String,
        primaryColor: String?,
        secondaryColor: String?,
        method: ImageContext.Method?,
        strength: ImageContext.Strength?,
        deactivateEnhancement: Boolean,
        uploadMetaData: HashMap<String, String>,
        checkDocLicense: Boolean,
        uploadAsTeam: Boolean,
    ) {
        val intent = DorbenorApplication.instance.component.injectableProvider.getCameraActivityIntentForTask(
            requireContext(), conversationId, identifier, method, strength, deactivateEnhancement,
            uploadMetaData, checkDocLicense, uploadAsTeam
        )
        docCaptureLauncher.launch(intent)
    }

    override fun initiateSelectionFromFileSystem(
        identifier: String,
        primaryColor: String?,
        secondaryColor: String?,
        isMultiSelectAllowed: Boolean,
    ) {
        try {
            // launch throws ActivityNotFoundException when no installed app can handle the picker
            // intent. In that case only a toast is shown and no result ever reaches the step view.
            initiateSelectionLauncher.launch(Pair(13245, isMultiSelectAllowed))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                ResourceHelper.get(R.string.file_picker_not_found),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun initiateSelectionFromGallery(isMultiSelectAllowed: Boolean) {
        try {
            // Same as the file-system path, but with code 13246 and the gallery-specific message
            // when no app handles it.
            initiateSelectionLauncher.launch(Pair(13246, isMultiSelectAllowed))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                ResourceHelper.get(R.string.gallery_not_found),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun showDocumentPreview(documentId: String) {
        startActivity(
            DocumentPreviewActivity.getIntent(
                requireContext(),
                documentId
            )
        )
    }

    /**
     * Decision options are opened with the same document preview as a normal preview click.
     */
    override fun openDecisionOption(documentId: String) {
        showDocumentPreview(documentId)
    }

    /**
     * The signed result comes back through signatureLauncher and is passed to the current step
     * with code 54345.
     */
    override fun openSignatureView(signResponse: SignResponse, companyId: String?) {
        val intent = SingleSignatureActivity.getIntent(requireContext(), signResponse, companyId)
        signatureLauncher.launch(intent)
    }

    override fun onBackStackChanged() {
        // Refresh the current step when this fragment is on top again
        if (requireActivity().supportFragmentManager.findFragmentById(R.id.root_content) == this) {
            notifyCurrentItemAsVisible()
        }
    }

    /**
     * Assigns the documents to the step shown in the pager, not to a step carried with the
     * selection. The !! calls throw if no adapter exists or the page has no item.
     */
    override fun onDocumentsSelected(documents: List<Document>, conversationId: String?, identifier: String?) {
        // Documents are reduced to their ids with getFIds before they reach the presenter.
        val currentAction = wizardAdapter!!.getItem(binding.viewpager.currentItem)!!
        presenter.onDocumentsSelected(currentAction, documents.getFIds(), conversationId, identifier)
    }

    override fun notifySubmittedDocumentsChanged(submittedDocumentIds: List<String>) {
        docSelectionEventListener?.onDocumentsSubmitted(submittedDocumentIds)
    }

    /**
     * Does nothing when there is no adapter or no item at the current index. If the page's view is
     * missing, a null value is submitted together with a null view.
     */
    fun onSubmitClick() {
        val currentItemIndex = binding.viewpager.currentItem
        wizardAdapter?.getItem(currentItemIndex)?.let { currentAction ->
            val currentView = wizardAdapter?.getItemView(currentItemIndex)
            // getActionType must return a type for this action, or the !! throws. The cast to
            // DynamicType<Any?> is unchecked.
            presenter.onSubmitClick(currentAction, presenter.getActionType(currentAction)!! as DynamicType<Any?>, currentView?.getValue<Any>(), currentView)
        }
    }

    /**
     * Returns the presenter's decision on whether the back press was consumed. The presenter also
     * receives the current step's unsaved value, which is null when there is no adapter or view.
     */
    override fun onBackPressed(): Boolean {
        val currentItemIndex = binding.viewpager.currentItem
        val currentAction = wizardAdapter?.getItem(currentItemIndex)
        val currentView = wizardAdapter?.getItemView(currentItemIndex)
        return presenter.onBackPressed(currentAction, currentView?.getValue())
    }

    override fun onHomePressed(): Boolean {
        return presenter.onHomePressed()
    }

    fun notifyNavigatingBack(result: BaseComposedAttribute, currentTaskKey: String?) {
        // Always passes false for signature visibility, unlike restoreActionTaskResults below,
        // which checks the fragment stack.
        presenter.restoreActionTaskResults(result, currentTaskKey, false)
    }

    /**
     * True only while the top fragment in root_content is a RequestActionSignatureFragment.
     */
    fun isSignatureFragmentVisible() =
        requireActivity().supportFragmentManager.findFragmentById(R.id.root_content) is RequestActionSignatureFragment<*, *, *, *>

    override fun restoreActionTaskResults(result: BaseComposedAttribute, currentTaskKey: String?) {
        presenter.restoreActionTaskResults(result, currentTaskKey, isSignatureFragmentVisible())
    }

    override fun <T> onActionResult(requestedAction: RequestedAction, responseType: DynamicType<T>, result: T) {
        presenter.onActionResult(requestedAction, responseType, result)
    }

    /**
     * Builds the adapter once per pager. After the view is recreated, wizardAdapter is still set,
     * but the new pager's adapter is null, so the condition holds and a fresh adapter is attached.
     * Later calls on the same pager only refresh the subtitle and the progress max.
     */
    override fun showRequestActionSummary(
        company: Company?,
        actionTaskHelper: ExtendedActionTaskHelper,
        i18NHelper: I18NHelper,
    ) {
        setCustomActionBarSubtitle(actionTaskHelper.request.getTitleText())
        // With four actions, lastIndex gives a max of 3. updateProgress later overwrites max with
        // the step count.
        binding.stepProgressBar.max = actionTaskHelper.getStatus().actions.lastIndex
        if (wizardAdapter == null || binding.viewpager.adapter != wizardAdapter) {
            wizardAdapter = RequestActionWizardAdapter(requireContext(), this, company, actionTaskHelper, i18NHelper)
            binding.viewpager.adapter = wizardAdapter
            // Starts on the index the task status reports as current, so a partly completed task
            // reopens at its step.
            binding.viewpager.currentItem = actionTaskHelper.getStatus().currentIndex
            binding.progressBar.visibility = View.GONE
            // Posted so it runs after the pager has laid out its pages. The isVisible check skips
            // the work if the fragment was hidden or removed in the meantime.
            binding.viewpager.post {
                if (isVisible) {
                    binding.submitBtn.visibility = View.VISIBLE
                    notifyCurrentItemAsVisible()
                }
            }
        }
    }

    override fun reloadEditView(actionTaskHelper: ExtendedActionTaskHelper) {
        // Requires that the summary has been shown; a null adapter throws here.
        wizardAdapter!!.notifyDataSetChanged(actionTaskHelper)
    }

    override fun navigateToAction(action: RequestedAction) {
        // Changing currentItem to a different page makes ViewPager call onPageSelected, so the
        // presenter's onStepSelected also runs. The explicit visibility notification follows in
        // either case.
        binding.viewpager.currentItem = wizardAdapter!!.getItemIndex(action)
        notifyCurrentItemAsVisible()
    }

    override fun notifyCurrentItemAsVisible() {
        // Does nothing before the adapter exists.
        wizardAdapter?.onItemVisible(binding.viewpager.currentItem)
    }

    override val isCurrentStepModified: Boolean
        get() = wizardAdapter?.getItemView(binding.viewpager.currentItem)?.isInputModified ?: false

    override fun displayInputViolations(action: RequestedAction, violationList: List<Violation>) {
        // Shows the violations on the page that belongs to the given action, which need not be the
        // page currently shown.
        val currentStepView = wizardAdapter!!.getItemView(wizardAdapter!!.getItemIndex(action))
        currentStepView?.displayViolations(violationList)
    }

    override fun <T> onInputValueChanged(
        requestedAction: RequestedAction,
        responseType: DynamicType<out T>,
        value: T,
        hadUserInteraction: Boolean,
    ) {
        // Posted to the button's message queue, so the presenter sees the change after the current
        // input event finishes.
        binding.submitBtn.post {
            presenter.onInputValueChanged(requestedAction, responseType, value)
            if (hadUserInteraction) {
                // The stored result is read from the step view when the post runs, not taken from
                // the value parameter. A later edit made before then is the one recorded. Changes
                // made without user interaction update the presenter but add no result.
                val stepView = wizardAdapter!!.getItemView(wizardAdapter!!.getItemIndex(requestedAction))
                stepView?.let {
                    presenter.addResultForStep(
                        requestedAction = requestedAction,
                        result = it.getValue<Any?>()
                    )
                }
            }
        }
    }

    override fun onUpdatePhoneNumberClick() {
        presenter.onUpdatePhoneNumberClick()
    }

    override val currentAction: RequestedAction?
        get() = this.wizardAdapter?.getItem(binding.viewpager.currentItem)

    /**
     * The NextStepButton state overload; the Boolean overload further down only toggles enabled.
     */
    override fun setNextButtonState(state: NextStepButton.BUTTON_STATE) {
        binding.submitBtn.state = state
    }

    /**
     * The submit button gets a solid primary-colored background. The back button gets the same
     * color at alpha 0.12 as its background and the full color as its text.
     */
    override fun applyBrandColors(company: Company) {
        binding.submitBtn.setDrawableAsBackground(getButtonBackgroundDrawable(company.getPrimaryColor()))
        binding.btnBack.setDrawableAsBackground(
            getButtonBackgroundDrawable(ColorUtil.getColorWithAlpha(company.getPrimaryColor(), 0.12F))
        )
        binding.btnBack.setTextColor(company.getPrimaryColor())
    }

    override fun applyDefaultColors() {
        // Same layout as the branded colors, using the app's colorPrimary in place of the company
        // color.
        val color = ResourceHelper.getColor(R.color.colorPrimary)
        binding.submitBtn.setDrawableAsBackground(getButtonBackgroundDrawable(color))
        binding.btnBack.setDrawableAsBackground(getButtonBackgroundDrawable(ColorUtil.getColorWithAlpha(color, 0.12F)))
        binding.btnBack.setTextColor(color)
    }

    override fun showRequestActionTitle(title: String) {
        setCustomActionBarSubtitle(title)
    }

    override fun showNextButton() {
        binding.submitBtn.visibility = View.VISIBLE
    }

    override fun onCloseWebViewClick() {
        presenter.onCloseWebViewClick()
    }

    /**
     * Handles only broadcasts whose EXISTING_DOC_ID is non-empty, and only while the current step
     * is a RequestActionEditDocView. Other step types ignore the broadcast. If no adapter or view
     * exists yet, the !! on the step view throws.
     */
    private val documentExistsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val existingDocId = intent.getStringExtra("EXISTING_DOC_ID")
            if (!existingDocId.isNullOrEmpty()) {
                val stepView = wizardAdapter!!.getItemView(binding.viewpager.currentItem)!!
                if (stepView is RequestActionEditDocView) {
                    // With the existing id present but REPLACED_DOC_ID absent, this branch throws
                    // IllegalStateException from the receiver on the main thread.
                    if (intent.hasExtra("EXISTING_DOC_ID") && intent.hasExtra("REPLACED_DOC_ID")) {
                        val existingDocId = intent.getStringExtra("EXISTING_DOC_ID")!!
                        val replaceDocId = intent.getStringExtra("REPLACED_DOC_ID")!!
                        // The replaced id comes first and the existing id second.
                        stepView.onDocumentReplaced(replaceDocId, existingDocId, null)
                    } else {
                        throw IllegalStateException("Intent missing argument EXISTING_DOC_ID or REPLACED_DOC_ID")
                    }
                }
            }
        }
    }

    /**
     * Launchers are registered here because AndroidX requires registerForActivityResult before the
     * fragment reaches STARTED; registering later throws IllegalStateException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLaunchers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app. The registration
        // is paired with the unregister in onDestroyView, giving one registration per view
        // lifecycle.
        ContextCompat.registerReceiver(
            requireContext(),
            documentExistsReceiver,
            IntentFilter("DOC_ALREADY_EXIST_ACTION"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Each callback reads the pager's current position when the result arrives. The result goes to
     * the step shown then, not necessarily the step that started the request, and only if that
     * view is a BaseRequestActionView.
     */
    private fun initLaunchers() {
        initiateSelectionLauncher =
            registerForActivityResult(DocSelectionContract()) { resultUris ->
                wizardAdapter?.getItemView(binding.viewpager.currentItem)?.let {
                    // A null URI result from DocSelectionContract is ignored.
                    if (it is BaseRequestActionView<*, *> && resultUris != null) {
                        it.docSelectionResult(resultUris)
                    }
                }
            }

        docCaptureLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                wizardAdapter?.getItemView(binding.viewpager.currentItem)?.let {
                    if (it is BaseRequestActionView<*, *>) {
                        // Each StartActivityForResult launcher passes its own fixed code (54343
                        // here, 54345 and 54342 below), so the one handleResult method receives a
                        // code that differs per source.
                        it.handleResult(54343, result.resultCode, result.data)
                    }
                }
            }

        signatureLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                wizardAdapter?.getItemView(binding.viewpager.currentItem)?.let {
                    if (it is BaseRequestActionView<*, *>) {
                        it.handleResult(
                            54345,
                            result.resultCode,
                            result.data
                        )
                    }
                }
            }

        docSelectionLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                wizardAdapter?.getItemView(binding.viewpager.currentItem)?.let {
                    if (it is BaseRequestActionView<*, *>) {
                        it.handleResult(
                            54342,
                            result.resultCode,
                            result.data
                        )
                    }
                }
            }
    }

    override fun setNextButtonText(submitText: String) {
        binding.submitBtn.text = submitText
    }

    /**
     * Boolean overload that only switches the button's enabled look and behavior through
     * setEnabledState.
     */
    override fun setNextButtonState(isEnabled: Boolean) {
        binding.submitBtn.setEnabledState(isEnabled)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        progressBar = view.findViewById(R.id.progress_bar)
        rootView = view.findViewById(R.id.layout_container)
        // Both buttons act on whichever step the pager shows at click time. The back button
        // ignores onBackPressed's return value.
        binding.submitBtn.setOnClickListener {
            onSubmitClick()
        }
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        // The initial page gets no onPageSelected call. The first scroll callback that reports
        // zero offset is used to report the shown position once, posted so the pager has settled first.
        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // One flag per listener instance. Each onViewCreated adds a new listener to the new
            // pager, so the initial report happens once per view.
            private var first = true
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (first) {
                    if (positionOffset == 0f && positionOffsetPixels == 0) {
                        first = false
                        view.post {
                            onPageSelected(position)
                        }
                    }
                }
            }
            // Reached from user swipes, from currentItem changes and once from the initial-scroll
            // hook above.
            override fun onPageSelected(position: Int) {
                presenter.onStepSelected(position)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Refreshes viewState from the presenter first, so anything reading viewState during the
        // save sees the latest results and task key.
        updateViewState()
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // The state is captured before the receiver is unregistered and before super tears the
        // view down. requireContext is still valid because the fragment remains attached during
        // onDestroyView.
        updateViewState()
        requireContext().unregisterReceiver(documentExistsReceiver)
        super.onDestroyView()
    }

    override fun onNewViewStateInstance() {

    }

    /**
     * Before the presenter is initialized, nothing is copied and viewState keeps any earlier
     * values.
     */
    fun updateViewState() {
        if (presenter.isInitialized) {
            viewState.actionTaskResult = presenter.actionTaskResults
            viewState.actionTaskKey = presenter.getCurrentTaskKey()
        }
    }

    override fun dismiss() {
        // Closing the wizard is delegated to the host activity through activityInteractor.
        activityInteractor.dismissActivity()
    }

    override fun notifyRequestActionFulfilled(conversationId: String, requestActionMsg: RequestActionMessageDTO) {
        eventListener?.onRequestActionFulfilled(conversationId, requestActionMsg)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with the removal in onDetach. onBackStackChanged calls requireActivity, which
        // throws once the fragment is detached.
        requireActivity().supportFragmentManager.addOnBackStackChangedListener(this)
        if (activity is RequestActionEventListener) {
            eventListener = activity as RequestActionEventListener
        }
        if (activity is RequestActionDocSelectionListener) {
            docSelectionEventListener = activity as RequestActionDocSelectionListener
        }
    }

    override fun onDetach() {
        requireActivity().supportFragmentManager.removeOnBackStackChangedListener(this)
        super.onDetach()
    }

    override fun confirmLeavingTask(brandingCompany: Company?) {
        // Uses the company's interactionColorCode when present. It falls back to colorPrimary when
        // there is no company or no code.
        val color = brandingCompany?.interactionColorCode?.let { ColorUtil.parseColor(it, false) }
            ?: ResourceHelper.getColor(R.color.colorPrimary)
        MaterialDialog(context!!)
            .title(R.string.confirm_leaving_task_title)
            .message(R.string.confirm_leaving_task_desc)
            .positiveButton(R.string.leave_task_yes) {
                // Reads the step at the moment the user confirms. When the current page has no
                // action, leaving is not reported to the presenter.
                val currentItemIndex = binding.viewpager.currentItem
                val currentAction = wizardAdapter?.getItem(currentItemIndex)
                val currentView = wizardAdapter?.getItemView(currentItemIndex)
                if (currentAction != null) {
                    presenter.onLeavingConfirmed(currentAction, presenter.getActionType(currentAction)!! as DynamicType<Any?>, currentView?.getValue<Any>())
                }
            }
            .negativeButton(R.string.leave_task_no)
            .onShow {
                it.getActionButton(WhichButton.POSITIVE).updateTextColor(color)
                // The negative button only closes the dialog and is drawn in light grey.
                it.getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
            }.show()

    }

    override fun navigateToChooseToMergeDocsFragment(
        companyId: String?,
        conversationId: String?,
        identifier: String?,
        uris: List<Uri>,
        uploadMetaData: HashMap<String, String>?,
        checkDocLicense: Boolean,
        uploadAsTeam: Boolean
    ) {
        // Adds the merge chooser on top of root_content with a back-stack entry, with this
        // fragment as target under code 1. Popping it triggers onBackStackChanged, which refreshes
        // the current step. Nothing happens if the fragment has no activity.
        val chooseToMergeFragment: Fragment = ChooseToMergeDocsFragment.newInstance(
            companyId,
            conversationId,
            identifier,
            uris,
            uploadMetaData,
            checkDocLicense,
            uploadAsTeam
        )
        chooseToMergeFragment.setTargetFragment(this, 1)
        activity?.supportFragmentManager?.apply {
            this.beginTransaction()
                .add(R.id.root_content, chooseToMergeFragment, chooseToMergeFragment.tag)
                .show(chooseToMergeFragment)
                .addToBackStack("ReqActSumFrgBackStack")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit()
        }
    }

    /**
     * Applies only when the current step is a RequestActionEditDocView; other step types ignore
     * the ids. The !! calls throw when no adapter or view exists.
     */
    override fun selectDocuments(documentIds: List<String>) {
        val currentStepView = wizardAdapter!!.getItemView(binding.viewpager.currentItem)!!
        if (currentStepView is RequestActionEditDocView) {
            currentStepView.selectDocuments(documentIds)
        }
    }

    override fun showUpdateAccountConfirmation(attributeMap: Map<String, Pair<String?, String?>>, conversationId: String) {
        // Both dialog outcomes go back to the presenter with the same conversation id.
        val updatePersonalDialog = ConfirmUpdatePersonalDataDialog(
            attributeMap,
            object : ConfirmUpdatePersonalDataDialog.EventListener {
                override fun onConfirmUpdate() {
                    presenter.onConfirmAccountUpdate(conversationId)
                }
                override fun onCancel() {
                    presenter.onCancelAccountUpdate(conversationId)
                }
            }
        )
        updatePersonalDialog.show(requireContext())
    }

    override fun updateStepTitle(stepNumber: Int, step: RequestedAction) {
        setCustomActionBarTitle(stepNumber, step.stepTitle)
    }

    override fun updateProgress(company: Company?, currentStepIndex: Int, steps: List<String>, progressType: ProgressType) {
        // The toolbar progress is updated for every progress type, and the bar below is configured
        // separately.
        updateCustomActionBarProgress(company, currentStepIndex, steps, progressType)
        binding.stepProgressBar.max = steps.size
        when (progressType) {
            // The stepper is drawn in the toolbar, so the bar here is hidden.
            ProgressType.STEPPER -> {
                binding.stepProgressBar.visibility = View.GONE
            }

            ProgressType.BAR -> {
                binding.stepProgressBar.visibility = View.VISIBLE
                // The bar counts from one. Index 2 of five steps shows step 3 out of max 5.
                binding.stepProgressBar.step = currentStepIndex + 1
                binding.stepProgressBar.stepDoneColor =
                    company?.getPrimaryColor() ?: ResourceHelper.getColor(R.color.primary_color)
                // Undone steps use the done color at alpha 0.3.
                binding.stepProgressBar.stepUndoneColor =
                    ColorUtil.getColorWithAlpha(binding.stepProgressBar.stepDoneColor, 0.3F)
            }
            ProgressType.NONE -> {
                binding.stepProgressBar.visibility = View.GONE
                (activity as? RequestActionActivity<*, *, *>)?.enableToolbarElevation()
            }
        }
    }

    override fun setValue(result: AddResultResponse) {
        // Finds the step by the key of the returned step type, so the value lands on that step's
        // page even if another page is showing. A missing view is skipped.
        val stepView = wizardAdapter!!.getItemView(wizardAdapter!!.getItemIndex(result.currentStepType.key))
        stepView?.setValue(result.currentStepResult, result.currentStepType, result.dataChanged)
    }

    override fun confirmUpdatePhoneNumber(conversationId: String, participant: Participant, company: Company?) {
        navigateTo(
            UpdatePhoneNumberActivity.getIntent(
                requireContext(),
                conversationId,
                participant.id,
                company?.fId,
                participant.shortPhoneNumber ?: ""
            )
        )
    }

    /**
     * Returns false in this class; subclasses can override it.
     */
    override fun canGoNextStep(): Boolean {
        return false
    }

    /**
     * This helper and the two after it go through RequestActionNavBarListener.executeNavBarAction
     * with the current activity, which may be null.
     */
    fun setCustomActionBarTitle(stepNumber: Int, stepTitle: String) {
        RequestActionNavBarListener.executeNavBarAction(activity) {
            it.setCustomToolbarTitle(stepNumber, stepTitle)
        }
    }

    fun setCustomActionBarSubtitle(subtitle: String) {
        RequestActionNavBarListener.executeNavBarAction(activity) {
            it.setCustomToolbarSubtitle(subtitle)
        }
    }

    fun updateCustomActionBarProgress(
        company: Company?,
        currentStepIndex: Int,
        steps: List<String>,
        progressType: ProgressType
    ) {
        RequestActionNavBarListener.executeNavBarAction(activity) {
            it.updateProgress(company, currentStepIndex, steps, progressType)
        }
    }

    /**
     * Creates a new drawable on each call, with the given fill and 4dp corners converted to pixels
     * by getPxForDp.
     */
    private fun getButtonBackgroundDrawable(color: Int): Drawable {
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = getPxForDp(4.0F)
        }
    }

    companion object
}
