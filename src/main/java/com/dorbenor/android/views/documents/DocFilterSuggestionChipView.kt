/*
 * Shows search suggestions as a horizontal row of chips and turns chip taps back into the original
 * SearchSuggestion for its own listener. showFilter maps each suggestion to a typed criteria by
 * its search type. The first call creates the adapter and sets up the RecyclerView; later calls
 * only replace the adapter's data. reset and resetUI empty the chips while keeping the adapter.
 */
package com.dorbenor.android.views.documents

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorbenor.android.entities.collections.searchsuggestion.DocSearchCriteriaBox
import com.dorbenor.android.entities.collections.searchsuggestion.DocSearchCriteriaCompany
import com.dorbenor.android.entities.collections.searchsuggestion.DocSearchCriteriaConversation
import com.dorbenor.android.entities.collections.searchsuggestion.DocSearchCriteriaTag
import com.dorbenor.android.entities.collections.searchsuggestion.DocSearchCriteriaType
import com.dorbenor.android.entities.collections.searchsuggestion.DocumentSearchCriteria
import com.dorbenor.android.simpleimport.databinding.LayoutDocumentFilterChipViewBinding
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.layouts.helper.ItemSeparatorDecoration
import com.dorbenor.shared.clients.data.model.enums.SearchSuggestionType
import com.dorbenor.shared.clients.helpers.SearchSuggestion

class DocFilterSuggestionChipView : LinearLayout,DocFilterSuggestionChipAdapter.EventListener {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The binding is attached to this layout here, so every method that uses it depends on
        // this constructor having run.
        binding = LayoutDocumentFilterChipViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Used for XML inflation; it passes 0 as the default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    interface EventListener {
        fun onSuggestedFilterSelected(filter: SearchSuggestion)
    }

    var eventListener: EventListener? = null

    private var docFilterChipAdapter: DocFilterSuggestionChipAdapter? = null

    private var searchQuery: String? = null

    fun show(suggestions: List<SearchSuggestion>){
        showFilter(suggestions)
    }

    /**
     * Reset search
     */
    fun reset(){
        searchQuery = null
        resetUI()
    }

    private fun resetUI() {
        // Clears the chips and the selection; does nothing before the first show, because the
        // adapter does not exist yet.
        docFilterChipAdapter?.notifyDataSetChanged(emptyList(), null)
    }

    private fun showFilter(suggestions: List<SearchSuggestion>) {
        resetUI()

        val searchCriterias = ArrayList<DocumentSearchCriteria>()
        // map is used only for its side effect of filling searchCriterias. An unknown type throws
        // IllegalStateException after resetUI has already emptied the chips.
        suggestions.map {
            searchCriterias.add(
                when (it.searchType) {
                    SearchSuggestionType.COMPANY -> DocSearchCriteriaCompany(it)
                    SearchSuggestionType.TAG -> DocSearchCriteriaTag(it)
                    SearchSuggestionType.DOCUMENT_TYPE -> DocSearchCriteriaType(it)
                    SearchSuggestionType.CONVERSATION -> DocSearchCriteriaConversation(it)
                    SearchSuggestionType.BOX -> DocSearchCriteriaBox(it)
                    else -> throw IllegalStateException("Unhandled type: ${it.searchType}")
                }
            )
        }

        // The token is read only when the adapter is created, so later calls keep using that
        // token.
        if (docFilterChipAdapter == null) {
            docFilterChipAdapter = DocFilterSuggestionChipAdapter(
                authToken = AndroidLoggedInUserProvider.getToken(),
                companies = searchCriterias,
                eventListener = this
            )
            val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.rvFilterCriteria.layoutManager = layoutManager
            // Adds an 8dp spacing argument, converted to pixels, to the list decoration.
            binding.rvFilterCriteria.addItemDecoration(
                ItemSeparatorDecoration(0, 0, getPxForDp(8f).toInt(), 0, 0)
            )
            binding.rvFilterCriteria.adapter = docFilterChipAdapter
        } else {
            // Passing null selected clears any previous selection on each new set of suggestions.
            docFilterChipAdapter?.notifyDataSetChanged(
                companies = searchCriterias,
                selected = null
            )
        }
    }


    override fun onFilterClick(documentFilterCriteria: DocumentSearchCriteria) {
         // Passes on the suggestion the chip was built from, not the criteria wrapper.
         eventListener?.onSuggestedFilterSelected(documentFilterCriteria.searchSuggestion)
    }

    /**
     * lateinit has no initializer, so declaring it after the constructor does not overwrite the
     * value assigned there.
     */
    private lateinit var binding: LayoutDocumentFilterChipViewBinding

}
