/*
 * Shows a pickable list of conversations that have documents, plus a header row for "no
 * conversation", and turns the user's choice into a document filter. initListeners starts
 * collecting the use case's results, wires a debounced search box and requests the first load.
 * Each result is posted to the root view, which shows either the full list (header visible,
 * earlier choice preselected), the search hits (header hidden) or an empty state. The first
 * non-empty result builds the adapter and later ones only swap its data. The click callbacks keep
 * the header and item selections exclusive, and getActiveFilter reads them back. onViewDetached
 * cancels the collector, disposes the search subscription and cleans up the use case.
 */
package com.dorbenor.android.views.documents.viewslice.filters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDocConvFilterBinding
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.communication.ConversationFilterAdapter
import com.dorbenor.android.views.layouts.helper.CustomAdapter
import com.dorbenor.android.views.layouts.helper.DividerItemDecorator
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.domain.conversation.FetchAllConversationsWithDocumentsUseCase
import com.dorbenor.shared.clients.extensions.toFilter
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditFilterConvViewSlice(
    filter: DocumentFilter.Conversation?,
    listener: BaseDocFilterViewSlice.AttrEventListener
) : BaseDocFilterViewSlice<LayoutDocConvFilterBinding>(filter, listener), CustomAdapter.OnItemClickListener {

    /**
     * Stays null until the first non-empty result, so the reset and filter methods reach it with
     * safe calls.
     */
    private var adapter: ConversationFilterAdapter? = null
    private var observer: Job? = null
    private var searchDisposable: Disposable? = null
    /**
     * Resolved from the container on first use; loading, searching and cleanup all go through this
     * one instance.
     */
    val usecase by lazy { DIContainer.fetchAllConversationsWithDocumentsUseCase }


    @SuppressLint("CheckResult")
    override fun initListeners(): List<Job> {

        // The job is kept in a field rather than in the returned list, so onViewDetached is what
        // cancels it.
        observer = scope.launch { usecase.result.collect { handleViewState(it) } }

        // skip(1) drops the emission of the text already in the box on subscribe. The 400 ms
        // debounce means typing "abc" quickly runs one search for "abc".
        searchDisposable = RxTextView.textChanges(binding.searchTxt)
            .map { it.toString() }
            .skip(1) // first one is just init
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { search(it) }


        // The progress bar shown here is hidden only by a Loaded or Error result.
        loadData()
        return listOf()
    }

    override fun onViewDetached() {
        super.onViewDetached()
        observer?.cancel()
        searchDisposable?.dispose()
        // Runs after the collector and the search stream are stopped, so neither can reach the use
        // case afterwards.
        usecase.cleanUp()
    }

    override fun reset() {

        // reset searchview text
        if (binding.searchTxt.text.isNotEmpty()) {
            // The guard avoids a needless text change; when it does clear, the search stream later
            // runs a search for "".
            binding.searchTxt.setText("")
        }

        // deselect everything in the adapter
        this.adapter?.getHeader(0)?.let { it.isSelected = false }
        this.adapter?.clearSelection()
    }

    override fun getActiveFilter(): DocumentFilter? {


        // Header 0 is the "no conversation" row, and its selection wins over any selected item.
        val isNoConversation = this.adapter?.getHeader(0)?.let { it.isSelected }?: false
        if (isNoConversation) {
            return DocumentFilter.Conversation.NoConversation

        }

        // For example, if the header is unselected and an item is picked, its conversation becomes
        // a SpaceOrMessage filter; if neither is selected, null is returned.
        val selectedConv = adapter?.getSelectedItem()?.conversation
        if (selectedConv != null) {
            return DocumentFilter.Conversation.SpaceOrMessage(selectedConv.toFilter())
        }

        // neither no-conv is active nor a specific one. So reset
        return null
    }

    override fun getTitle(): String {
        return ResourceHelper.get(R.string.space_or_message)
    }

    fun loadData() {
        binding.progressBar.visibility = View.VISIBLE

        scope.launch {
            val params = FetchAllConversationsWithDocumentsUseCase.Params(null)
            usecase.execute(params)
        }
    }


    fun search(query: String) {
        scope.launch {
            usecase.search(query.trim())
        }
    }

    fun handleViewState(state: FetchAllConversationsWithDocumentsUseCase.Result) {
        // Posting to the root puts every view change on the UI thread, whatever dispatcher the
        // collector runs on. Result types not listed here are ignored.
        binding.root.post {
            when (state) {
                is FetchAllConversationsWithDocumentsUseCase.Result.Error -> {
                    notifyError()
                    binding.progressBar.visibility = View.GONE
                }
                is FetchAllConversationsWithDocumentsUseCase.Result.Loaded -> {
                    if (state.conversationWrappers.isEmpty()) {
                        showEmptyListView()
                    } else {
                        showAllMessages(state.conversationWrappers)
                    }
                    binding.progressBar.visibility = View.GONE
                }
                is FetchAllConversationsWithDocumentsUseCase.Result.LoadedSearchResults -> {
                    if (state.conversationWrappers.isEmpty()) {
                        showEmptyListView()
                    } else {
                        showSearchedMessages(state.conversationWrappers)

                    }
                }

                else -> {}
            }
        }

    }

    fun showEmptyListView() {
        binding.rvConvs.visibility = View.INVISIBLE
        binding.emptyStateContainer.visibility = View.VISIBLE
    }

    fun showAllMessages(msgs: List<ConversationWrapper>) {
        // An empty string asks getHeaderView to preselect the header; null preselects nothing.
        val selFId = when (filter) {
            is DocumentFilter.Conversation.SpaceOrMessage -> filter.conversation.fId
            is DocumentFilter.Conversation.NoConversation -> ""
            else -> null
        }
        binding.root.showMessages(msgs, selFId)
        // The !! relies on showMessages having just created the adapter when it was missing.
        adapter!!.getHeader(0)?.let { it.visibility = View.VISIBLE }
        binding.rvConvs.visibility = View.VISIBLE
        binding.emptyStateContainer.visibility = View.GONE
    }

    fun showSearchedMessages(boxes: List<ConversationWrapper>) {
        binding.root.showMessages(boxes, null)
        // The header is hidden while search results are shown, so it can only be chosen from the
        // full list.
        adapter!!.getHeader(0)?.let { it.visibility = View.GONE }
        binding.rvConvs.visibility = View.VISIBLE
        binding.emptyStateContainer.visibility = View.GONE
    }


    /**
     * Written as a View extension to use that view's context. The first call sets up the adapter,
     * layout manager, divider and header; later calls only replace the data, so the divider is not
     * added twice.
     */
    fun View.showMessages(msgs: List<ConversationWrapper>, selectedId: String?) {
        if (adapter != null && binding.rvConvs.adapter == adapter) {
            // update
            adapter!!.notifyDataSetChanged(msgs)
        } else {
            adapter = ConversationFilterAdapter(AndroidLoggedInUserProvider.getToken(), msgs, selectedId, this@EditFilterConvViewSlice)
            binding.rvConvs.layoutManager = LinearLayoutManager(context)
            binding.rvConvs.addItemDecoration(DividerItemDecorator(context.applicationContext, DividerItemDecoration.VERTICAL, false))
            binding.rvConvs.adapter = adapter
            adapter!!.addHeader(getHeaderView(binding.rvConvs, selectedId))
            fixHeightOnLoad(binding.rvConvs)
        }
    }


    fun getHeaderView(parent: ViewGroup, selectedID: String?): View {
        val deSelectView = LayoutInflater.from(parent.context).inflate(R.layout.layout_deselect_conv_item, parent, false)

        // Only an empty id selects the header. For example, "" selects it, while null or "abc"
        // leave it unselected.
        val isEmptyString = selectedID?.isEmpty() ?: false
        deSelectView.isSelected = isEmptyString
        return deSelectView
    }

    /**
     * Picking a conversation deselects the header, so the two choices never coexist.
     */
    override fun onItemClick(index: Int) {
        adapter?.getHeader(0)?.let { it.isSelected = false }
    }

    override fun onItemLongPress(index: Int): Boolean {
        return false
    }

    override fun onFooterClick(headerView: View?) {
        // nothing to do
    }

    /**
     * Choosing the header clears any picked conversation, so getActiveFilter returns
     * NoConversation.
     */
    override fun onHeaderClick(headerView: View?) {
        headerView?.isSelected = true
        adapter?.clearSelection()
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): LayoutDocConvFilterBinding {
        return LayoutDocConvFilterBinding.inflate(inflater, container, false)
    }

}
