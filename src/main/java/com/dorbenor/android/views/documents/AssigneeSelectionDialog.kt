/*
 * Shows a bottom sheet where the user picks a company to assign, with the list content driven by a
 * ReminderAssigneeSelectionPresenter. Debounced search text goes to the presenter. The presenter's
 * screenState flow is collected once the view is posted, and each state switches which labels and
 * lists are visible and binds or refreshes one of two adapters. Tapping an entry passes the
 * company to the listener and closes the sheet. The presenter is created in onCreate, started in
 * onDialogShown and destroyed in onDestroy.
 */
package com.dorbenor.android.views.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbenor.android.simpleimport.databinding.DialogSelectAssigneeBinding
import com.dorbenor.android.core.constants.AndroidConstants
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.CompanyInfo
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.presentation.factories.ReminderViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderAssigneeSelectionPresenter
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderAssigneeSelectionPresenter.AssigneeViewState
import com.dorbenor.shared.clients.presentation.viewModels.reminders.ReminderViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxbinding2.widget.textChanges
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class AssigneeSelectionDialog : RoundedBottomSheetDialog(), AssigneeSelectionAdapter.EventListener {

    interface AssigneeSelectionListener {
        fun onAssigneeSelected(company: Company)
    }

    companion object {
        private const val PANEL_STATE = "PANEL_STATE"

        /**
         * The panel state goes into the arguments and is read back in onDialogShown. The listener
         * is kept only in a field, so an instance recreated by the system has no listener, and
         * onItemSelected then just dismisses.
         */
        fun getInstance(listener: AssigneeSelectionListener, panelState: Int = BottomSheetBehavior.STATE_EXPANDED): AssigneeSelectionDialog =
            AssigneeSelectionDialog().apply {
                this.listener = listener
                val bundle = Bundle().apply {
                    putInt(PANEL_STATE, panelState)
                }

                arguments = bundle
            }
    }
    private lateinit var binding: DialogSelectAssigneeBinding
    private lateinit var presenter: ReminderAssigneeSelectionPresenter
    private var allMembersAdapter: AssigneeSelectionAdapter? = null
    private var searchResultsAdapter: AssigneeSelectionAdapter? = null
    private var listener: AssigneeSelectionListener? = null
    private var searchDisposable: Disposable? = null
    /**
     * Scoped to the hosting activity, so the presenter works on the same ReminderViewModel
     * instance as other fragments of that activity.
     */
    private val viewModel: ReminderViewModel by activityViewModels { ReminderViewModelFactory }

    override fun shouldShowDragHandle(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created in onCreate so it already exists when onViewCreated starts collecting and when
        // onDialogShown starts it; it runs on this fragment's lifecycleScope.
        presenter = ReminderAssigneeSelectionPresenter(viewModel, lifecycleScope)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSelectAssigneeBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDialogShown() {
        super.onDialogShown()
        // With fit-to-contents off, the sheet can rest at the state passed to getInstance.
        // requireArguments throws if the fragment has no arguments.
        dialogBehavior!!.setFitToContents(false)
        dialogBehavior!!.setState(requireArguments().getInt(PANEL_STATE))
        // The presenter is started only once the sheet is shown, not when the view is created.
        presenter.onViewCreated()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initListeners()

        setUpRecyclerViews()

        // Start collecting the presenter's screen states once the view has been posted
        view.post {
            lifecycleScope.launch {
                presenter.screenState.collect {
                    // States emitted while the fragment is not visible are dropped rather than
                    // applied to the views.
                    if (!isVisible) return@collect
                    when (it) {
                        is AssigneeViewState.ShowErrorAndDismiss -> {
                            notifyError(it.msgKey)
                            dismissDialog()
                        }
                        is AssigneeViewState.ShowSearchResult -> showSearchResults(
                            it.result,
                            it.isAssignableToViewers
                        )
                        is AssigneeViewState.ShowCurrentSelection -> showCurrentSelection(
                            it.company
                        )
                        is AssigneeViewState.ShowNoSearchResult -> showNoSearchResult()
                        is AssigneeViewState.ShowNoMembers -> showNoMembers()
                        is AssigneeViewState.ShowTeamMembers -> showTeamMembers(
                            it.result,
                            it.isAssignableToViewers
                        )
                        is AssigneeViewState.ClearSelection -> clearSelected()
                        else -> Unit
                    }
                }
            }
        }
    }

    private fun initListeners() {
        binding.imgBack.setOnClickListener { dismiss() }

        // textChanges emits the current text on subscription and then each edit. The debounce
        // passes on only the latest text after SEARCH_DELAY_MILLISECONDS of no typing, so typing
        // "abc" quickly sends one query, "abc".
        searchDisposable = binding.edtSearch.textChanges()
            .debounce(
                AndroidConstants.SEARCH_DELAY_MILLISECONDS.toLong(),
                TimeUnit.MILLISECONDS
            )
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The debounce timer fires off the main thread, and observeOn moves each query
                // back to the main thread before it reaches the presenter.
                presenter.onSearchQueryChanged(it.toString())
            }
    }

    private fun setUpRecyclerViews() {
        binding.rvSearchResults.layoutManager = LinearLayoutManager(context)

        binding.rvAllMembers.layoutManager = LinearLayoutManager(context)
    }

    private fun showCurrentSelection(company: Company) {
        binding.tvSelectedLabel.visibility = VISIBLE
        binding.selectedEntryContainer.visibility = VISIBLE
        // The avatar is loaded only when an auth token exists; the name below is set either way.
        AndroidLoggedInUserProvider.authToken?.let {
            binding.selectedAssigneeAvatar.load(
                LogoImageView.Params(
                    company.getLogoDescriptor(),
                    null,
                    it,
                )
            )
        }

        // Set to null, which shows no text, when the company has no main contact.
        binding.tvSelectedAssignee.text = company.mainContact?.companyName
    }

    private fun clearSelected() {
        binding.tvSelectedLabel.visibility = GONE
        binding.selectedEntryContainer.visibility = GONE
    }

    private fun showTeamMembers(
        result: HashMap<String, List<CompanyInfo>>,
        isAssignableToViewers: Boolean
    ) {
        binding.labelAllContacts.visibility = VISIBLE
        binding.rvAllMembers.visibility = VISIBLE
        binding.tvSearchResults.visibility = GONE
        binding.rvSearchResults.visibility = GONE
        binding.tvNoResult.visibility = GONE

        // The existing adapter is refreshed only while it is still the one attached. The
        // isAssignableToViewers flag is applied only when a new adapter is built, so a refresh
        // keeps the earlier flag. With no auth token, no adapter is set and the list keeps
        // whatever it showed before.
        if (allMembersAdapter != null && binding.rvAllMembers.adapter == allMembersAdapter) {
            allMembersAdapter!!.notifyDataSetChanged(result)
        } else {
            AndroidLoggedInUserProvider.authToken?.let {
                allMembersAdapter =
                    AssigneeSelectionAdapter(result, it, isAssignableToViewers, this)
                binding.rvAllMembers.adapter = allMembersAdapter
            }
        }
    }

    private fun showSearchResults(
        result: HashMap<String, List<CompanyInfo>>,
        isAssignableToViewers: Boolean
    ) {
        binding.tvSearchResults.visibility = VISIBLE
        binding.rvSearchResults.visibility = VISIBLE
        binding.rvAllMembers.visibility = GONE
        binding.labelAllContacts.visibility = GONE
        binding.tvNoResult.visibility = GONE

        // Same reuse rule as the team list, applied to the search adapter. The two adapters are
        // separate, so switching between search and the full list does not rebuild the other list.
        if (searchResultsAdapter != null && binding.rvSearchResults.adapter == searchResultsAdapter) {
            searchResultsAdapter!!.notifyDataSetChanged(result)
        } else {
            AndroidLoggedInUserProvider.authToken?.let {
                searchResultsAdapter =
                    AssigneeSelectionAdapter(result, it, isAssignableToViewers, this)
                binding.rvSearchResults.adapter = searchResultsAdapter
            }
        }

        // Brings the new results into view from the top, even if the user had scrolled down the
        // full list.
        binding.nestedScrollView.scrollTo(0, 0)
    }

    /**
     * The "all contacts" label stays visible with the no-result text beneath it, and both lists
     * are hidden.
     */
    private fun showNoMembers() {
        binding.labelAllContacts.visibility = VISIBLE
        binding.tvNoResult.visibility = VISIBLE
        binding.rvAllMembers.visibility = GONE
        binding.tvSearchResults.visibility = GONE
        binding.rvSearchResults.visibility = GONE
    }

    /**
     * The search header stays visible with the no-result text, and both lists are hidden.
     */
    private fun showNoSearchResult() {
        binding.tvNoResult.visibility = VISIBLE
        binding.tvSearchResults.visibility = VISIBLE
        binding.labelAllContacts.visibility = GONE
        binding.rvAllMembers.visibility = GONE
        binding.rvSearchResults.visibility = GONE
    }

    /**
     * Called by either adapter through EventListener when an entry is tapped.
     */
    override fun onItemSelected(company: Company) {
        listener?.onAssigneeSelected(company)
        dismiss()
    }

    private fun notifyError(msgKey: String) {
        // The key is shown as-is as the toast text.
        Toast.makeText(context, msgKey, Toast.LENGTH_SHORT).show()
    }

    private fun dismissDialog() {
        // Skipped when the fragment is no longer added or has no dialog, for example if the error
        // state arrives while the sheet is already closing.
        if (dialog != null && isAdded) dismiss()
    }

    override fun onDestroyView() {
        // Stops the search stream here, so a debounced query cannot reach the presenter after the
        // binding's views are gone.
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy, at the end of the fragment's life, to match the presenter's
        // creation in onCreate.
        presenter.destroy()
    }
}
