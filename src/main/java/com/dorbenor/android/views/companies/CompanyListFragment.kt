/*
 * Shows the user's companies as a sectioned grid and updates it from two presenter flows: one for
 * list, loading, empty and error states, and one for the sort controls. A toolbar SearchView feeds
 * a debounced text stream that starts or cancels an offline search in the presenter. The search
 * query and the first fully visible grid position are copied into an activity-scoped view model by
 * updateViewState. That happens before state is saved, before an existing adapter is refreshed and
 * after a sort choice, and scrollToLastPosition restores the position once companies are shown.
 * Tapping a company opens either the user's own contact details or that company's detail screen.
 */
package com.dorbenor.android.views.companies

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentCompanyListBinding
import com.dorbenor.android.core.constants.AndroidConstants
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.HasCustomToolbarShadow
import com.dorbenor.android.views.RootLevelFragment
import com.dorbenor.android.views.SearchViewActionListener
import com.dorbenor.android.views.ToolbarEventsListener
import com.dorbenor.android.views.layouts.helper.SpacesItemDecoration
import com.dorbenor.android.views.settings.MyContactDetailsActivity
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.enums.ContactSortType
import com.dorbenor.shared.clients.extensions.isOwnContact
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.factories.CompanyViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyListPresenter
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyListViewModel
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import kotlin.math.max
import kotlinx.coroutines.launch

/**
 * Besides being the screen, the fragment is the grid adapter's click listener and receives toolbar
 * expand and collapse events for its shadow view.
 */
class CompanyListFragment : BaseFragmentInteractor<FragmentCompanyListBinding, CompanyListPresenter>(), RootLevelFragment, ToolbarEventsListener,
        HasCustomToolbarShadow, CompanyGridAdapter.EventListener {

    companion object {
        fun newInstance(): CompanyListFragment {
            return CompanyListFragment()
        }
    }

    /**
     * Scoped to the activity, so the saved query and scroll position outlive this fragment's view
     * and are shared with the presenter built in createPresenter.
     */
    private val viewModel by activityViewModels<CompanyListViewModel> { CompanyViewModelFactory }

    /**
     * Created by showCompanies on the first list state, and reused while it is still the
     * recycler's adapter.
     */
    private var companyAdapter: CompanyGridAdapter? = null
    private var searchViewMenuItem: MenuItem? = null
    /**
     * Set together with isSearchView by startSearch and cleared by stopSearch, and initSearchView
     * reads both to restore an active search when the menu is rebuilt.
     */
    private var searchQuery: String? = null
    private var isSearchView: Boolean = false

    /**
     * Replaced on each initSearchView call and disposed in onDestroyView.
     */
    private var searchCompanyTxtDisposable: Disposable? = null

    override fun onSaveInstanceState(outState: Bundle) {
        // Runs before super so the view model holds the current query and position when the state
        // is saved.
        updateViewState()
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so fields such as companyAdapter,
        // searchQuery and isSearchView survive while the view and binding are recreated.
        setRetainInstance(true)
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?
    ): FragmentCompanyListBinding {
        return FragmentCompanyListBinding.inflate(inflater, parent, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Needed for onCreateOptionsMenu to run, which is where the search item is created and
        // wired.
        setHasOptionsMenu(true)
        setMenuVisibility(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.currentSortContainer.setOnClickListener {
            presenter.onSortClick()
        }

        binding.currentSortOrder.setOnClickListener {
            presenter.switchSortOrder()
        }

        // Tied to the view lifecycle so collection stops with the view, and states that arrive
        // while the fragment is not visible are ignored by this collector.
        viewLifecycleOwner.lifecycleScope.launch {
            presenter.screenState.collect { state ->
                if (!isVisible) return@collect
                when(state){
                    is CompanyListPresenter.CompanyListState.ShowCompanies -> {
                        // Progress is hidden first, then the grid is created or refreshed and the
                        // saved scroll position is reapplied.
                        hideProgress()
                         showCompanies(state.sections, state.signUpCompanyId, state.teamCompany)
                    }
                    is CompanyListPresenter.CompanyListState.ShowLoadingProgress -> {
                        showProgress()
                    }
                    is CompanyListPresenter.CompanyListState.ShowNothingFound -> {
                        showNoContactExists()
                        hideProgress()
                    }
                    is CompanyListPresenter.CompanyListState.ShowNothingFoundForQuery -> {
                        showNothingFound()
                        hideProgress()
                    }

                    is CompanyListPresenter.CompanyListState.ShowError -> {
                        // Any error shows the same generic message as a short toast.
                        hideProgress()
                        notifyError(getString(R.string.error_unknown))
                    }
                }

            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The sort controls follow the same pattern: hidden, a dialog, or a refreshed title
            // and order arrow.
            presenter.sortState.collect { state ->
                if (!isVisible) return@collect
                when(state){
                    is CompanyListPresenter.SortViewState.HideSortUi -> {
                        hideSortUI()
                    }
                    is CompanyListPresenter.SortViewState.ShowSortDialog -> showSortDialog(state.sortCriteria)
                    is CompanyListPresenter.SortViewState.UpdateSortUi -> updateSortUI(state.criteria, state.isSortOrderVisible)
                }

            }
        }

    }

    private fun initSearchView(searchViewMenuItem: MenuItem?) {

        // Without the menu item there is nothing to wire, so no text subscription is created
        // either.
        searchViewMenuItem ?: return


        val actionView = searchViewMenuItem.actionView
        val searchView = actionView as SearchView

        // The query field is looked up inside the SearchView because its text changes drive the
        // search stream below.
        val searchSrcTextView = searchView.findViewById<TextView>(R.id.search_src_text).apply {
            isLongClickable = false
        }

        // Both callbacks return true to mark the event as handled. Submitting only clears focus,
        // because searching is driven by the text-change stream.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return true
            }
        })


        // The first emission is the current text, not a user edit
        searchCompanyTxtDisposable = RxTextView.textChanges(searchSrcTextView)
            .map { it.toString() }
            .skip(1)
            .debounce(AndroidConstants.SEARCH_DELAY_MILLISECONDS.toLong(), TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { term ->
                if (term.isBlank()) {
                    // Only text that stays unchanged for SEARCH_DELAY_MILLISECONDS reaches this
                    // point. Typing "acme" quickly therefore gives one search for "acme" rather
                    // than four, and clearing the field ends the search.
                    stopSearch()
                } else
                    startSearch(term)

            }

        searchView.setOnCloseListener {
            stopSearch()
            // Returning false lets the SearchView carry out its default close behaviour after the
            // search is stopped.
            return@setOnCloseListener false
        }

        // Expansion and collapse are forwarded to the activity only if it implements
        // SearchViewActionListener. Returning true allows the item to expand or collapse.
        searchViewMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {

            override fun onMenuItemActionExpand(p0: MenuItem): Boolean {
                if (requireActivity() is SearchViewActionListener)
                    (requireActivity() as SearchViewActionListener).onSearchViewExpand()

                return true
            }

            override fun onMenuItemActionCollapse(p0: MenuItem): Boolean {
                if (requireActivity() is SearchViewActionListener)
                    (requireActivity() as SearchViewActionListener).onSearchViewCollapsed()
                // Collapsing always ends the search, so the full list comes back when the field is
                // dismissed.
                stopSearch()
                return true
            }
        })

        // When the menu is rebuilt during an active search, the item is expanded again and the
        // saved query is put back. Passing false to setQuery fills the field without submitting
        // it.
        if (isSearchView) {
            searchViewMenuItem.expandActionView()
            searchView.setQuery(searchQuery, false)
            searchView.clearFocus()
        }
    }

    override fun createPresenter(): CompanyListPresenter {
        // The presenter gets the fragment's lifecycleScope, not the view's, and the same
        // activity-scoped view model.
        return CompanyListPresenter(lifecycleScope, viewModel)
    }

    override fun onDestroyView() {
        // Detached so later expand or collapse events of this menu item no longer reach the
        // fragment once its view is gone.
        searchViewMenuItem?.setOnActionExpandListener(null)

        // Ends the text subscription, and a fresh one is made the next time initSearchView runs.
        searchCompanyTxtDisposable?.run {
            if (!isDisposed)
                dispose()
        }
        setMenuVisibility(false)
        super.onDestroyView()
    }

    /**
     * The flag is what lets stopSearch and menu restoration tell that a search is active.
     */
    private fun startSearch(query: String) {
        searchQuery = query
        isSearchView = true
        presenter.searchOffline(query)
    }

    private fun stopSearch() {
        // Close, collapse and a blank term can all fire for one dismissal. The flag makes sure
        // cancelSearch runs only for the first of them.
        if (isSearchView) {
            searchQuery = null
            isSearchView = false
            presenter.cancelSearch()
        }
    }

    private fun showSortDialog(currentSortCriteria: SortCriteria) {
        val dialog = SortCompaniesDialog.newInstance(currentSortCriteria).apply {
            listener = object: SortCompaniesDialog.EventListener {
                override fun onCriteriaSelected(criteria: SortCriteria) {
                    presenter.setSortCriteria(criteria)
                    // Records the current grid position right after the new criteria are handed to
                    // the presenter.
                    updateViewState()
                }
            }
        }
        // Shown on the activity's fragment manager, and the choice comes back through the listener
        // set above.
        dialog.show(requireActivity().supportFragmentManager, "SortCompaniesDialog")
    }

    private fun updateSortUI(criteria: SortCriteria, isSortOrderVisible: Boolean) {
        binding.run {
            currentSortTitle.visibility = View.VISIBLE
            currentSortTitle.text = getString(criteria)
            // INVISIBLE keeps the arrow's space in the layout, while hideSortUI uses GONE to
            // remove both views.
            if (isSortOrderVisible){
                currentSortOrder.visibility = View.VISIBLE
                if (criteria.isAscending)
                    currentSortOrder.setImageResource(R.drawable.ic_up_arrow)
                else
                    currentSortOrder.setImageResource(R.drawable.ic_down_arrow)
            }
            else
                currentSortOrder.visibility = View.INVISIBLE
        }
    }

    /**
     * Maps the sort type to its label, and any type not listed falls back to the relevance label.
     */
    private fun getString(sortCriteria: SortCriteria): String {
        return when (sortCriteria.type) {

            ContactSortType.Relevance -> {
                ResourceHelper.get(R.string.sort_most_relevant)
            }
            ContactSortType.Name -> {
                ResourceHelper.get(R.string.sort_alphabetically)
            }
            ContactSortType.DocumentAmount -> {
                ResourceHelper.get(R.string.sort_documents)
            }
            else -> {
                ResourceHelper.get(R.string.sort_most_relevant)
            }
        }
    }

    private fun hideSortUI() {
        binding.run {
            currentSortTitle.visibility = View.GONE
            currentSortOrder.visibility = View.GONE
        }
    }

    private fun showCompanies(
        sections: Map<String, List<Company>>?,
        signUpCompanyId: String?,
        teamCompany: Company?
    ) {
        binding.run {
            // There are three cases. If the adapter exists and is still attached, the position is
            // saved and only the sections are handed to it. If it exists but the recycler shows
            // something else, as with a new view on a retained instance, a new adapter is built.
            // If there is none, one is created.
            companyAdapter?.run {
                if (recyclerView.adapter == companyAdapter) {
                    updateViewState()
                    notifyDataSetChanged(sections)
                } else {
                    companyAdapter = CompanyGridAdapter(
                        authToken = AndroidLoggedInUserProvider.getToken(),
                        sectionedDocs = sections,
                        signUpCompanyId = signUpCompanyId,
                        teamCompany = teamCompany
                    )
                    companyAdapter?.setEventListener(this@CompanyListFragment)
                    // Must run after companyAdapter is assigned, since the decoration and the
                    // column count are given to the new adapter.
                    setLayoutManger()

                    recyclerView.adapter = companyAdapter
                }
            } ?: run {
                companyAdapter = CompanyGridAdapter(
                    authToken = AndroidLoggedInUserProvider.getToken(),
                    sectionedDocs = sections,
                    signUpCompanyId = signUpCompanyId,
                    teamCompany = teamCompany
                )
                companyAdapter?.setEventListener(this@CompanyListFragment)
                setLayoutManger()

                recyclerView.adapter = companyAdapter
            }
            // Runs after the data is in place so the saved position refers to the new items.
            scrollToLastPosition()
            noContactsFoundContainer.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    private fun showNoContactExists() {
        binding.run {
            recyclerView.visibility = View.GONE
            noContactsFoundContainer.visibility = View.VISIBLE
            ivEmpty.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_contacts_empty
                )
            )
            nothingFoundText.text = ResourceHelper.get(R.string.no_contacts_to_show)
        }
    }

    private fun showNothingFound() {
        with(binding) {
            noContactsFoundContainer.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            ivEmpty.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_img_emptysearch
                )
            )
            nothingFoundText.text = ResourceHelper.get(R.string.search_result_empty)
        }

    }

    private fun scrollToLastPosition() {
        // Restores only once a position has been recorded and while a binding exists.
        if (viewModel.firstVisiblePosition != null && isViewBindingInitialized) {
            binding.run {
                recyclerView.layoutManager?.scrollToPosition(viewModel.firstVisiblePosition!!)
            }

        }
    }

    private fun setLayoutManger() {
        val imageThumbnailSize =
            resources.getDimensionPixelSize(R.dimen.image_thumbnail_size)
        val spacing =
            resources.getDimensionPixelSize(R.dimen.image_thumbnail_spacing)
        binding.run {
            val columnsNumber = max(
                2,
                floor((recyclerView.width / (imageThumbnailSize + spacing)).toDouble())
                    .toInt()
            )
            val linearLayoutManager = GridLayoutManager(activity, columnsNumber)
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.addItemDecoration(
                SpacesItemDecoration(
                    companyAdapter,
                    linearLayoutManager,
                    spacing
                )
            )

            // The adapter is given the same layout manager and column count used by the grid.
            companyAdapter?.setLayoutManager(linearLayoutManager)
            companyAdapter?.setColumns(columnsNumber)
        }

    }

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    private fun notifyError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_company_list, menu)
        searchViewMenuItem = menu.findItem(R.id.menu_search)
        val searchView = searchViewMenuItem?.actionView as SearchView
        // Lets the expanded search field take the full toolbar width instead of the SearchView's
        // default maximum.
        searchView.maxWidth = Integer.MAX_VALUE
        initSearchView(searchViewMenuItem)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onToolbarExpanded() {
        // Toolbar callbacks can arrive when no view binding exists, so the shadow is changed only
        // when one does. It is shown when the toolbar is collapsed and hidden when it is expanded.
        if (isViewBindingInitialized)
            binding.filterShadowView.visibility = View.GONE
    }

    override fun onToolbarCollapsed() {
        if (isViewBindingInitialized)
            binding.filterShadowView.visibility = View.VISIBLE
    }

    override fun onCompanyClick(
        company: Company,
        sectionIndex: Int,
        itemIndex: Int,
        absolutePosition: Int
    ) {
        // The user's own contact opens the profile screen, and any other company opens its detail
        // screen by fId.
        if (company.isOwnContact())
            navigateToProfile()
        else
            navigateToCompany(company)
    }

    private fun navigateToProfile() {
        startActivity(MyContactDetailsActivity.getIntent(requireContext()))
    }

    private fun navigateToCompany(company: Company) {
        startActivity(CompanyDetailActivity.getIntent(requireContext(), company.fId))
    }


    private fun updateViewState() {
        // The query is always copied. The position is taken only once a layout manager exists, and
        // the cast holds because setLayoutManger installs only GridLayoutManager. The position is
        // RecyclerView.NO_POSITION, -1, when no item is fully visible.
        viewModel.searchQuery = searchQuery
        if (isViewBindingInitialized && binding.recyclerView.layoutManager != null) {
            viewModel.firstVisiblePosition =
                (binding.recyclerView.layoutManager as GridLayoutManager)
                    .findFirstCompletelyVisibleItemPosition()
        }
    }

    /**
     * Gives the host access to the search item built in onCreateOptionsMenu.
     */
    override fun getSearchMenuItem(): MenuItem? {
        return searchViewMenuItem
    }

    override fun getActionBarTitle() = ResourceHelper.get(R.string.navigation_contacts)

    override fun handleAction() = false

    override fun getTagName(): String {
        return CompanyListFragment::class.java.simpleName
    }
}
