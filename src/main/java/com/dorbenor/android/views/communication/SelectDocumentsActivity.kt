/*
 * Runs a screen where the user picks documents, optionally captures a new one with the camera, and
 * returns the chosen document ids to the caller as an activity result. Launch settings arrive as
 * intent extras, built by the companion getIntent and parsed into Params. The activity forwards
 * selection, capture and skip events to SelectDocumentsPresenter. It then applies the presenter's
 * screen states from sharedScreenState: button text and enablement, upload-progress dialog, error
 * toast, and finishing with a selection or a skip. The document list fragment tagged
 * "DocumentListFragment" is the single source of the current selection.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.local.MixpanelProvider
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivitySelectDocumentsBinding
import com.dorbenor.android.utils.dynamicactions.AndroidDeepLinkHandler
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.getHeaderTextColor
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.setDrawableAsBackground
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.documents.DocUploadProgressDialog
import com.dorbenor.android.views.documents.DocumentListFragment
import com.dorbenor.android.views.documents.DocumentPreviewActivity
import com.dorbenor.android.views.documents.DocumentSelectionFragment
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider
import com.dorbenor.shared.clients.extensions.getFIds
import com.dorbenor.shared.clients.presentation.factories.DocumentViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.documents.SelectDocumentsPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.SelectDocumentsViewModel

import io.dorbenor.tracking.MixpanelEvent
import io.dorbenor.tracking.MixpanelKeys

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Acts as the listener for the list fragment, the selection fragment and the upload progress
 * dialog, and routes each of their callbacks into the presenter.
 */
open class SelectDocumentsActivity :
    BrandedActivityInteractor<SelectDocumentsPresenter>(),
    DocumentListFragment.BasicSelectionStateChangeListener,
    DocUploadProgressDialog.EventListener,
    DocumentSelectionFragment.EventListener,
    DocumentListFragment.ExtendedSelectionStateChangeListener {

    /**
     * Plural resource key for the choose button title when at least one document is selected.
     */
    private val addSelectedDocPluralKey = "add_selected_docs"
    val viewModel by viewModels<SelectDocumentsViewModel> { DocumentViewModelFactory }
    private lateinit var binding: ActivitySelectDocumentsBinding
    private lateinit var docCaptureLauncher: ActivityResultLauncher<Intent>
    private lateinit var params: Params
    /**
     * Holds the collector started by handleViewStates; it runs in lifecycleScope, so it is
     * cancelled with the activity's lifecycle.
     */
    private var job: Job? = null
    override var brandingCompany: Company? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Params is a lateinit that createPresenter, getRootFragment, initView and the result
        // intents all read, so it is filled before super.onCreate; reading it unset would throw.
        params = Params(intent)
        super.onCreate(savedInstanceState)
        binding = ActivitySelectDocumentsBinding.inflate(layoutInflater)

        setContentView(binding.root)
        // initView calls presenter.getBrandingCompany() and touches binding views, so it runs
        // after super.onCreate and after the binding is inflated.
        initView()

        // Registered here and removed in onDestroy, so the deep link handler only holds this
        // activity while it is alive.
        AndroidDeepLinkHandler.setActivityContext(this)
    }

    override fun initLauncher() {
        super.initLauncher()
        // The camera screen reports a new document through the ARG_DOCUMENT_ID extra. Any other
        // result, such as a cancel or a missing extra, is ignored and the selection is left
        // unchanged.
        docCaptureLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK && it.data != null && it.data?.hasExtra("ARG_DOCUMENT_ID") == true) {
                val documentId = it.data?.getStringExtra("ARG_DOCUMENT_ID")!!
                presenter.onDocumentCaptured(documentId)
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Starting collection in onPostCreate means the views set up in onCreate exist before the
        // first state is applied.
        handleViewStates()
    }

    fun handleViewStates() {
        job = lifecycleScope.launch {
            // Each state maps to one UI action; states not listed fall to else and are ignored.
            presenter.sharedScreenState.collect { screenState ->
                when (screenState) {
                    is SelectDocumentsPresenter.SelectDocState.FinishWithSelection -> {
                        finishWithSelection(screenState.documents)
                    }

                    is SelectDocumentsPresenter.SelectDocState.HandleChooseButtonState -> {
                        updateChooseButtonState(screenState.selectionCount, screenState.isSelectionMandatory)
                    }

                    is SelectDocumentsPresenter.SelectDocState.ShowDocUploadProgress -> {
                        showDocUploadProgress(screenState.documentId, screenState.companyId)
                    }

                    is SelectDocumentsPresenter.SelectDocState.ShowError -> {
                        notifyError(screenState.msgKey)
                    }

                    is SelectDocumentsPresenter.SelectDocState.SkipSelection -> {
                        skipSelection()
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Works out the choose button's label and enablement from the selection. With 0 selected and
     * selection optional, the button reads "skip" and stays enabled. With 0 selected and selection
     * mandatory, it reads "add" and is disabled. With 3 selected, it shows the formatted plural
     * and is enabled.
     */
    fun updateChooseButtonState(selectionCount: Int, isSelectionMandatory: Boolean) {
        val updatedTitle = when {
            selectionCount == 0 && !isSelectionMandatory -> {
                ResourceHelper.get(R.string.skip)
            }

            else -> {
                getSelectButtonTitle(selectionCount)
            }
        }

        val isChooseEnabled = selectionCount > 0 || !isSelectionMandatory
        handleChooseButtonState(isChooseEnabled, updatedTitle)
    }

    /**
     * For exactly 1, the plural text is used as is. For any other count, including negatives other
     * than -1, the plural text is formatted with the count; for example, 4 fills the format
     * placeholder with 4.
     */
    fun getSelectButtonTitle(selectionCount: Int): String {
        return when (selectionCount) {
            0, -1 -> {
                // No count known yet (-1) or nothing selected: use the default title.
                ResourceHelper.get(R.string.add)
            }

            1 -> {
                ResourceHelper.getPlural(addSelectedDocPluralKey, selectionCount)
            }

            else -> {
                val text = ResourceHelper.getPlural(addSelectedDocPluralKey, selectionCount)
                text.format(selectionCount)
            }
        }
    }

    /**
     * Only params is replaced. The presenter, fragment and action bar keep what they were built
     * from, but the result intents read params and so use the new conversation id and identifier.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Update the parameters from the new intent.
        params = Params(intent)
    }

    /**
     * Each constructor value comes from params, so this must run after params is set in onCreate.
     */
    override fun createPresenter() = SelectDocumentsPresenter(
        viewModel,
        null,
        params.preSelectedDocIds,
        params.identifier,
        params.brandingCompanyId,
        params.isMandatory,
        DocumentSortCriteriaProvider(),
        lifecycleScope
    )

    /**
     * The root fragment always offers select-all, and it receives the same preselected ids as the
     * presenter so that both start from the same selection.
     */
    override fun getRootFragment(): BaseFragmentInteractor<*, *>? {
        return DocumentSelectionFragment.newInstanceForDirectSelection(
            conversationId = params.conversationId,
            requestId = params.identifier,
            title = params.title,
            subTitle = params.subTitle,
            isMultiSelectAllowed = params.isMultiSelectEnabled,
            preSelectedDocIds = params.preSelectedDocIds,
            shouldShowSelectAllAction = true
        )
    }

    /**
     * The key from ShowError is shown as the toast text itself; no resource lookup is done here.
     */
    fun notifyError(msgKey: String) {
        Toast.makeText(this, msgKey, Toast.LENGTH_SHORT).show()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_select_documents, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        AndroidDeepLinkHandler.removeActivityContext(this)

        super.onDestroy()
    }

    /**
     * Sets up the camera FAB icon, the action bar titles, the branding colors, FAB visibility, and
     * the FAB and choose button click handlers.
     */
    fun initView() {
        val drawable = VectorDrawableCompat.create(
            binding.fabButton.context.resources,
            R.drawable.ic_camera_icon,
            binding.fabButton.context.theme
        )

        binding.fabButton.setImageDrawable(drawable)
        // Init actionbar title
        setActionbarTitle(ResourceHelper.get(R.string.document_list_fragment_title))
        // Whitespace is ignored when comparing, so title "Docs " and subtitle " Docs" count as
        // equal and no subtitle is shown. A null subtitle never matches, so the else branch passes
        // null and clears it.
        if (params.title.trim() == params.subTitle?.trim()) {
            // if title and subTitle are same, do not show subTitle
            setActionbarTitle(params.title, null)
        } else {
            setActionbarTitle(params.title, params.subTitle)
        }

        // Init branding colors if present.
        brandingCompany = presenter.getBrandingCompany()
        brandingCompany?.let { nnBrandingCompany ->
            applyBrandColors(nnBrandingCompany)
        }

        handleCaptureButtonState(params.isCaptureEnabled)

        binding.fabButton.setOnClickListener {
            MixpanelProvider.sendEvent(MixpanelEvent.builderFor(MixpanelKeys.Client.CLICK_START_SCAN))
            initiateDocumentCapture()
        }
        binding.btnChoose.setOnClickListener {
            // Sends the live selection from the list fragment, not a cached copy, so the presenter
            // acts on what is checked at click time.
            presenter.onChooseClick(getSelectedDocuments())
        }
    }

    /**
     * Requires a fragment tagged "DocumentListFragment" to be attached to supportFragmentManager;
     * the non-null cast throws if it is not.
     */
    open fun getDocListFragment(): DocumentListFragment {
        val fragment =
            supportFragmentManager.findFragmentByTag("DocumentListFragment") as DocumentListFragment
        return fragment
    }

    /**
     * Also paints the root container, so the area behind the content matches the branded action
     * bar.
     */
    override fun setActionbarColors(foregroundColor: Int, backgroundColor: Int) {
        super.setActionbarColors(foregroundColor, backgroundColor)
        binding.rootContainer.setBackgroundColor(backgroundColor)
    }

    /**
     * Passing null clears any subtitle left from an earlier call.
     */
    fun setActionbarTitle(title: String, subTitle: String?) {
        setActionbarTitle(title)
        if (subTitle != null) {
            setActionbarSubTitle(subTitle)
        } else {
            setActionbarSubTitle(null)
        }
    }

    /**
     * The company's primary color fills the action bar, the choose button and the FAB. The header
     * text color is used for the action bar foreground and the FAB icon tint.
     */
    fun applyBrandColors(brandingCompany: Company) {
        val brandColor = getPrimaryColor(brandingCompany)
        val headerColor = getHeaderTextColor(brandingCompany)

        setActionbarColors(headerColor, brandColor)

        // Set button background color.
        binding.btnChoose.setDrawableAsBackground(ColorDrawable(brandColor))

        // Set FAB background color and icon tint.
        binding.fabButton.backgroundTintList = ColorStateList.valueOf(brandColor)
        binding.fabButton.applyTint(headerColor)
    }

    /**
     * The count argument is not used; the presenter always gets the full selected list re-read
     * from the fragment. The two callbacks below do the same.
     */
    override fun onDocumentSelectionChanged(selectionCount: Int) {
        presenter.onDocumentSelectionChanged(selectedDocuments = getSelectedDocuments())
    }

    override fun onSelectionStateDocumentsSelected(fragment: DocumentListFragment) {
        presenter.onDocumentSelectionChanged(selectedDocuments = getSelectedDocuments())
    }

    override fun onSelectionStateDocumentsUnSelected(fragment: DocumentListFragment) {
        presenter.onDocumentSelectionChanged(selectedDocuments = getSelectedDocuments())
    }

    fun handleChooseButtonState(enableAdd: Boolean, updatedTitle: String) {
        binding.btnChoose.text = updatedTitle
        binding.btnChoose.setEnabledState(enableAdd)
    }

    fun handleCaptureButtonState(canCapture: Boolean) {
        // GONE removes the FAB from the layout instead of only hiding it.
        binding.fabButton.visibility = if (canCapture) View.VISIBLE else View.GONE
    }

    /**
     * The camera intent comes from the application's injectable provider. Its result returns
     * through docCaptureLauncher, so initLauncher must have run first.
     */
    fun initiateDocumentCapture() {
        lateinit var intent: Intent
        DorbenorApplication.instance.component.injectableProvider.also {
            intent = it.getCameraActivityIntent(this)
        }
        docCaptureLauncher.launch(intent)
    }

    /**
     * The caller receives the selected document ids through getSelectDocResultIntent, then the
     * screen closes.
     */
    fun finishWithSelection(documents: List<Document>) {
        setResult(
            Activity.RESULT_OK,
            getSelectDocResultIntent(documents)
        )
        finish()
    }

    /**
     * A skip is also reported as RESULT_OK; the caller tells it apart from a selection by the
     * ARG_ACTION value.
     */
    fun skipSelection() {
        setResult(Activity.RESULT_OK, getSkipSelectionIntent())
        finish()
    }

    fun showDocUploadProgress(documentId: String, companyId: String?) {
        val dialog = DocUploadProgressDialog.newInstance(documentId, companyId)
        // The dialog cannot be dismissed by the user; it reports back through this activity's
        // EventListener callbacks, such as onSkipDocAnalysingClick.
        dialog.isCancelable = false
        dialog.setListener(this)
        dialog.show(supportFragmentManager, "DocUploadProgressDialog")
    }

    override fun onSkipDocAnalysingClick(document: Document) {
        presenter.onSkipDocAnalysingClick(document)
    }

    override fun onDocumentClick(document: Document) {
        showDocumentPreview(document)
    }

    override fun onDocumentsSelected(
        documents: List<Document>,
        conversationId: String?,
        identifier: String?
    ) {
        // Unlike the list-fragment callbacks, this uses the list passed in and ignores
        // conversationId and identifier.
        presenter.onDocumentSelectionChanged(selectedDocuments = documents)
    }

    override fun onDocumentSelected(document: Document) {
        presenter.onDocumentSelected(document)
    }

    /**
     * Opens the preview by document fId; the selection is not changed.
     */
    fun showDocumentPreview(document: Document) {
        startActivity(
            DocumentPreviewActivity.getIntent(
                context = this,
                documentId = document.fId
            )
        )
    }

    override fun hasFragments(): Boolean {
        return true
    }

    /**
     * Parses the extras written by getIntent. PARAM_TITLE is required, and a missing title throws
     * IllegalStateException while the activity is being created. The three flags default to true
     * when absent.
     */
    open class Params(intent: Intent) {
        val title = intent.getStringExtra("PARAM_TITLE")
            ?: throw IllegalStateException("Intent missing argument PARAM_TITLE")
        val isCaptureEnabled = intent.getBooleanExtra("PARAM_IS_CAPTURE_ENABLED", true)
        val isMultiSelectEnabled = intent.getBooleanExtra("PARAM_IS_MULTI_SELECT_ENABLED", true)
        val isMandatory = intent.getBooleanExtra("PARAM_IS_MANDATORY", true)

        // Optional params, null when absent.
        val conversationId =
            if (intent.hasExtra("PARAM_CONVERSATION_ID")) intent.getStringExtra("PARAM_CONVERSATION_ID") else null
        val identifier = if (intent.hasExtra("ARG_IDENTIFIER")) intent.getStringExtra("ARG_IDENTIFIER") else null
        val brandingCompanyId =
            if (intent.hasExtra("PARAM_BRANDING_COMPANY_ID")) intent.getStringExtra("PARAM_BRANDING_COMPANY_ID") else null
        val subTitle =
            if (intent.hasExtra("PARAM_SUBTITLE")) intent.getStringExtra("PARAM_SUBTITLE") else null
        val preSelectedDocIds: List<String>? =
            if (intent.hasExtra("PARAM_PRE_SELECTED_DOCS")) intent.getStringArrayListExtra(
                "PARAM_PRE_SELECTED_DOCS"
            ) else null
    }

    /**
     * A null selection from the fragment becomes an empty list, so callers never have to handle
     * null.
     */
    open fun getSelectedDocuments(): List<Document> {
        return getDocListFragment().getSelectedDocuments() ?: emptyList()
    }

    /**
     * The conversation id is returned under ARG_CONVERSATION_ID, although it arrives as
     * PARAM_CONVERSATION_ID. The identifier uses ARG_IDENTIFIER in both directions. Documents are
     * returned only as their fId strings.
     */
    open fun getSelectDocResultIntent(documents: List<Document>) = Intent().apply {
        putExtra("ARG_CONVERSATION_ID", params.conversationId)
        putExtra("ARG_IDENTIFIER", params.identifier)
        putExtra("ARG_ACTION", "ARG_ACTION_DOCS_SELECTED")
        putStringArrayListExtra("ARG_SELECTED_DOCUMENTS", ArrayList(documents.getFIds()))
    }

    /**
     * This result carries only the conversation id and the action, with no identifier and no
     * documents.
     */
    open fun getSkipSelectionIntent() = Intent().apply {
        putExtra("ARG_CONVERSATION_ID", params.conversationId)
        putExtra("ARG_ACTION", "ARG_ACTION_SELECTION_SKIPPED")
    }

    companion object {
        /**
         * Builds the launch intent that Params reads. Null optionals are left out entirely, which
         * matches the hasExtra checks in Params, while the three flags are always written.
         */
        fun getIntent(
            context: Context,
            conversationId: String?,
            identifier: String?,
            brandingCompanyId: String?,
            title: String,
            subTitle: String?,
            isCaptureEnabled: Boolean = true,
            isMultiSelectEnabled: Boolean = true,
            isSelectionMandatory: Boolean = true,
            preSelectedDocIds: List<String>? = null
        ): Intent {
            return Intent(
                context,
                SelectDocumentsActivity::class.java
            ).apply {
                putExtra("PARAM_TITLE", title)
                conversationId?.let {
                    putExtra("PARAM_CONVERSATION_ID", it)
                }
                identifier?.let {
                    putExtra("ARG_IDENTIFIER", it)
                }
                subTitle?.let {
                    putExtra("PARAM_SUBTITLE", it)
                }
                brandingCompanyId?.let {
                    putExtra("PARAM_BRANDING_COMPANY_ID", it)
                }
                preSelectedDocIds?.let {
                    // Copied into an ArrayList because putStringArrayListExtra takes an ArrayList,
                    // not a List.
                    putStringArrayListExtra("PARAM_PRE_SELECTED_DOCS", ArrayList(it))
                }
                putExtra("PARAM_IS_CAPTURE_ENABLED", isCaptureEnabled)
                putExtra("PARAM_IS_MULTI_SELECT_ENABLED", isMultiSelectEnabled)
                putExtra("PARAM_IS_MANDATORY", isSelectionMandatory)
            }
        }
    }
}
