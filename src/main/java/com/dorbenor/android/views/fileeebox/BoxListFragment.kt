/*
 * Shows the user's boxes as a sortable, searchable list, and drives the screen from two presenter
 * flows. Text typed in the toolbar search field is debounced and goes to startSearch or
 * stopSearch. Those forward to the presenter and remember the query so the search view can be
 * rebuilt. Screen states switch among the list, empty-state, no-results and progress views, while
 * sort states refresh the sort label and arrow. The presenter is built over the activity-scoped
 * BoxListViewModel, and sort choices from the bottom sheet or the arrow go back to it.
 */
package com.dorbenor.android.views.fileeebox

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentBoxListBinding
import com.dorbenor.android.core.constants.AndroidConstants
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.HasCustomToolbarShadow
import com.dorbenor.android.views.RootLevelFragment
import com.dorbenor.android.views.SearchViewActionListener
import com.dorbenor.android.views.ToolbarEventsListener
import com.dorbenor.android.views.layouts.helper.CustomAdapter
import com.dorbenor.shared.clients.data.model.enums.DorbenorBoxSortType
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.factories.DorbenorBoxViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.fileeebox.DorbenorBoxListPresenter
import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxListViewModel
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

class BoxListFragment :
    BaseFragmentInteractor<FragmentBoxListBinding, DorbenorBoxListPresenter>(),
    CustomAdapter.OnItemClickListener,
    RootLevelFragment,
    ToolbarEventsListener,
    HasCustomToolbarShadow,
    BoxAdapter.EventListener {

    /**
     * Set in onCreateOptionsMenu and returned by getSearchMenuItem; its expand listener is cleared
     * in onDestroyView.
     */
    private var searchViewMenuItem: MenuItem? = null
    /**
     * Set together with searchQuery in startSearch and cleared together in stopSearch;
     * initSearchView reads both to reopen the search view with the last query when the menu is
     * built again.
     */
    private var isSearchView = false
    /**
     * Scoped to the activity, so other fragments of the same activity asking for this type get the
     * same instance; createPresenter hands it to the presenter.
     */
    val viewModel: BoxListViewModel by activityViewModels { DorbenorBoxViewModelFactory }

    /**
     * Created on the first non-empty list in showBoxes and updated in place afterwards.
     */
    private var boxAdapter: BoxAdapter? = null


    /**
     * Disposed before each resubscription and in onDestroyView, so at most one text stream feeds
     * the presenter.
     */
    private var searchBoxTxtDisposable: Disposable? = null
    private var searchQuery: String? = null


    override fun getViewBinding(inflater: LayoutInflater, parent: ViewGroup?) = FragmentBoxListBinding.inflate(inflater, parent, false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call the fragment does not receive onCreateOptionsMenu.
        setHasOptionsMenu(true)

        return super.onCreateView(inflater, container, savedInstanceState)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_company_list, menu)
        this.searchViewMenuItem = menu.findItem(R.id.menu_search)
        // The cast throws if the menu item has no SearchView as action view; Int.MAX_VALUE lets
        // the expanded field use the whole toolbar width.
        val searchView = this.searchViewMenuItem?.actionView as SearchView
        searchView.maxWidth = Int.MAX_VALUE
        initSearchView(searchViewMenuItem)
        super.onCreateOptionsMenu(menu, inflater)
    }

    fun initSearchView(menuItem: MenuItem?) {
        if (menuItem != null) {
            val searchView = menuItem.actionView as SearchView
            // search_src_text is the SearchView's own text field; its changes feed the debounced
            // stream below.
            val searchText = searchView.findViewById(R.id.search_src_text) as TextView
            searchText.isLongClickable = false

            // Submitting only clears focus; text changes are handled by the subscription below
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                override fun onQueryTextSubmit(s: String): Boolean {
                    searchView.clearFocus()
                    return true
                }

                override fun onQueryTextChange(s: String): Boolean {
                    return true
                }
            })
            // The menu can be created more than once, and without this dispose each old stream
            // would call startSearch again for every change.
            searchBoxTxtDisposable?.dispose()
            // debounce emits a text only after it has stayed unchanged for the delay. observeOn
            // brings that result back to the main thread, where views and the presenter are
            // touched.
            searchBoxTxtDisposable = RxTextView.textChanges(searchText)
                .map { it.toString() }
                .skip(1) //skip the first default time
                .debounce(AndroidConstants.SEARCH_DELAY_MILLISECONDS.toLong(), TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { s ->
                    if (s.trim().length > 1) {
                        // Only trimmed text of two or more characters searches. For example, " a "
                        // trims to "a", which has length 1, so stopSearch runs, while "ab"
                        // searches.
                        startSearch(s.trim().toString())
                    } else {
                        stopSearch()
                    }
                }
            // Returning false keeps the SearchView's default close handling after the search is
            // reset.
            searchView.setOnCloseListener {
                stopSearch()
                false
            }
            menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {

                // Returning true lets the item expand; the activity is told only if it implements
                // SearchViewActionListener.
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    val activity = requireActivity()
                    if (activity is SearchViewActionListener) {
                        activity.onSearchViewExpand()
                    }
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    // Search state resets on every collapse before the activity hears of it.
                    stopSearch()
                    val activity = requireActivity()
                    if (activity is SearchViewActionListener) {
                        activity.onSearchViewCollapsed()
                    }
                    return true
                }
            })
            // Restores a search that was active when the menu was last built. setQuery does not
            // submit (false), and clearFocus keeps the keyboard closed. The restored text still
            // passes through the text stream, so startSearch runs again with the same query.
            if (isSearchView) {
                menuItem.expandActionView()
                searchView.setQuery(searchQuery, false)
                searchView.clearFocus()
            }
        }
    }

    override fun onDestroyView() {
        // Clears the hooks that call requireActivity and stopSearch, since the menu item can
        // outlive the view.
        this.searchViewMenuItem?.setOnActionExpandListener(null)
        searchBoxTxtDisposable?.dispose()
        searchBoxTxtDisposable = null
        super.onDestroyView()
    }

    fun startSearch(query: String) {
        // Stored before the presenter call so a rebuilt menu can restore it.
        searchQuery = query
        isSearchView = true
        presenter.searchOffline(query)
    }

    fun stopSearch() {
        // Close, collapse and short text can all call this; the guard cancels the presenter's
        // search once per active search.
        if (this.isSearchView) {
            this.isSearchView = false
            this.searchQuery = null
            this.presenter.cancelSearch()
        }
    }

    fun showSortDialog() {
        // The sheet opens on the current criteria; a selection goes to the presenter, and the
        // label and arrow refresh when sortState emits.
        val dialog = SortFileeeboxBottomSheet.newInstance(viewModel.getCurrentSortCriteria())
        dialog.setListener(object : SortFileeeboxBottomSheet.EventListener {
            override fun onCriteriaSelected(criteria: SortCriteria) {
                presenter.setSortCriteria(criteria)
            }
        })
        // Shown on the activity's fragment manager, not the parent fragment manager the edit
        // dialog uses.
        dialog.show(requireActivity().supportFragmentManager, "SortCompaniesDialog")
    }

    /**
     * Called for each sort state; the arrow becomes visible and points up for ascending, down
     * otherwise.
     */
    fun updateSortUI(criteria: SortCriteria) {
        binding.currentSortTitle.text = getSortString(criteria)
        binding.currentSortOrder.visibility = View.VISIBLE
        if (criteria.isAscending) {
            binding.currentSortOrder.setImageResource(R.drawable.ic_up_arrow)
        } else {
            binding.currentSortOrder.setImageResource(R.drawable.ic_down_arrow)
        }
    }

    /**
     * Picks a label by comparing the sort type by identity; any type not listed falls back to the
     * alphabetical label.
     */
    fun getSortString(sortCriteria: SortCriteria): String {
        val sortTitle: String
        val sortType = sortCriteria.type
        sortTitle = if (sortType === DorbenorBoxSortType.Alphabetically) {
            ResourceHelper.get(
                R.string.sort_alphabetically
            )
        } else if (sortType === DorbenorBoxSortType.PageAmount) {
            ResourceHelper.get(
                R.string.sort_page_amount
            )
        } else if (sortType === DorbenorBoxSortType.BoxNumber) {
            ResourceHelper.get(
                R.string.sort_box_number
            )
        } else if (sortType === DorbenorBoxSortType.LastUsed) {
            ResourceHelper.get(
                R.string.sort_last_used
            )
        } else {
            ResourceHelper.get(
                R.string.sort_alphabetically
            )
        }
        return sortTitle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Screen states and sort states are collected in separate coroutines, so neither blocks
        // the other; both stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            presenter.getScreenState().collect {
                // Collection is tied to the view's lifecycle. States
                // that arrive while the fragment is not visible are ignored, which keeps binding
                // from being touched without a view.
                if (!isVisible) return@collect
                // ShowNoBoxFound reuses showBoxes with an empty list, which shows the empty-state
                // container. ShowNoBoxFoundForQuery shows the no-results container instead. A
                // loading failure only hides progress and leaves the views as they were.
                when (it) {
                    is DorbenorBoxListPresenter.DorbenorBoxListState.ShowAllBoxes -> {
                        hideProgress()
                        showBoxes(it.boxList)
                    }
                    is DorbenorBoxListPresenter.DorbenorBoxListState.ShowNoBoxFound -> {
                        hideProgress()
                        showBoxes(emptyList())
                    }
                    is DorbenorBoxListPresenter.DorbenorBoxListState.ShowNoBoxFoundForQuery -> {
                        hideProgress()
                        showNoResultsFoundContainer()
                    }
                    is DorbenorBoxListPresenter.DorbenorBoxListState.ShowLoadingProgress -> showProgress()
                    is DorbenorBoxListPresenter.DorbenorBoxListState.ShowFileeeboxLoadingFailed -> {
                        hideProgress()
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            presenter.getSortState().collect {
                if (!isVisible) return@collect
                // Each updateSortDialog emission hides progress and redraws the label and arrow
                // from its criteria.
                when(it) {
                    is DorbenorBoxListPresenter.SortViewState.updateSortDialog -> {
                        hideProgress()
                        updateSortUI(it.currentCriteria)
                    }
                }
            }
        }

        // Runs after both collectors are launched; checkLaunchAction comes last so the tour opens
        // over a set-up view.
        initView()

        checkLaunchAction()
    }


    fun initView() {
        activityInteractor.setActionbarTitle(this.getString(R.string.navigation_boxes))
        val binding = binding
        val view = binding.root
        // The list and the empty state stay hidden until the first screen state arrives.
        binding.emptyStateContainer.visibility = View.GONE
        binding.rvBoxes.visibility = View.GONE

        binding.currentSortContainer.setOnClickListener { showSortDialog() }

        // The arrow only asks the presenter to switch; it changes on screen after the next sort
        // state.
        binding.currentSortOrder.setOnClickListener { presenter.switchSortCriteria() }

        view.findViewById<TextView>(R.id.btn_add_fileeebox).setOnClickListener { navigateToFileeeboxTourActivity() }

        view.findViewById<ViewGroup>(R.id.btn_demo_video).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=yd9gJZ_Qnlg"))
            startActivity(intent)
        }
    }

    override fun createPresenter(): DorbenorBoxListPresenter {
        // Uses the fragment's lifecycleScope, not the view's, so presenter work spans view
        // recreation while the fragment lives.
        return DorbenorBoxListPresenter(lifecycleScope, viewModel)
    }

    /**
     * Writes false back into the arguments after use, so a recreated view or restored fragment
     * does not open the tour a second time.
     */
    fun checkLaunchAction() {
        val arguments = arguments
        if (arguments != null) {
            val shouldLaunchSetup = arguments.getBoolean(PARAM_LAUNCH_SETUP, false)
            if (shouldLaunchSetup) {
                arguments.putBoolean(PARAM_LAUNCH_SETUP, false)
                handleAction()
            }
        }
    }

    /**
     * A lastVisiblePosition of -1, the default, means no scrolling; 5 scrolls to position 5.
     */
    fun showBoxes(boxes: List<DorbenorBox>, lastVisiblePosition: Int = -1) {
        if (boxes.isNotEmpty()) {
            binding.rvBoxes.visibility = View.VISIBLE
            binding.currentSortContainer.visibility = View.VISIBLE
            binding.emptyStateContainer.visibility = View.GONE
            binding.noBoxFoundContainer.visibility = View.GONE

            // A new adapter is made when none exists or the RecyclerView holds another one, as
            // after a new view is created while boxAdapter was kept. Otherwise the list goes
            // through BoxAdapter's own notifyDataSetChanged(boxes).
            if (boxAdapter == null || binding.rvBoxes.adapter != boxAdapter) {
                boxAdapter = BoxAdapter(boxes, null, this, this)
                binding.rvBoxes.layoutManager = LinearLayoutManager(context)
                binding.rvBoxes.adapter = boxAdapter
            } else {
                boxAdapter?.notifyDataSetChanged(boxes)
            }

            if (lastVisiblePosition >= 0) {
                scrollToLastPosition(lastVisiblePosition)
            }
        } else {
            binding.rvBoxes.visibility = View.GONE
            binding.currentSortContainer.visibility = View.GONE
            binding.noBoxFoundContainer.visibility = View.GONE
            binding.emptyStateContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Used only when a search has no match; the sort bar is hidden along with the list.
     */
    fun showNoResultsFoundContainer() {
        binding.noBoxFoundContainer.visibility = View.VISIBLE
        binding.emptyStateContainer.visibility = View.GONE
        binding.rvBoxes.visibility = View.GONE
        binding.currentSortContainer.visibility = View.GONE
    }

    override fun onFooterClick(headerView: View) {
        // The adapter's footer opens the same tour as the toolbar action.
        navigateToFileeeboxTourActivity()
    }

    override fun onHeaderClick(headerView: View) {

    }

    fun navigateToFileeeboxTourActivity() {
        val intent = Intent(activity, DorbenorBoxTourActivity::class.java)
        // Clears any activities above an existing DorbenorBoxTourActivity in the task instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Jumps without animation so the given position is on screen.
     */
    fun scrollToLastPosition(firstVisiblePosition: Int) {
        val layoutManager = binding.rvBoxes.layoutManager
        layoutManager?.scrollToPosition(firstVisiblePosition)
    }

    override fun onItemClick(index: Int) {
    }

    override fun onItemLongPress(index: Int): Boolean {
        return false
    }

    override fun getActionBarTitle(): String {
        // Same title that initView sets on the action bar.
        return ResourceHelper.get(R.string.navigation_boxes)
    }

    override fun getSearchMenuItem(): MenuItem? {
        return this.searchViewMenuItem
    }

    override fun getActionIconResource(): Int {
        return R.drawable.ic_add_white
    }

    override fun handleAction(): Boolean {
        // Returns true to report that the toolbar action was handled.
        navigateToFileeeboxTourActivity()
        return true
    }

    override fun getTagName(): String {
        return "BoxListFragment"
    }

    override fun onToolbarExpanded() {
        // Toolbar events can arrive while no view exists, so the shadow is touched only once the
        // binding is set. It is hidden when the toolbar expands and shown when it collapses.
        if (isViewBindingInitialized) {
            binding.filterShadowView.visibility = View.GONE
        }
    }

    override fun onToolbarCollapsed() {
        if (isViewBindingInitialized) {
            binding.filterShadowView.visibility = View.VISIBLE
        }
    }

    /* BoxAdapter.EventListener */

    override fun onBoxClicked(dorbenorBox: DorbenorBox) {
        // Opens the detail screen by the box's fId, with null as the third argument.
        startActivity(BoxDetailActivity.getIntent(requireContext(), dorbenorBox.fId, null))
    }

    override fun onEditBoxClicked(dorbenorBox: DorbenorBox) {
        // The edit dialog gets only the box's fId.
        DorbenorBoxEditDialogFragment.newInstance(dorbenorBox.fId)
            .show(parentFragmentManager, "DorbenorBoxEditDialogFragment")
    }

    companion object {
            private const val PARAM_LAUNCH_SETUP = "PARAM_LAUNCH_SETUP"

            /**
             * The setup flag is read once, by checkLaunchAction, after the view is created.
             */
            fun newInstance(navigateToSetup: Boolean): BoxListFragment {
                val fragment = BoxListFragment()
                val args = Bundle()
                args.putBoolean(PARAM_LAUNCH_SETUP, navigateToSetup)
                fragment.arguments = args
                return fragment
            }
    }
}
