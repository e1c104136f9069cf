/*
 * Shows the message-type communication list, optionally filtered to one company, and adds a
 * toolbar search action that forwards queries to the presenter. The company id and name travel in
 * the fragment arguments. createPresenter passes the id to the presenter, and onViewCreated uses
 * the id and name to set up the up button and title. The search item is kept in menuSearch once
 * the options menu is built, and it is shown only while the displayed list holds at least one
 * conversation.
 */
package com.dorbenor.android.views.communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.HasCustomToolbarShadow
import com.dorbenor.android.views.SearchViewActionListener
import com.dorbenor.android.views.ToolbarEventsListener
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.lifecycle.CommunicationListType
import com.dorbenor.shared.clients.lifecycle.ViewModelsProvider
import com.dorbenor.shared.clients.presentation.presenters.communication.ConversationListPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.CommunicationListViewModel

class  ConversationListFragment : CommunicationListFragment(), ToolbarEventsListener, HasCustomToolbarShadow{
    companion object {
        fun newInstance(): ConversationListFragment = ConversationListFragment()

        /**
         * Either value may be null; onViewCreated then skips the up button or the custom title for
         * that value. These keys must match the ones read in createPresenter and onViewCreated.
         */
        fun newInstanceForCompany(companyId: String?, companyName: String?): ConversationListFragment {
            val args = Bundle()

            val fragment = ConversationListFragment()
            args.putString("ARG_FILTER_BY_COMPANY_ID", companyId)
            args.putString("ARG_COMPANY_NAME", companyName)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null until onCreateOptionsMenu runs, so setSearchMenuState calls made before then have
     * no effect.
     */
    @JvmField
    var menuSearch: MenuItem? = null

    /**
     * A fragment built with newInstance has no arguments, so the presenter receives a null company
     * filter.
     */
    override fun createPresenter(): ConversationListPresenter =
        ConversationListPresenter(arguments?.getString("ARG_FILTER_BY_COMPANY_ID"), viewModel, lifecycleScope)

    override fun initViewModel(): CommunicationListViewModel = ViewModelsProvider.provideCommunicationListViewModel(
        type = CommunicationListType.MESSAGES
    )

    override fun getActionBarTitle(): String = ResourceHelper.get(R.string.navigation_messages)

    override fun getSearchMenuItem(): MenuItem? = menuSearch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and menuSearch stays null.
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the menu while there is no view; onCreateView makes it visible again before the
        // view is rebuilt.
        setMenuVisibility(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setMenuVisibility(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search_conversation, menu)
        menuSearch = menu.findItem(R.id.menu_search)

        // The non-null assertion requires menu_search_conversation to contain menu_search with a
        // SearchView action view; otherwise this line throws.
        val searchView = menuSearch!!.actionView as SearchView
        // Int.MAX_VALUE removes the width cap, so the SearchView can fill the toolbar.
        searchView.maxWidth = Int.MAX_VALUE
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                presenter.onSearchRequest(query)
                return true
            }

            // Each edit, including clearing the text to an empty string, triggers a search; a null
            // text is skipped.
            override fun onQueryTextChange(newText: String?): Boolean {
                newText?.let { presenter.onSearchRequest(it) }
                return true
            }
        })
        searchView.setOnCloseListener {
            endSearch()
            // Returning false lets the SearchView carry out its default close handling after
            // endSearch.
            false
        }
        menuSearch!!.setOnActionExpandListener(object : MenuItem.OnActionExpandListener{
            override fun onMenuItemActionExpand(item: MenuItem): Boolean  {
                ( requireActivity() as? SearchViewActionListener)?.onSearchViewExpand()
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                endSearch()
                ( requireActivity() as? SearchViewActionListener)?.onSearchViewCollapsed()
                return true
            }
        })
        // Sets the starting visibility from the current list, because showCommunications may have
        // run before this menu existed.
        setSearchMenuState(!isConversationListEmpty())
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if(arguments?.getString("ARG_FILTER_BY_COMPANY_ID") != null){
            activityInteractor.requestUpButton()
        }
        // The company name is inserted into the conversations_company_title format string.
        if(arguments?.getString("ARG_COMPANY_NAME",null)!=null){
            activityInteractor.setActionbarTitle(
                    String.format(
                            resources.getString(R.string.conversations_company_title),
                            requireArguments().getString("ARG_COMPANY_NAME")!!
                    )
            )
        }
        binding.currentSortContainer.visibility = View.VISIBLE

        binding.currentSortContainer.setOnClickListener {
            presenter.onSortClick()
        }

        binding.currentSortOrder.setOnClickListener {
            // updateViewState runs before the presenter switches the sort criteria.
            updateViewState()
            presenter.switchSortCriteria()
        }

        setUpEmptyState()
    }

    override fun showCommunications(communications: Map<String, List<ConversationWrapper>>) {
        super.showCommunications(communications)
        if (isVisible) {
            // For example, a map with one empty group and one group holding a single item shows
            // search, while an empty map or all-empty groups hide it.
            setSearchMenuState(communications.any { (_, list) -> list.isNotEmpty() })
        }
    }

    override fun showNoCommunicationExist() {
        super.showNoCommunicationExist()
        binding.ivEmpty.setImageResource(R.drawable.empty_message_list)
        binding.nothingFoundTitle.setText(R.string.no_conversations)
        if (isVisible) {
            setSearchMenuState(false)
        }
    }

    /**
     * Unlike showNoCommunicationExist, this leaves the search item visible so the query can still
     * be changed.
     */
    override fun showNoCommunicationFound(query:String) {
        super.showNoCommunicationFound(query)
        binding.ivEmpty.setImageResource(R.drawable.ic_img_emptysearch)
        binding.nothingFoundTitle.setText(R.string.search_result_empty)
    }

    fun setSearchMenuState(state: Boolean) {
        menuSearch?.isVisible = state
    }

    fun setUpEmptyState() {
        binding.ivEmpty.setImageResource(R.drawable.empty_message_list)
        binding.nothingFoundTitle.setText(R.string.no_conversations)
        // INVISIBLE hides the text but keeps its layout space.
        binding.nothingFoundText.visibility = View.INVISIBLE
    }

    override fun onToolbarExpanded() {
        // Toolbar events can arrive when no view binding exists, so the shadow is changed only
        // after the binding has been initialized.
        if (isViewBindingInitialized) {
            binding.filterShadowView.visibility = View.GONE
        }
    }

    override fun onToolbarCollapsed() {
        if (isViewBindingInitialized) {
            binding.filterShadowView.visibility = View.VISIBLE
        }
    }

}
