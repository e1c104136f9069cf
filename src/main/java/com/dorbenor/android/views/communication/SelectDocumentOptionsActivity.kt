/*
 * Runs a document-picking screen for a conversation and returns the picked document ids, or a skip
 * marker, to the caller through setResult. Callers build the launch Intent with getIntent, and
 * onCreate turns it back into a Params object, falling back to a conversation deep link in the
 * Intent data. The presenter and root fragment are built from those params, and handleViewStates
 * collects the presenter's screenState to drive the brand colours, the Choose button, the search
 * text, errors and the final result. Search typing is debounced and forwarded to the hosted
 * SelectDocumentsFragment. Button, checkbox and search callbacks call into the presenter or
 * fragment.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.ConversationComponent
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.components.DaggerConversationComponent
import com.dorbenor.android.conversation.module.ConversationModule
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.modules.document.DocumentModule
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivitySelectDocOptionsBinding
import com.dorbenor.android.core.constants.AndroidConstants
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.dynamicactions.AndroidDeepLinkHandler
import com.dorbenor.android.utils.extensions.headerTextColor
import com.dorbenor.android.utils.extensions.primaryColor
import com.dorbenor.android.utils.extensions.setDecorColor
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.documents.SelectDocumentsFragment
import com.dorbenor.android.views.layouts.branded.BrandedActivityInteractor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider
import com.dorbenor.shared.clients.extensions.getFIds
import com.dorbenor.shared.clients.presentation.presenters.documents.SelectDocumentsPresenter
import com.dorbenor.shared.clients.presentation.presenters.documents.SelectDocumentsPresenter.SelectDocState
import com.dorbenor.shared.clients.presentation.viewModels.communication.SelectDocumentsViewModel
import com.jakewharton.rxbinding2.widget.textChanges
import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SelectDocumentOptionsActivity : BrandedActivityInteractor<SelectDocumentsPresenter>(),
    ConversationComponentProvider, SelectDocumentsFragment.SearchViewInteractor {

    /**
     * Built once, on first access, so initDependencies and provideConversationComponent share the
     * same component instance.
     */
    val component by lazy {
        DaggerConversationComponent.builder()
            .dorbenorAppComponent(DorbenorApplication.instance.component)
            .viewModel(ConversationModule.ViewModel(this))
            .viewModel(DocumentModule.ViewModel(this))
            .misc(DocumentModule.Misc())
            .build()
    }

    override fun provideConversationComponent(): ConversationComponent = component

    /**
     * Reads params, so it only works after onCreate has assigned them.
     */
    override fun getRootFragment(): BaseFragmentInteractor<*, *> =
        SelectDocumentsFragment.newInstanceForDirectSelection(
            params.conversationId,
            params.isMultiSelectEnabled,
            params.preSelectedDocIds
        )

    companion object {

        // The extra keys written here must match the ones Params reads. Null arguments are simply
        // not written, so Params keeps its null defaults for them.
        fun getIntent(
            context: Context,
            conversationId: String?,
            identifier: String?,
            brandingCompanyId: String?,
            title: String,
            stepNumber: Int,
            subTitle: String?,
            isMultiSelectEnabled: Boolean,
            isSelectionMandatory: Boolean,
            preSelectedDocIds: List<String>?
        ): Intent {
            return Intent(context, SelectDocumentOptionsActivity::class.java).apply {
                putExtra("PARAM_TITLE", title)
                putExtra("PARAM_SUBTITLE", subTitle)
                putExtra("PARAM_STEP_NUMBER", stepNumber)
                conversationId?.let { putExtra("PARAM_CONVERSATION_ID", it) }
                identifier?.let { putExtra("ARG_IDENTIFIER", it) }
                brandingCompanyId?.let { putExtra("PARAM_BRANDING_COMPANY_ID", it) }
                // Copied into an ArrayList because putStringArrayListExtra only accepts that type.
                preSelectedDocIds?.let { putStringArrayListExtra("PARAM_PRE_SELECTED_DOCS", ArrayList(it)) }
                putExtra("PARAM_IS_MULTI_SELECT_ENABLED", isMultiSelectEnabled)
                putExtra("PARAM_IS_MANDATORY", isSelectionMandatory)
            }

        }
    }

    @Inject
    lateinit var viewModel: SelectDocumentsViewModel

    lateinit var binding: ActivitySelectDocOptionsBinding
    var job: Job? = null
    private var searchDisposable: Disposable? = null

    /**
     * Looked up by tag on every access. The non-null cast throws if no fragment is attached under
     * that tag, so callers must run only after the fragment has been added.
     */
    val selectDocumentsFragment: SelectDocumentsFragment
        get() = supportFragmentManager.findFragmentByTag("SelectDocumentsFragment") as SelectDocumentsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so that createPresenter and getRootFragment find params
        // set if the base class calls them during its own onCreate; reading the lateinit earlier
        // would throw.
        params = Params(intent)
        super.onCreate(savedInstanceState)
        binding = ActivitySelectDocOptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        // Registered here and removed in onDestroy, so the deep-link handler holds this activity
        // only while it lives.
        AndroidDeepLinkHandler.setActivityContext(this)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate has finished, so the presenter and binding already exist when states
        // start arriving.
        handleViewStates()
    }

    fun handleViewStates() {
        // The Job is kept so onDestroy can cancel the collection explicitly. collect suspends for
        // as long as the flow keeps emitting.
        job = lifecycleScope.launch {
            presenter.screenState.collect { state ->
                when (state) {
                    is SelectDocState.ApplyBrandColors -> {
                        applyBrandColors(state.conversationCompany)
                    }
                    is SelectDocState.FinishWithSelection -> {
                        finishWithSelection(state.documents)
                    }
                    is SelectDocState.HandleChooseButtonState -> {
                        handleChooseButtonState(state.selectionCount, state.isSelectionMandatory)
                    }
                    is SelectDocState.SetSearchQuery -> {
                        setSearchQuery(state.query)
                    }
                    is SelectDocState.ShowError -> {
                        notifyError(state.msgKey)
                    }
                    // SkipSelection is matched by value, not with is, because it is a single
                    // object rather than a class with fields.
                    SelectDocState.SkipSelection -> {
                        skipSelection()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Must run before createPresenter, which passes the injected viewModel to the presenter.
     */
    override fun initDependencies() {
        super.initDependencies()
        component.inject(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only code that reads params later, such as the result intents, sees the new values. The
        // presenter and fragment keep the arguments they were built with.
        params = Params(intent)
    }

    /**
     * Create the presenter, pre-wiring it with the given arguments.
     */
    override fun createPresenter(): SelectDocumentsPresenter {
        // The branding company id and mandatory flag come from params. The three nulls are passed
        // in the presenter's positional slots as they stand.
        return SelectDocumentsPresenter(
            viewModel,
            null,
            null,
            null,
            params.brandingCompanyId,
            params.isMandatory,
            DocumentSortCriteriaProvider(),
            lifecycleScope
        )
    }

    fun notifyError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Unregisters the deep-link context, stops state collection and disposes the search stream
     * before the base teardown runs.
     */
    override fun onDestroy() {
        AndroidDeepLinkHandler.removeActivityContext(this)
        job?.cancel()
        searchDisposable?.dispose()
        super.onDestroy()
    }

    fun initView() {
        // Both the select-all row and the selected-count label only make sense in multi-select
        // mode, so single select hides them.
        binding.chkboxContainer.visibility = if (params.isMultiSelectEnabled) View.VISIBLE else View.GONE
        binding.tvSelectedDocs.visibility = if (params.isMultiSelectEnabled) View.VISIBLE else View.GONE
        binding.btnChoose.setOnClickListener {
            presenter.addDocument(presenter.getSelectedDocuments())
        }
        binding.btnCancel.setOnClickListener {
            presenter.onCancelClick()
        }
        // This also fires when handleChooseButtonState unchecks the box in code. A count dropping
        // to 0 therefore also calls unSelectAllDocuments on the fragment.
        binding.selectAllImg.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) selectDocumentsFragment.selectAllDocuments() else selectDocumentsFragment.unSelectAllDocuments()
        }
        // Adds one to the stored step number. The default of -1 becomes 0, which hides the step
        // number, and a passed 0 shows as "1".
        setActionbarTitle(params.stepNumber + 1, params.title, params.subTitle)
        initSearchView()
    }

    fun initSearchView() {
        val searchView = binding.toolbarLayout.searchView
        // Removes the width cap so the expanded search field can span the toolbar.
        searchView.maxWidth = Int.MAX_VALUE
        changeSearchViewAppearance()
        val searchTextView = searchView.findViewById<TextView>(R.id.search_src_text)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Clear focus to dismiss the keyboard.
                searchView.clearFocus()
                return true
            }

            // Returning true without acting is deliberate, because searching is driven by the
            // debounced textChanges stream set up below.
            override fun onQueryTextChange(newText: String) = true

        })

        // Expanding search hides the title and subtitle to make room and tells the fragment.
        searchView.setOnSearchClickListener {
            isSearchOn = true
            binding.toolbarLayout.titleContainer.visibility = View.GONE
            binding.toolbarLayout.tvTaskTitle.visibility = View.GONE
            selectDocumentsFragment.onSearchViewExpand()
        }

        searchView.setOnCloseListener {
            isSearchOn = false
            binding.toolbarLayout.titleContainer.visibility = View.VISIBLE
            binding.toolbarLayout.tvTaskTitle.visibility = View.VISIBLE
            selectDocumentsFragment.onSearchViewCollapse()
            // Returning false lets SearchView carry out its default collapse after the title is
            // restored.
            false
        }

        // RxBinding's textChanges emits the current text on subscribe, and then on each edit.
        // debounce passes on only the last text after SEARCH_DELAY_MILLISECONDS of quiet, and it
        // delivers on a computation thread by default. observeOn brings the result back to the
        // main thread before the fragment is touched.
        searchDisposable = searchTextView
            .textChanges()
            .debounce(AndroidConstants.SEARCH_DELAY_MILLISECONDS.toLong(), TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { query ->
                selectDocumentsFragment.startSearch(query.toString())
            }


    }

    fun changeSearchViewAppearance() {
        val textColor = ResourceHelper.getColor(R.color.dark_alpha_87)
        // Walks the SearchView's internal view tree by fixed child indexes: child 0, then child 2,
        // then child 1, then child 0. Each cast throws if the appcompat layout differs from that
        // shape.
        val searchBar = this.binding.toolbarLayout.searchView.getChildAt(0) as LinearLayout
        val actionSearchContainer = searchBar.getChildAt(2) as LinearLayout
        (actionSearchContainer
            .getChildAt(1) as LinearLayout).let {
            val editText = it.getChildAt(0) as SearchView.SearchAutoComplete
            val closeButton = searchBar
                .findViewById<ImageView>(R.id.search_close_btn)
            val searchButton = searchBar
                .findViewById<ImageView>(R.id.search_button)
            editText.setDecorColor(textColor)
            editText.setTextColor(textColor)
            // SRC_IN swaps each icon's colour for textColor and keeps the icon's shape.
            closeButton.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)
            searchButton.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * Also paints the root container so the area behind the toolbar matches the action bar
     * background.
     */
    override fun setActionbarColors(foregroundColor: Int, backgroundColor: Int) {
        super.setActionbarColors(foregroundColor, backgroundColor)
        binding.rootContainer.setBackgroundColor(backgroundColor)
    }

    /**
     * A stepNumber of 0 hides the number and its divider. A null subTitle leaves tvTaskTitle as it
     * already is.
     */
    fun setActionbarTitle(stepNumber: Int, title: String, subTitle: String?) {
        val layout = binding.toolbarLayout
        if (stepNumber == 0) {
            layout.tvStepNumber.visibility = View.GONE
            layout.stepNumberDivider.visibility = View.GONE
        } else {
            layout.tvStepNumber.visibility = View.VISIBLE
            layout.stepNumberDivider.visibility = View.VISIBLE
            layout.tvStepNumber.text = stepNumber.toString()
        }
        subTitle?.let {
            layout.tvTaskTitle.visibility = View.VISIBLE
            layout.tvTaskTitle.text = it
        }
        layout.tvStepTitle.text = title
    }

    fun applyBrandColors(company: Company) {
        val actionbarBgColor = company.primaryColor
        val actionbarContentColor = company.headerTextColor

        setActionbarColors(actionbarContentColor, actionbarBgColor)

        // For buttons
        binding.btnCancel.setTextColor(actionbarBgColor)
        binding.btnChoose.setTextColor(Color.WHITE)
        // Cancel gets a 10% alpha tint of the primary colour and Choose gets the solid colour,
        // both with rounded corners.
        binding.btnCancel.background = getButtonDrawable(
            ColorUtil.getColorWithAlpha(actionbarBgColor, 0.1f)
        )
        binding.btnChoose.background = getButtonDrawable(actionbarBgColor)
    }

    fun setSelectedDocumentCount(text: String) {
        binding.tvSelectedDocs.text = text
    }

    fun setSelectAllCheckBoxState(isSelected: Boolean) {
        binding.selectAllImg.isChecked = isSelected
    }

    fun getButtonDrawable(color: Int): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        // The 4dp radius is converted to pixels for the current screen density.
        drawable.cornerRadius = getPxForDp(4.0f)
        return drawable
    }

    fun applyButtonState(enabled: Boolean, title: String) {
        binding.btnChoose.text = title
        binding.btnChoose.setEnabledState(enabled)
    }

    /**
     * With 0 selected and selection optional, the button shows "skip" and stays enabled. With 0
     * selected and selection mandatory, it shows "insert" and is disabled. With 2 selected, it
     * shows "insert" and is enabled. The label counts pre-selected documents too, so 3
     * pre-selected plus 2 shows 5.
     */
    fun handleChooseButtonState(selectionCount: Int, isSelectionMandatory: Boolean) {
        val buttonTitle = if (selectionCount == 0 && !isSelectionMandatory) {
            ResourceHelper.get(R.string.skip)
        } else {
            ResourceHelper.get(R.string.insert)
        }
        val selectedDocsTitle = String.format(
            ResourceHelper.get(R.string.selected_docs),
            presenter.getPreSelectedDocuments().size + selectionCount
        )
        val isEnabled = selectionCount > 0 || !isSelectionMandatory
        applyButtonState(isEnabled, buttonTitle)
        setSelectedDocumentCount(selectedDocsTitle)
        if (selectionCount == 0)
            setSelectAllCheckBoxState(false)
    }

    fun finishWithSelection(documents: List<Document>) {
        // Both outcomes return RESULT_OK, so the caller tells them apart by the ARG_ACTION extra.
        setResult(Activity.RESULT_OK, getSelectDocResultIntent(documents))
        finish()
    }

    fun skipSelection() {
        setResult(Activity.RESULT_OK, getSkipSelectionIntent())
        finish()
    }

    override fun hasFragments(): Boolean = true

    override fun clearSearchFocus() {
        val searchView = binding.toolbarLayout.searchView
        // Focus is only cleared when the search view holds it, which also dismisses the keyboard.
        if (searchView.hasFocus()) {
            searchView.clearFocus()
        }
    }

    override fun setSearchQuery(query: String?) {
        val searchView = binding.toolbarLayout.searchView
        // The query is only rewritten when the field is blank or differs from the new text.
        // Passing false as the submit flag keeps onQueryTextSubmit from firing, but the text
        // change still reaches the debounced search stream.
        if (searchView.query.isNullOrBlank() || !query.contentEquals(searchView.query)) {
            searchView.setQuery(query, false)
        }
    }

    fun getSelectDocResultIntent(documents: List<Document>): Intent {
        val data = Intent().apply {
            putExtra("ARG_CONVERSATION_ID", params.conversationId)
            putExtra("ARG_IDENTIFIER", params.identifier)
            putExtra("ARG_ACTION", "ARG_ACTION_DOCS_SELECTED")
            // The selected documents are sent back as a string list built from getFIds, together
            // with the conversation id and identifier.
            putStringArrayListExtra("ARG_SELECTED_DOCUMENTS", ArrayList(documents.getFIds()))
        }
        return data
    }

    fun getSkipSelectionIntent(): Intent {
        val data = Intent().apply {
            putExtra("ARG_CONVERSATION_ID", params.conversationId)
            // Unlike the selection result, this one carries no identifier and no document list.
            putExtra("ARG_ACTION", "ARG_ACTION_SELECTION_SKIPPED")
        }
        return data
    }

    /**
     * Set in onCreate and replaced in onNewIntent.
     */
    lateinit var params: Params
    /**
     * Set to true when the search view expands and back to false when it closes.
     */
    var isSearchOn = false


    /**
     * Reads the launch arguments, defaulting any missing values. The title is the only required
     * argument.
     */
    class Params(intent: Intent) {
        /**
         * A missing title throws while onCreate is running, before the screen is built.
         */
        val title = intent.getStringExtra("PARAM_TITLE") ?: throw IllegalStateException("Intent missing argument PARAM_TITLE")
        val subTitle = intent.getStringExtra("PARAM_SUBTITLE")
        /**
         * Defaults to -1, which setActionbarTitle turns into 0, so no step number is shown.
         */
        var stepNumber: Int = intent.getIntExtra("PARAM_STEP_NUMBER", -1); private set
        var conversationId: String? = null; private set
        var identifier: String? = null; private set
        var brandingCompanyId: String? = null; private set
        var preSelectedDocIds: List<String>? = null; private set

        var isMultiSelectEnabled = true; private set
        var isMandatory = true; private set

        init {
            // An explicit conversation-id extra wins. Only when it is absent is the Intent data
            // parsed as a deep link, and only a valid CONVERSATION link yields an id. Any other
            // link type leaves the id null.
            when {
                intent.hasExtra("PARAM_CONVERSATION_ID") -> {
                    conversationId = intent.getStringExtra("PARAM_CONVERSATION_ID")
                }
                intent.data != null -> {
                    val deepLink =
                        URLDecodingDeepLinkParser.urlDecoding().parse(intent.dataString!!)
                    if (deepLink.isValid) {
                        when (deepLink.type) {
                            DeepLink.LinkType.CONVERSATION -> {
                                // Throws if a conversation link lacks a conversationId entry.
                                conversationId = deepLink.information["conversationId"]!!
                                if (deepLink.information.containsKey("identifier")) {
                                    identifier = deepLink.information["identifier"]
                                }
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
            // Applied after the deep-link step, so an ARG_IDENTIFIER extra replaces any identifier
            // taken from the link.
            if (intent.hasExtra("ARG_IDENTIFIER"))
                identifier = intent.getStringExtra("ARG_IDENTIFIER")
            if (intent.hasExtra("PARAM_BRANDING_COMPANY_ID"))
                brandingCompanyId = intent.getStringExtra("PARAM_BRANDING_COMPANY_ID")
            if (intent.hasExtra("PARAM_PRE_SELECTED_DOCS"))
                preSelectedDocIds = intent.getStringArrayListExtra("PARAM_PRE_SELECTED_DOCS")

            // Both flags default to true when their extras are absent.
            isMultiSelectEnabled =
                intent.getBooleanExtra("PARAM_IS_MULTI_SELECT_ENABLED", true)

            isMandatory = intent.getBooleanExtra("PARAM_IS_MANDATORY", true)
        }
    }

}
