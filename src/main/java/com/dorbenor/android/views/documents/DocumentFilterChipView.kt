/*
 * Shows document filter criteria as a horizontal row of chips and forwards chip taps to a
 * listener. A fixed, ordered set of placeholder criteria decides which chips exist. show swaps in
 * the caller's selected criteria where they match a placeholder, and showFilter puts active chips
 * first before giving them to the adapter. The first showFilter call sets up the RecyclerView, and
 * later calls only refresh the data.
 */
package com.dorbenor.android.views.documents

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaAll
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaBox
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaCompany
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaConversation
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaDate
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaExpiry
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaNote
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaState
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaTag
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaTax
import com.dorbenor.android.entities.collections.searchfilter.DocFilterCriteriaType
import com.dorbenor.android.entities.collections.searchfilter.DocumentFilterCriteria
import com.dorbenor.android.simpleimport.databinding.LayoutDocumentFilterChipViewBinding
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.extensions.toDocumentFilterCriteria
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.FeatureManager
import com.dorbenor.android.views.layouts.helper.ItemSeparatorDecoration
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter

open class DocumentFilterChipView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : LinearLayout(context, attrs, defStyleAttr), DocFilterChipAdapter.EventListener {

    /**
     * Null-valued placeholders in display order, built once on first access rather than during
     * construction. Feature flags are read only at that point, and setOfNotNull drops the expiry
     * and tax chips when their features are off.
     */
    private val defaultFilters by lazy {
        val all = DocFilterCriteriaAll()
        val date = DocFilterCriteriaDate(null)
        val tag = DocFilterCriteriaTag(null)
        val conversation = DocFilterCriteriaConversation(null)
        val type = DocFilterCriteriaType(null)
        val box = DocFilterCriteriaBox(null)
        val company = DocFilterCriteriaCompany(null)
        val state = DocFilterCriteriaState(null)
        val note = DocFilterCriteriaNote(null)
        val expiry = if (FeatureManager.isEnabled(FeatureManager.Feature.EXPIRATION_DATE)) DocFilterCriteriaExpiry(null) else null
        val tax = if (FeatureManager.isEnabled(FeatureManager.Feature.TAX_EXPORT)) DocFilterCriteriaTax(null) else null

        if (showAllFilterView()) {
            setOfNotNull(all, date, company, tag, type, state, conversation, expiry, box, note, tax)
        } else {
            setOfNotNull(date, company, tag, type, state, conversation, expiry, box, note, tax)
        }
    }

    /**
     * Stays null until the first showFilter call creates it.
     */
    private var docFilterChipAdapter: DocFilterChipAdapter? = null

    var eventListener: EventListener? = null

    val binding: LayoutDocumentFilterChipViewBinding = LayoutDocumentFilterChipViewBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    fun show(selectedFilters: List<DocumentFilter>) {
        // Selected filters that cannot be converted are dropped. With the All chip enabled, an All
        // criterion holding the whole selected list is added, so it can replace the All
        // placeholder.
        val filterCriteria = selectedFilters.mapNotNull { it.toDocumentFilterCriteria() }.let { list ->
            if (showAllFilterView()) {
                list + DocFilterCriteriaAll(list)
            } else {
                list
            }
        }

        // Keeps the default order and chip count, and uses the first selected criterion that
        // equals each placeholder. Selected criteria that match no placeholder are not shown.
        showFilter(
            defaultFilters
                .map { defaultCriteria ->
                    if (filterCriteria.contains(defaultCriteria)) {
                        filterCriteria[filterCriteria.indexOf(defaultCriteria)]
                    } else {
                        defaultCriteria
                    }
                }
                .toSet()
        )
    }

    fun resetScroll() = binding.rvFilterCriteria.scrollToPosition(0)

    /**
     * Looks up the chip by its position in the default order, and scrolls only when that chip's
     * view is not currently laid out.
     */
    fun resetScroll(filter: DocumentFilter) {
        val index = defaultFilters.indexOf(filter.toDocumentFilterCriteria())
        // Returns when the filter converts to no criterion, or to one absent from the defaults,
        // such as a chip whose feature is disabled.
        if (index < 0) return
        with(binding) {
            if (rvFilterCriteria.layoutManager?.findViewByPosition(index) == null) {
                rvFilterCriteria.scrollToPosition(index)
                rvFilterCriteria.smoothScrollBy(rvFilterCriteria.layoutManager?.findViewByPosition(index)?.width ?: 0, 0)
            }
        }
    }

    /**
     * Shows only placeholders, so every chip appears unselected.
     */
    fun reset() = showFilter(defaultFilters)

    fun showFilter(chips: Set<DocumentFilterCriteria>) = with(binding) {
        // The sort is stable, so active chips move to the front in their original order. For All,
        // Date and an active Company, the result is Company, All, Date.
        val sortedChips = chips.sortedByDescending { it.isActive }.toSet()

        docFilterChipAdapter.let { adapter ->
            if (adapter == null) {
                docFilterChipAdapter = DocFilterChipAdapter(AndroidLoggedInUserProvider.getToken(), sortedChips, this@DocumentFilterChipView)
                rvFilterCriteria.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                // This runs only on first use, so the 8dp separator is added once. Adding it on
                // every call would stack the spacing.
                rvFilterCriteria.addItemDecoration(ItemSeparatorDecoration(0, 0, getPxForDp(8f).toInt(), 0, 0))
                rvFilterCriteria.adapter = docFilterChipAdapter
            } else {
                adapter.notifyDataSetChanged(sortedChips)
            }
        }

    }

    /**
     * With no listener set, chip taps are ignored.
     */
    override fun onFilterClick(documentFilterCriteria: DocumentFilterCriteria) {
        eventListener?.onFilterClick(documentFilterCriteria)
    }

    /**
     * A subclass can return false to leave the All chip out of both the defaults and show's list.
     */
    open fun showAllFilterView(): Boolean = true

    interface EventListener {
        fun onFilterClick(filter: DocumentFilterCriteria)
    }
}
