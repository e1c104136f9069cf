/*
 * Shows the list of tags with sorting, a search filter and dialogs to create, edit and delete
 * tags. The presenter publishes screen states that the collector in onViewCreated maps to view
 * changes, while clicks, dialog results and debounced search text are passed back to the
 * presenter. The scroll position lives in the presenter: updateViewState stores it before the list
 * changes or the state is saved, and scrollToLastPosition restores it. The active search query is
 * kept in fields, so that when the options menu is built again the search view can be expanded and
 * refilled.
 */
package com.dorbenor.android.views.tags

import android.content.Intent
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
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentTagListBinding
import com.dorbenor.android.core.constants.AndroidConstants
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.HasCustomToolbarShadow
import com.dorbenor.android.views.RootLevelFragment
import com.dorbenor.android.views.SearchViewActionListener
import com.dorbenor.android.views.ToolbarEventsListener
import com.dorbenor.android.views.documents.DocumentListActivity
import com.dorbenor.android.views.utils.GeneralLicensesUtil
import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.model.enums.TagSortType
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.factories.TagListViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.tags.TagListPresenter
import com.dorbenor.shared.clients.presentation.presenters.tags.TagListPresenter.TagListState.CreateTag
import com.dorbenor.shared.clients.presentation.presenters.tags.TagListPresenter.TagListState.DeleteTag
import com.dorbenor.shared.clients.presentation.presenters.tags.TagListPresenter.TagListState.EditTag
import com.dorbenor.shared.clients.presentation.presenters.tags.TagListPresenter.TagListState.ShowAllTags
import com.dorbenor.shared.clients.presentation.presenters.tags.TagListPresenter.TagListState.ShowCreationSuccess
import com.dorbenor.shared.clients.presentation.presenters.tags.TagListPresenter.TagListState.ShowError
import com.dorbenor.shared.clients.presentation.presenters.tags.TagListPresenter.TagListState.ShowLoadingProgress
import com.dorbenor.shared.clients.presentation.presenters.tags.TagListPresenter.TagListState.ShowNoTagsFound
import com.dorbenor.shared.clients.presentation.presenters.tags.TagListPresenter.TagListState.ShowNoTagsFoundForFilter
import com.dorbenor.shared.clients.presentation.presenters.tags.TagListPresenter.TagListState.ShowPermissionDenied
import com.dorbenor.shared.clients.presentation.presenters.tags.TagListPresenter.TagListState.ShowTagUpdateSuccess
import com.dorbenor.shared.clients.presentation.presenters.tags.TagListPresenter.TagListState.UpdateSortView
import com.dorbenor.shared.clients.presentation.viewModels.tags.TagListViewModel
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * The base class builds the binding through getViewBinding and the presenter through
 * createPresenter. The implemented interfaces let the adapter, the tag dialog and the toolbar call
 * back into this fragment.
 */
class TagListFragment : BaseFragmentInteractor<FragmentTagListBinding, TagListPresenter>(),
    TagListAdapter.TagEventListener, TagDetailDialog.EventListener, RootLevelFragment, ToolbarEventsListener,
    HasCustomToolbarShadow {


    /**
     * Created on the first ShowAllTags state and reused while it is still attached to the current
     * RecyclerView.
     */
    private lateinit var tagAdapter: TagListAdapter
    /**
     * Together with isSearchView, records the active filter so that initSearchView can restore it
     * when the menu is created again.
     */
    private var searchQuery: String? = null
    private var isSearchView = false
    private var searchViewMenuItem: MenuItem? = null
    /**
     * Holds the debounced text subscription; it is disposed in onDestroyView and before a new
     * subscription is made.
     */
    private var searchTagTxtDisposable: Disposable? = null
    /**
     * Holds only the most recently opened tag dialog; the success states dismiss it.
     */
    private var tagDetailDialog: TagDetailDialog? = null
    /**
     * Scoped to the host activity, so the view model outlives this fragment's view and is shared
     * with the activity.
     */
    private val viewModel: TagListViewModel by activityViewModels { TagListViewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Required so that onCreateOptionsMenu runs, because that is where the search view is
        // wired.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun createPresenter(): TagListPresenter {
        // The presenter gets the fragment's lifecycleScope rather than the view's, so its work is
        // not bound to the view's lifetime.
        return TagListPresenter(lifecycleScope, viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collector runs in the view's lifecycle scope, so it ends when this view is
        // destroyed. Posting waits until the view is attached, and the isVisible
        // check drops any state that arrives while the fragment is hidden; dropped states are not
        // replayed.
        val viewOwner = viewLifecycleOwner
        view.post {
            viewOwner.lifecycleScope.launch {
                presenter.getScreenState().collect {
                    if (isVisible) {
                        when (it) {
                            is ShowAllTags -> {
                                showTags(it.tags)
                                hideProgress()
                            }
                            is ShowNoTagsFoundForFilter -> {
                                showNoTagsFoundForFilter(it.query)
                                hideProgress()
                            }
                            is ShowNoTagsFound -> {
                                showNoTagsExist()
                                hideProgress()
                            }
                            is ShowError -> notifyError(it.errorMessage)
                            is ShowLoadingProgress -> showProgress()
                            is ShowCreationSuccess -> {
                                showTagCreationSuccess(it.tag)
                            }
                            is ShowTagUpdateSuccess -> {
                                showUpdateTagSuccess()
                            }
                            is DeleteTag -> {
                                confirmDeleteTag(it.tag)
                            }
                            is EditTag -> showTagDialog(it.tag)
                            is CreateTag -> showTagDialog()
                            is ShowPermissionDenied -> GeneralLicensesUtil.showPermissionDeniedToast(
                                requireContext()
                            )
                            is UpdateSortView -> updateSortUi(it.currentCriteria)
                            else -> {}
                        }
                    }
                }
            }
        }

        // The dialog is given the presenter's current criteria and the full list to choose from.
        binding.currentSortContainer.setOnClickListener {
            showSortDialog(
                presenter.getCurrentSortCriteria(),
                presenter.getSortCriteriaList()
            )
        }
        // Only tells the presenter to switch the order; the arrow changes when an UpdateSortView
        // state arrives.
        binding.currentSortOrder.setOnClickListener {
            presenter.switchSortCriteria()
        }

        // Paired with setMenuVisibility(false) in onDestroyView.
        setMenuVisibility(true)

        // Opens the tag creation when the fragment was started for it
        checkLaunchAction()
    }

    /**
     * The flag is removed after handling, so a later onViewCreated on the same instance does not
     * start tag creation again.
     */
    private fun checkLaunchAction() {
        if (arguments?.getBoolean(PARAMETER_CREATE_NEW, false) == true) {
            handleAction()
            arguments?.remove(PARAMETER_CREATE_NEW)
        }
    }

    /**
     * The order arrow stays hidden until the first sort criteria arrive, then points up for
     * ascending and down for descending.
     */
    private fun updateSortUi(sortCriteria: SortCriteria) {
        binding.currentSortTitle.text = getString(sortCriteria)
        binding.currentSortOrder.visibility = View.VISIBLE
        if (sortCriteria.isAscending) {
            binding.currentSortOrder.setImageResource(R.drawable.ic_up_arrow)
        } else {
            binding.currentSortOrder.setImageResource(R.drawable.ic_down_arrow)
        }
    }

    /**
     * Maps the sort type to a label; any type other than the two listed falls back to the
     * alphabetical label.
     */
    private fun getString(sortCriteria: SortCriteria): String {
        return when (sortCriteria.type) {
            TagSortType.Alphabetically -> ResourceHelper.get(R.string.sort_alphabetically)
            TagSortType.DocumentAmount -> ResourceHelper.get(R.string.sort_documents)
            else -> ResourceHelper.get(R.string.sort_alphabetically)
        }
    }

    private fun showSortDialog(
        currentSortCriteria: SortCriteria,
        sortCriteriaList: List<SortCriteria>
    ) {
        // When a criteria is picked, the scroll position is stored after it is handed to the
        // presenter.
        val dialog = SortTagsDialog.newInstance(currentSortCriteria, sortCriteriaList)
        dialog.listener = (object : SortTagsDialog.EventListener {
            override fun onCriteriaSelected(criteria: SortCriteria) {
                presenter.setSortCriteria(criteria)
                updateViewState()
            }
        })
        dialog.show(requireActivity().supportFragmentManager, "SortTagsDialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained instance keeps its fields, adapter and presenter across configuration
        // changes, while the view and binding are still rebuilt.
        retainInstance = true
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTagListBinding {
        // attachToParent is false because the fragment manager attaches the returned view itself.
        return FragmentTagListBinding.inflate(inflater, container, false)
    }


    private fun confirmDeleteTag(tag: Tag) {
        // Returns without doing anything when the fragment is not attached to an activity.
        val activity = activity ?: return
        val msg = getString(R.string.tag_delete_confirmation, tag.name)


        // The negative button's color is changed in onShow because the button exists only once the
        // dialog is shown.
        MaterialDialog(activity).message(
            text = msg
        ).positiveButton(R.string.dialog_delete, click = {
            presenter.performDeleteTag(tag.fId)
        }).negativeButton(R.string.dialog_cancel).onShow {
            it.getActionButton(WhichButton.NEGATIVE)
                .updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
        }.show()
    }

    private fun showTagDialog(tag: Tag? = null) {
        // Each call builds a new dialog and replaces the stored reference; a null tag is passed
        // for creation.
        tagDetailDialog = TagDetailDialog(this)
        tagDetailDialog?.show(requireContext(), tag)
    }

    /**
     * The adapter's delete click goes to the presenter, which decides what follows.
     */
    override fun deleteTag(tag: Tag) {
        presenter.onDeleteTagClicked(tag)
    }

    override fun editTag(tag: Tag) {
        presenter.onEditTagClicked(tag)
    }

    private fun showUpdateTagSuccess() {
        tagDetailDialog?.dismiss()
    }

    /**
     * Shows the formatted tag name in a short toast, then closes the dialog.
     */
    private fun showTagCreationSuccess(tag: Tag) {
        Toast.makeText(requireContext(), ResourceHelper.getFormatted(R.string.tag_created, tag.name), Toast.LENGTH_SHORT).show()
        tagDetailDialog?.dismiss()
    }

    /**
     * Reuses the adapter only if it exists and is still set on this binding's RecyclerView. After
     * the view is rebuilt, the new RecyclerView has no adapter, so a new one is made. Before the
     * data is replaced, the current scroll position is stored.
     */
    private fun showTags(tags: List<Tag>) {
        if (::tagAdapter.isInitialized && binding.recyclerView.adapter == tagAdapter) {
            updateViewState()
            tagAdapter.notifyDataSetChanged(tags)
        } else {
            tagAdapter = TagListAdapter(
                tags, this
            )

            // Adapter is set after the LayoutManager is built
            binding.recyclerView.post {
                setLayoutManger()
                binding.recyclerView.adapter = tagAdapter
            }
        }
        binding.noTagsFoundContainer.visibility = View.GONE
        binding.currentSortContainer.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.VISIBLE
        binding.filterShadowView.visibility = View.VISIBLE
        // In the new-adapter path the layout manager may not exist yet, so this call does nothing
        // and the posted setLayoutManger does the scroll.
        scrollToLastPosition()
    }

    /**
     * This is the state for no tags at all: it shows an image, a title and a description, and
     * hides the list, the sort bar and the shadow.
     */
    private fun showNoTagsExist() {
        binding.ivEmpty.setImageDrawable(
            ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.ic_tags_empty_state
            )
        )
        binding.nothingFoundText.text = ResourceHelper.get(R.string.no_tags_title)
        binding.nothingFoundDesc.text = ResourceHelper.get(R.string.no_tags_description)
        binding.nothingFoundDesc.visibility = View.VISIBLE
        binding.noTagsFoundContainer.visibility = View.VISIBLE
        binding.currentSortContainer.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.filterShadowView.visibility = View.GONE
    }

    /**
     * Same layout as showNoTagsExist, but the description is hidden and the query is formatted
     * into the title, e.g. "inv" fills the placeholder of search_result_empty.
     */
    private fun showNoTagsFoundForFilter(query: String) {
        binding.ivEmpty.setImageDrawable(
            ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.ic_img_emptysearch
            )
        )
        binding.nothingFoundText.text =
            String.format(ResourceHelper.get(R.string.search_result_empty), query)
        binding.nothingFoundDesc.visibility = View.GONE
        binding.noTagsFoundContainer.visibility = View.VISIBLE
        binding.currentSortContainer.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        binding.filterShadowView.visibility = View.GONE
    }

    /**
     * Stores the scroll position in the presenter, which the retained instance keeps.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        updateViewState()
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Removed so that collapse callbacks cannot reach stopSearch or requireActivity after the
        // view is gone.
        searchViewMenuItem?.setOnActionExpandListener(null)
        searchTagTxtDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

        setMenuVisibility(false)
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_tag_list, menu)
        searchViewMenuItem = menu.findItem(R.id.menu_search)
        (searchViewMenuItem?.actionView as SearchView).apply {
            maxWidth = Integer.MAX_VALUE
        }

        initSearchView(searchViewMenuItem)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun getActionIconResource(): Int = R.drawable.ic_add_white

    override fun getActionBarTitle(): String = ResourceHelper.get(R.string.navigation_tags)

    private fun initSearchView(menuItem: MenuItem?) {
        menuItem?.let {
            val searchView: SearchView =
                (menuItem.actionView as SearchView)
            val searchTxtField =
                searchView.findViewById<TextView>(R.id.search_src_text)
            searchTxtField.isLongClickable = false
            // Submitting only clears focus, and text changes are ignored here because filtering is
            // driven by the Rx stream below. Returning true marks both events as handled.
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    searchView.clearFocus()
                    return true
                }

                override fun onQueryTextChange(query: String): Boolean = true
            })
            // The menu can be created more than once, so the earlier subscription is disposed
            // before it is replaced.
            searchTagTxtDisposable?.dispose()
            // Emits only after the text has been unchanged for SEARCH_DELAY_MILLISECONDS, so
            // typing "inv" quickly gives one search. The expanded check drops text that arrives
            // while the search view is collapsed, such as the current text sent on subscription.
            // The query is trimmed, so " inv " becomes "inv".
            searchTagTxtDisposable =
                RxTextView.textChanges(searchTxtField).map { it.toString() }
                    .debounce(
                        AndroidConstants.SEARCH_DELAY_MILLISECONDS.toLong(),
                        TimeUnit.MILLISECONDS
                    )
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        if (menuItem.isActionViewExpanded) {
                            startSearch(it.trim())
                        }
                    }

            // Returning false lets the SearchView carry out its default close handling after the
            // filter is cleared.
            searchView.setOnCloseListener {
                stopSearch()
                false
            }
            // The activity is told about expand and collapse only if it implements
            // SearchViewActionListener. Returning true allows the action to proceed, and
            // collapsing clears the filter.
            menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    (requireActivity() as? SearchViewActionListener)?.onSearchViewExpand()
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    (requireActivity() as? SearchViewActionListener)?.onSearchViewCollapsed()
                    stopSearch()
                    return true
                }
            })

            // Restores an active search on a rebuilt menu. setQuery does not submit, but it
            // changes the text, so the debounced stream runs startSearch again with the same
            // query; clearFocus keeps the keyboard closed.
            if (isSearchView) {
                menuItem.expandActionView()
                searchView.setQuery(searchQuery, false)
                searchView.clearFocus()
            }
        }
    }

    override fun getSearchMenuItem(): MenuItem? = searchViewMenuItem

    /**
     * Both dialog callbacks hand the values to the presenter, and the success states close the
     * dialog.
     */
    override fun onAddTag(name: String, color: String) {
        presenter.performAddTag(name, color)
    }

    override fun onUpdateTag(tagId: String, name: String, color: String) {
        presenter.performEditTag(tagId, name, color)
    }

    /**
     * Toolbar events can arrive while no binding exists, so both handlers check for it first.
     */
    override fun onToolbarExpanded() {
        if (isViewBindingInitialized) {
            binding.filterShadowView.visibility = View.GONE
        }
    }

    override fun onToolbarCollapsed() {
        if (isViewBindingInitialized) {
            binding.filterShadowView.visibility = View.VISIBLE
        }
    }

    /**
     * Records the search state before filtering; results come back through the screen-state flow.
     */
    private fun startSearch(query: String) {
        searchQuery = query
        isSearchView = true
        presenter.performFilter(query)
    }

    /**
     * Does nothing unless a search is active, so the close and collapse listeners can both call it
     * without clearing twice.
     */
    private fun stopSearch() {
        if (isSearchView) {
            searchQuery = null
            isSearchView = false
            presenter.clearFilter()
        }
    }

    /**
     * The toolbar's add action is handed to the presenter, which also serves checkLaunchAction.
     */
    override fun handleAction(): Boolean = presenter.handleAction()

    /**
     * Setting scrollToPosition before the adapter is set stores a pending position that is applied
     * on the next layout.
     */
    private fun setLayoutManger() {
        val linearLayoutManager = LinearLayoutManager(activity)
        binding.recyclerView.layoutManager = linearLayoutManager
        scrollToLastPosition()
    }

    private fun scrollToLastPosition() {
        // A null position from the presenter means no scroll; a stored position is converted to
        // Int.
        presenter.getFirstVisiblePosition()?.let { pos ->
            binding.recyclerView?.layoutManager?.scrollToPosition(pos.toInt())
        }
    }

    private fun updateViewState() {
        // The cast relies on setLayoutManger having installed a LinearLayoutManager. If no item is
        // fully visible, RecyclerView.NO_POSITION (-1) is stored.
        if (isViewBindingInitialized && binding.recyclerView.layoutManager != null) {
            presenter.setFirstVisiblePosition(
                (binding.recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            )
        }
    }

    private fun showAllDocuments(tag: Tag) {
        // The tag's fId goes under the "PARAMETER_TAG_ID" extra for the document list screen.
        val intent = Intent(context, DocumentListActivity::class.java)
        intent.putExtra("PARAMETER_TAG_ID", tag.fId)
        startActivity(intent)
    }

    override fun getTagName(): String = "TagListFragment"

    override fun clickedTag(tag: Tag) {
        showAllDocuments(tag)
    }

    fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    fun notifyError(message: String) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show()
    }

    companion object {

        private const val PARAMETER_CREATE_NEW = "PARAMETER_CREATE_NEW"

        /**
         * The flag is read once by checkLaunchAction and then removed from the arguments.
         */
        fun newInstance(navigateToCreateNewTag: Boolean) : TagListFragment {
            return TagListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(PARAMETER_CREATE_NEW, navigateToCreateNewTag)
                }
            }
        }
    }
}
