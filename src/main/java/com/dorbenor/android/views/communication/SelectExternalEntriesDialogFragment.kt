/*
 * Shows a full-screen dialog where the user searches an external dropdown source and picks
 * entries, which appear as removable chips above a paged result list. getInstance stores the
 * inputs in fields, and onCreateView binds the views, adds chips for values chosen earlier, and
 * starts an empty-query search. Typing is debounced into performSearch, which resets paging, bumps
 * a generation counter and calls getEntriesForDropdown; each response is posted to the main
 * thread, dropped if a newer search has started, then shown, appended or reported as empty or
 * failed. The chip group holds the selection: adapter taps toggle chips, adapter highlights are
 * re-applied from the chips, and Done sends the chips to the listener.
 */
package com.dorbenor.android.views.communication

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.R
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.entities.pojo.ExternalDropdownEntryWrapper
import com.dorbenor.android.core.constants.AndroidConstants
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.extensions.getHeaderTextColor
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.setDecorColor
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.views.layouts.DorbenorDropdownChip
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getAttributeValueAsStringOrNull
import com.dorbenor.shared.clients.extensions.getFieldDescWithIndicator
import com.google.android.material.chip.ChipGroup
import com.google.android.material.shape.ShapeAppearanceModel
import com.jakewharton.rxbinding2.widget.RxTextView

import io.dorbenor.dynamicAttributes.shared.combinedAttributes.ExternalDropdownSourceResponseSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseValueAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.externalDropdownSource.ExternalDropdownSourceEntry
import io.dorbenor.shared.domain.dtos.externalDropdownSource.ExternalDropdownSourceResponse
import io.dorbenor.shared.http.ExternalUrlForwarderApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Also acts as the list adapter's selection listener, so taps on rows and on the load-more row
 * come back into onDropdownItemSelected and onLoadMoreOptionsClicked.
 */
class SelectExternalEntriesDialogFragment : DialogFragment(), DynamicDropdownListAdapter.DropdownItemSelectionListener {

    private lateinit var rvEntries : RecyclerView
    private lateinit var tryAgainContainer : ViewGroup

    private var chipGroupContainer : ViewGroup? = null

    private var title: TextView? = null

    private var subTitle: TextView? = null

    private var doneButton: ImageView? = null

    private var closeButton: ImageView? = null

    private var progressBar: ProgressBar? = null

    private var resultsStatus: TextView? = null

    private var warningText: TextView? = null

    private var noResultsText: TextView? = null

    private var toolbarLayout: RelativeLayout? = null

    private var chipGroup: ChipGroup? = null
    private var chipGroupScrollView: ScrollView? = null

    private var txtTryAgain : TextView? = null
    private var imgTryAgain : ImageView? = null

    /**
     * Created in onAttach on the context's main looper; API callbacks post through it, so before
     * attach these posts are skipped.
     */
    private var mainThreadHandler: Handler? = null
    private lateinit var searchView: SearchView

    /**
     * True while the SearchView is expanded; decides whether the close button collapses the search
     * or dismisses the dialog.
     */
    private var isSearchOn = false

    /**
     * The query whose matches the adapter highlights.
     */
    private var highlightedText = ""
    private var adapter: DynamicDropdownListAdapter? = null

    /**
     * Every result row loaded for the current query: replaced on the first page and appended to on
     * later pages.
     */
    private var entries: ArrayList<ExternalDropdownEntryWrapper>? = null

    /**
     * Offset of the page last requested; page size is fixed at 10, so pages start at 0, 10, 20 and
     * so on.
     */
    private var currentOffset = 0

    /**
     * Bumped by each new search; a response is applied only if this still equals the value
     * captured when its request was sent.
     */
    private var searchGeneration = 0

    /**
     * Subscription to the debounced search text, disposed in onDestroyView.
     */
    private var searchDisposable: Disposable? = null

    private var showLoadMoreOption = false

    /**
     * Public and mutable, so a different API instance can be assigned before the first request is
     * made.
     */
    var externalDropdownSourceApi: ExternalUrlForwarderApi = AndroidInstanceProvider.instanceMaker.apiCallHelper.externalSourceApi

    private var listener: OnDropdownItemsSelectedListener? = null

    private var company: Company? = null

    private var conversationDto: ConversationDTO? = null

    private var requestActionMessageDto: RequestActionMessageDTO? = null

    private var requestedAction: RequestedAction? = null

    private var dynamicType: DynamicType<*>? = null

    /**
     * Attributes chosen earlier; showAlreadySelectedValues turns each into a starting chip.
     */
    private var values: List<BaseComposedAttribute> = emptyList()

    /**
     * Receives the selected entries, in chip order, when Done is pressed.
     */
    interface OnDropdownItemsSelectedListener {
        fun onDropdownItemsSelected(selectedEntries: List<ExternalDropdownSourceEntry>)
    }

    private fun initSearchView() {
        // The inner text field is looked up by the appcompat id so its text changes can be
        // observed directly.
        val searchEditText = searchView.findViewById<TextView>(androidx.appcompat.R.id.search_src_text)

        searchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
            // Submitting only hides the keyboard and returns true to consume the event; the
            // debounced text stream below already runs the search.
            override fun onQueryTextSubmit(query: String): Boolean {
                searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(query: String): Boolean {
                return true
            }

        })

        // On expand the title, subtitle and Done button are hidden and the close icon becomes a
        // back arrow, which onClearButtonClicked treats as "leave search".
        searchView.setOnSearchClickListener {
            resultsStatus?.text = ResourceHelper.get(R.string.dynamic_dropdown_search_results)
            isSearchOn = true
            title?.visibility = View.GONE
            subTitle?.visibility = View.GONE
            doneButton?.visibility = View.GONE
            closeButton?.setImageResource(R.drawable.ic_back)
        }

        // Undoes the expand changes; returning false lets SearchView carry out its own collapse.
        searchView.setOnCloseListener {
            resultsStatus?.text = ResourceHelper.get(R.string.dynamic_dropdown_all_options)
            isSearchOn = false
            title?.visibility = View.VISIBLE
            subTitle?.visibility = View.VISIBLE
            doneButton?.visibility = View.VISIBLE
            closeButton?.setImageResource(R.drawable.ic_clear)
            false
        }

        // Waits until typing has paused for SEARCH_DELAY_MILLISECONDS, so a burst of keystrokes
        // causes one search instead of one per character.
        searchDisposable = RxTextView.textChanges(searchEditText)
            .debounce(AndroidConstants.SEARCH_DELAY_MILLISECONDS.toLong(), TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                performSearch(it.toString())
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mainThreadHandler = Handler(context.mainLooper)
    }

    override fun onDestroyView() {
        // Stops debounced emissions from reaching performSearch once the views they update are
        // gone.
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initViews must run first, because every later step reads the fields it assigns.
        val fragmentView = inflater.inflate(R.layout.layout_dynamic_dropdown_selection, container, false)
        initViews(fragmentView)
        setBrandingColors()
        setToolbarText()
        initSearchView()
        setOnClickListeners()
        // Runs after initViews has created the adapter; the adapter is still empty here, so
        // markAlreadySelectedEntries sets these highlights again when results arrive.
        showAlreadySelectedValues()
        isCancelable = true
        // Loads the first page with no filter as soon as the dialog opens.
        performSearch("")

        return fragmentView
    }

    private fun showAlreadySelectedValues() {
        values.forEach { composedAttribute ->
            composedAttribute?.let {
                // The ID and TITLE attributes are cast to BaseValueAttribute and must be present;
                // only the description can be missing, and it becomes a null chip description.
                val id = (composedAttribute.getAttribute(ExternalDropdownSourceResponseSchema.ID.key) as BaseValueAttribute<*>).value.toString()
                val title = (composedAttribute.getAttribute(ExternalDropdownSourceResponseSchema.TITLE.key) as BaseValueAttribute<*>).value.toString()
                val description = composedAttribute.getAttributeValueAsStringOrNull(ExternalDropdownSourceResponseSchema.DESCRIPTION.key)
                addChip(id, title, description)
                adapter?.setSelected(id, true)
            }
        }
    }

    private fun setToolbarText() {
        dynamicType?.let {
            // The title comes from the dynamic type's field description.
            title?.text = it.getFieldDescWithIndicator()
        }
        subTitle?.let {
            val docSelectionCount = getString(R.string.document_selection_count)
            // The subtitle starts with a count of 0; addChip and onChipClosed recompute it from
            // the chip group.
            val text = String.format(docSelectionCount, 0)
            it.text = text
        }
    }

    private fun initViews(view: View) {
        toolbarLayout = view.findViewById(R.id.dialog_toolbar)
        searchView = view.findViewById(R.id.searchView)

        closeButton = view.findViewById(R.id.close_dialog_btn)
        doneButton = view.findViewById(R.id.btn_done)
        title = view.findViewById(R.id.title)
        subTitle = view.findViewById(R.id.subtitle)

        progressBar = view.findViewById(R.id.progress_bar)
        resultsStatus = view.findViewById(R.id.txt_result_status)
        warningText = view.findViewById(R.id.warning_text)
        noResultsText = view.findViewById(R.id.no_search_results_text)
        chipGroupScrollView = view.findViewById(R.id.maxHeightScrollView)
        chipGroup = view.findViewById(R.id.chip_group)
        chipGroupContainer = view.findViewById(R.id.chipgroup_container)
        tryAgainContainer = view.findViewById(R.id.refresh_container)
        imgTryAgain = view.findViewById(R.id.img_refresh)
        txtTryAgain = view.findViewById(R.id.txt_try_again)

        rvEntries = view.findViewById(R.id.recyclerView)
        // Vertical, non-reversed list.
        rvEntries.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // Row highlight colour is the company's interaction colour, falling back to the app's
        // primary colour without a company.
        val primaryColor = company?.getInteractionColor() ?: ResourceHelper.getColor(R.color.primary_color)
        // The SINGLE_SELECT display hint switches the adapter into single-selection mode.
        adapter = DynamicDropdownListAdapter(ArrayList(), false, this, primaryColor, dynamicType?.displayHints?.contains("SINGLE_SELECT") ?: false)
        rvEntries.adapter = adapter
    }

    private fun removeChip(entryId: String) {
        // Finds the chip with this entry id and removes it through onChipClosed, so the adapter
        // highlight and the count are updated as well.
        chipGroup?.children?.filterIsInstance(DorbenorDropdownChip::class.java)?.first { it.id == entryId }?.let {
            onChipClosed(it)
        }
    }

    private fun setBrandingColors() {
        company?.getHeaderTextColor()
        val primaryColor = company?.getPrimaryColor() ?: ResourceHelper.getColor(R.color.primary_color)

        // The retry text and icon use the company's primary colour, or the app's primary colour
        // when there is no company.
        txtTryAgain?.setTextColor(primaryColor)
        imgTryAgain?.setColorFilter(primaryColor)

        changeSearchViewAppearance()
    }

    @SuppressLint("RestrictedApi")
    private fun changeSearchViewAppearance() {
        val darkColor = ResourceHelper.getColor(R.color.dark_alpha_87)
        // The text field and icons are reached through SearchView's internal layout hierarchy
        val searchViewLayout = searchView.getChildAt(0) as LinearLayout
        // The casts assume the child order of appcompat's SearchView layout and throw
        // ClassCastException if that order differs.
        val linearLayoutContainer = searchViewLayout.getChildAt(2) as LinearLayout
        val linearLayoutWrapper = (linearLayoutContainer.getChildAt(1) as LinearLayout).getChildAt(0)
        val searchTextView = linearLayoutWrapper as SearchView.SearchAutoComplete
        val clearIcon = searchViewLayout.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
        val searchIcon = searchViewLayout.findViewById<ImageView>(androidx.appcompat.R.id.search_button)

        searchTextView.setHintTextColor(darkColor)
        searchTextView.setDecorColor(darkColor)
        searchTextView.setTextColor(darkColor)
        // Replaces the clear icon and tints it and the search icon with the same dark colour as
        // the text.
        clearIcon.setImageResource(R.drawable.ic_clear_circle_filled)
        clearIcon.setColorFilter(darkColor, PorterDuff.Mode.SRC_IN)
        searchIcon.setColorFilter(darkColor, PorterDuff.Mode.SRC_IN)
    }

    private fun setOnClickListeners() {
        closeButton?.setOnClickListener {
            onClearButtonClicked()
        }

        doneButton?.setOnClickListener {
            onDoneClick()
        }

        tryAgainContainer.setOnClickListener {
            // Retries with the current query and the current offset, without resetting paging or
            // bumping searchGeneration, so a failed later page is requested again.
            getEntriesForDropdown(searchView.query.toString())
        }
    }

    private fun getSelectedEntries(): List<ExternalDropdownSourceEntry> {
        val results = arrayListOf<ExternalDropdownSourceEntry>()
        // Reads the chips in display order; any other child views in the group are skipped.
        chipGroup?.let { chips ->
            for (i in 0 until chips.childCount) {
                if (chips.getChildAt(i) is DorbenorDropdownChip) {
                    val dropdownChip = chips.getChildAt(i) as DorbenorDropdownChip
                    results.add(ExternalDropdownSourceEntry(dropdownChip.id, dropdownChip.title, dropdownChip.desc))
                }
            }
        }
        return results
    }

    private fun onDoneClick() {
        // The listener gets the chip list at the moment Done is pressed, and the dialog closes
        // right after.
        listener?.onDropdownItemsSelected(getSelectedEntries())
        dismiss()
    }

    private fun onClearButtonClicked() {
        if (isSearchOn) {
            // While searching, the button acts as "back": iconifying passes control to
            // SearchView's close handling, where the OnCloseListener from initSearchView restores
            // the toolbar.
            searchView.isIconified = true
        } else {
            dismiss()
        }
    }

    override fun onLoadMoreOptionsClicked() {
        // Moves to the next page of 10 without bumping searchGeneration, so the response passes
        // the staleness check and is appended by addEntries. For example, offset 0 becomes 10.
        currentOffset += 10
        val query = searchView.query ?: ""
        showLoading()
        getEntriesForDropdown(query.toString())
    }

    override fun onDropdownItemSelected(entry: ExternalDropdownSourceEntry) {
        // A tap on a row toggles it: a row that already has a chip loses it, and any other row
        // gains one.
        if (isChipAlreadyAdded(entry.id)) {
            removeChip(entry.id)
        } else {
            addChip(entry.id, entry.title, entry.description)
        }
    }

    private fun addChip(entryId: String, entryTitle: String, description: String?) {
        // Duplicates are ignored, so each entry id has at most one chip.
        if (isChipAlreadyAdded(entryId)) {
            return
        }
        // Returns before creating a chip if the fragment is not attached.
        context ?: return
        val chip = createChip(requireContext(), entryId, entryTitle, description)

        chip.setEnsureMinTouchTargetSize(false)
        if (dynamicType?.displayHints?.contains("SINGLE_SELECT") == true) {
            // With SINGLE_SELECT the group is emptied first, so it never holds more than one chip.
            chipGroup?.removeAllViews()
        }
        chipGroup?.addView(chip)
        updateSelectionCount()
        updateSelectionInResults(entryId)
        // The new chip's position is only known after layout, so the scroll waits for the next
        // layout pass.
        addLayoutListenerForChipGroup()
    }

    private fun addLayoutListenerForChipGroup() {
        chipGroup?.let {
            val observer = it.viewTreeObserver
            if (observer.isAlive) {
                observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removes itself on the first call, so each added chip causes one scroll.
                        it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        scrollToBottom()
                    }
                })
            }
        }
    }

    private fun scrollToBottom() {
        chipGroupScrollView?.let {
            // Scrolls to the bottom of the ScrollView's last child so the newest chip stays in
            // view as the chip area grows.
            it.scrollTo(0, it.getChildAt(it.childCount - 1).bottom)
        }
    }

    private fun createChip(context: Context, entryId: String, entryTitle: String, description: String?): DorbenorDropdownChip {
        val chipDrawable = DorbenorDropdownChip(context,entryId, entryTitle, description)
        chipDrawable.isCloseIconVisible = true
        chipDrawable.ellipsize = TextUtils.TruncateAt.END
        chipDrawable.chipBackgroundColor = getChipColorStateList()
        chipDrawable.setChipStrokeColorResource(R.color.gray_700_alpha32)
        // Stroke width, height and corner radius come from the dp constants in
        // BaseRequestActionDynamicDropdownView, converted to pixels.
        chipDrawable.chipStrokeWidth = getPxForDp(BaseRequestActionDynamicDropdownView.CHIP_STROKE_WIDTH_DP)
        chipDrawable.setCloseIconResource(R.drawable.ic_clear_w_padding)
        chipDrawable.setCloseIconTintResource(R.color.dark_alpha_99)
        chipDrawable.minHeight = getPxForDp(BaseRequestActionDynamicDropdownView.CHIP_HEIGHT_DP).toInt()
        val builder = ShapeAppearanceModel.Builder().setAllCornerSizes(getPxForDp(BaseRequestActionDynamicDropdownView.CHIP_CORNER_RADIUS_DP))
        chipDrawable.shapeAppearanceModel = builder.build()
        // Closing a chip clears the matching adapter highlight and updates the count through
        // onChipClosed.
        chipDrawable.setOnCloseIconClickListener { onChipClosed(chipDrawable) }
        return chipDrawable
    }

    private fun getChipColorStateList(): ColorStateList {
        val color = ResourceHelper.getColor(R.color.white)
        // The empty state set matches any state, so white is used whether the chip is selected,
        // pressed or neither.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(android.R.attr.state_pressed), IntArray(0))
        val colors = intArrayOf(color, color, color)
        return ColorStateList(states, colors)
    }

    private fun onChipClosed(chip: DorbenorDropdownChip) {
        // The adapter highlight is cleared before the view is removed, keeping the list in step
        // with the chips.
        adapter?.setSelected(chip.id, false)
        chipGroup?.removeView(chip)
        updateSelectionCount()
    }

    private fun updateSelectionInResults(id: String) {
        if (dynamicType?.displayHints?.contains("SINGLE_SELECT") == true) {
            // In single-select mode every other row's highlight is cleared, matching the single
            // chip that addChip leaves in the group.
            adapter?.unSelectAllExcept(id)
        } else {
            adapter?.setSelected(id, true)
        }
    }

    private fun updateSelectionCount() {
        subTitle?.let { entryTitle ->
            val docSelectionCount = getString(R.string.document_selection_count)
            // Counts every child of the chip group, which holds only chips here.
            val text = String.format(docSelectionCount, chipGroup?.childCount)
            entryTitle.text = text
        }
    }

    /**
     * Returns false when the chip group is not bound.
     */
    private fun isChipAlreadyAdded(entryId: String) = chipGroup?.children?.any { it is DorbenorDropdownChip && it.id == entryId } ?: false

    private fun markAlreadySelectedEntries() {
        // The chips are the source of truth, so their highlights are set again on every new page
        // of results.
        getSelectedEntries().map { adapter?.setSelected(it.id, true) }
    }

    private fun highlightSearchQueryInResults() {
        // Reads the query currently in the SearchView, not the query captured by the request.
        highlightedText = searchView.query.toString()
        adapter?.notifyDataSetChanged(highlightedText)
    }

    private fun scrollToLastEntry() {
        adapter?.let {
            // Scrolls to the last item in the adapter's item count.
            rvEntries.scrollToPosition(it.itemCount - 1)
        }
    }

    private fun getEntriesForDropdown(query: String) {
        // Without its inputs, for example after the fragment is recreated with fields reset, the
        // dialog closes instead of requesting anything.
        if (areDependanciesMissing()) {
            dismiss()
            return
        }

        // A conversation takes precedence and its companyId must be set, or
        // IllegalArgumentException is thrown; only without a conversation is the company's fId
        // used. With neither, the dialog is dismissed.
        val dropdownResponseOperation = conversationDto?.let {
            if (it.companyId == null) throw IllegalArgumentException("companyId missing in conversation ${it.id}")
            externalDropdownSourceApi.getExternalDropdownSource(query, it.companyId!!, dynamicType!!, currentOffset, 10)
        } ?: company?.let {
            externalDropdownSourceApi.getExternalDropdownSource(query, it.fId, dynamicType!!, currentOffset, 10)
        } ?: run {
            dismiss()
            return
        }

        // Offset and generation are captured now, because both fields can change before the
        // asynchronous response arrives.
        val requestOffset = currentOffset
        val requestGeneration = searchGeneration
        dropdownResponseOperation.execute({ entries: ExternalDropdownSourceResponse ->
            val externalDropdownSourceEntryList = arrayListOf<ExternalDropdownEntryWrapper>().also {
                entries.entries.forEach { entry ->
                    val wrapper = ExternalDropdownEntryWrapper(entry)
                    it.add(wrapper)
                }
            }
            mainThreadHandler?.post {
                // Drops the response if a newer search started meanwhile, so an old query's
                // results never replace newer ones.
                if (requestGeneration != searchGeneration) return@post
                when {
                    // An empty page is handled the same way at any offset: with a blank query the
                    // source has no options at all, otherwise the search matched nothing.
                    externalDropdownSourceEntryList.isEmpty() -> {
                        if (query.isEmpty()) showNoOptionsAvailable() else showNoResultsFound()
                    }
                    requestOffset == 0 -> {
                        // Load more is offered only if totalCount goes beyond this page. For
                        // example, with totalCount 25: at offset 10, 25 > 20 shows it; at offset
                        // 20, 25 > 30 hides it.
                        showEntries(externalDropdownSourceEntryList, query, entries.totalCount > requestOffset + 10)
                        markAlreadySelectedEntries()
                        highlightSearchQueryInResults()
                    }
                    else -> {
                        // Later pages go through addEntries, which appends to the rows already
                        // loaded.
                        addEntries(externalDropdownSourceEntryList, query, entries.totalCount > requestOffset + 10)
                        markAlreadySelectedEntries()
                        highlightSearchQueryInResults()
                    }
                }
            }
        }, {
            // Failures are posted without a generation check, so a late error from an older
            // request still switches the view to the retry state.
            mainThreadHandler?.post {
                showError()
            }
        })
    }

    private fun showEntries(entryList: List<ExternalDropdownEntryWrapper>, query: String, showLoadMoreEntriesOption: Boolean) {
        // A copy replaces any earlier rows, so the first page of a new query starts a fresh list.
        entries = ArrayList(entryList)
        highlightedText = query
        showLoadMoreOption = showLoadMoreEntriesOption
        progressBar?.visibility = View.GONE
        rvEntries.visibility = View.VISIBLE
        resultsStatus?.visibility = View.VISIBLE
        warningText?.visibility = View.GONE
        noResultsText?.visibility = View.GONE
        chipGroupContainer?.visibility = View.VISIBLE
        tryAgainContainer.visibility = View.GONE
        // The adapter gets the full list, the highlight query and whether to show the load-more
        // row.
        adapter?.notifyDataSetChanged(entries!!, highlightedText, showLoadMoreOption)
        scrollToLastEntry()
    }

    private fun addEntries(entryList: List<ExternalDropdownEntryWrapper>, query: String, showLoadMoreEntriesOption: Boolean) {
        // Creates the list if no first page was shown before this append.
        if (entries == null) {
            entries = ArrayList(entryList)
        } else {
            entries?.addAll(entryList)
        }
        progressBar?.visibility = View.GONE
        rvEntries.visibility = View.VISIBLE
        resultsStatus?.visibility = View.VISIBLE
        warningText?.visibility = View.GONE
        noResultsText?.visibility = View.GONE
        chipGroupContainer?.visibility = View.VISIBLE
        tryAgainContainer.visibility = View.GONE

        // The adapter again receives the full accumulated list, not just the new page.
        adapter?.notifyDataSetChanged(entries!!, query, showLoadMoreEntriesOption)
        scrollToLastEntry()
    }

    private fun showNoResultsFound() {
        progressBar?.visibility = View.GONE
        chipGroupContainer?.visibility = View.GONE
        // The chip area and list are hidden, and the status text is switched to the search-results
        // label.
        resultsStatus?.text = ResourceHelper.get(R.string.dynamic_dropdown_search_results)
        rvEntries.visibility = View.GONE
        noResultsText?.visibility = View.VISIBLE
        warningText?.visibility = View.GONE
        tryAgainContainer.visibility = View.GONE
    }

    /**
     * Shown only when an empty query returns nothing; the dark colour resets any error colour left
     * by showError.
     */
    private fun showNoOptionsAvailable() {
        progressBar?.visibility = View.GONE
        warningText?.visibility = View.VISIBLE
        warningText?.text = ResourceHelper.get(R.string.dynamic_dropdown_no_results)
        warningText?.setTextColor(ResourceHelper.getColor(R.color.dark_alpha_99))
        chipGroupContainer?.visibility = View.GONE
        rvEntries.visibility = View.GONE
        noResultsText?.visibility = View.GONE
        tryAgainContainer.visibility = View.GONE
    }

    /**
     * The only state that shows the retry control, which calls getEntriesForDropdown again.
     */
    private fun showError() {
        progressBar?.visibility = View.GONE
        warningText?.visibility = View.VISIBLE
        tryAgainContainer.visibility = View.VISIBLE
        warningText?.text = ResourceHelper.get(R.string.dynamic_dropdown_error)
        warningText?.setTextColor(ResourceHelper.getColor(R.color.textfieldboxes_error_color))
        chipGroupContainer?.visibility = View.GONE
        rvEntries.visibility = View.GONE
        noResultsText?.visibility = View.GONE
    }

    private fun showLoading() {
        progressBar?.visibility = View.VISIBLE
        // The chip area stays visible while loading so the current selection remains in view.
        chipGroupContainer?.visibility = View.VISIBLE
        noResultsText?.visibility = View.GONE
        warningText?.visibility = View.GONE
        tryAgainContainer.visibility = View.GONE
    }

    private fun performSearch(query: String) {
        // Every new query restarts at the first page and makes any responses still in flight
        // stale.
        currentOffset = 0
        searchGeneration++
        showLoading()
        getEntriesForDropdown(query)
    }

    /**
     * Inputs are held only in fields, not in the arguments Bundle, so they do not survive the
     * fragment being recreated.
     */
    fun setDependencies(
        company: Company?,
        conversationDto: ConversationDTO?,
        requestActionMessageDto: RequestActionMessageDTO,
        requestedAction: RequestedAction,
        dynamicType: DynamicType<*>,
        values: List<BaseComposedAttribute>,
        listener: OnDropdownItemsSelectedListener
    ) {
        this.company = company
        this.conversationDto = conversationDto
        this.requestActionMessageDto = requestActionMessageDto
        this.requestedAction = requestedAction
        this.dynamicType = dynamicType
        this.values = values
        this.listener = listener
    }

    /**
     * Requires a conversation or a company, plus the message, the requested action and the dynamic
     * type.
     */
    private fun areDependanciesMissing() = (conversationDto == null && company == null) || requestActionMessageDto == null || requestedAction == null || dynamicType == null

    companion object {
        fun getInstance(
            company: Company?,
            conversationDto: ConversationDTO?,
            requestActionMessageDto: RequestActionMessageDTO,
            requestedAction: RequestedAction,
            dynamicType: DynamicType<*>,
            values: List<BaseComposedAttribute>,
            listener: SelectExternalEntriesDialogFragment.OnDropdownItemsSelectedListener,
        ): SelectExternalEntriesDialogFragment {
            // Dependencies are set on the instance before it is shown; the Bundle is empty and
            // carries none of them.
            val dialog = SelectExternalEntriesDialogFragment()
            dialog.setDependencies(
                company,
                conversationDto,
                requestActionMessageDto,
                requestedAction,
                dynamicType,
                values,
                listener
            )
            dialog.arguments = Bundle()
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the theme is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ExternalDialogTheme)
    }
}
