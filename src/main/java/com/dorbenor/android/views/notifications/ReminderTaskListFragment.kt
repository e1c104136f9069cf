/*
 * Shows the reminder task list screen by passing clicks, search text, filter choices and calendar
 * picks to a ReminderTaskListPresenter, then drawing the view states it emits. onViewCreated
 * collects presenter.screenState and maps each state to a UI action: the list, an empty view,
 * filter labels, calendar decorations, a toast, a dialog or the iCal export result. Search state
 * and the first visible list position live in fields, so the search view and scroll position can
 * be restored when the view is rebuilt. On Android versions below Q, downloading the export first
 * asks for storage permission through a launcher registered in onAttach; the pending download is
 * held in onPermissionGranted until the answer arrives.
 */
package com.dorbenor.android.views.notifications

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentReminderTaskListBinding
import com.dorbenor.android.utils.download
import utils.PermissionUtil
import com.dorbenor.android.utils.dynamicactions.AndroidDeepLinkHandler
import com.dorbenor.android.utils.extensions.isBusinessAccount
import com.dorbenor.android.utils.extensions.setEnabledState
import com.dorbenor.android.utils.extensions.showEnabled
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.HasCustomToolbarShadow
import com.dorbenor.android.views.RootLevelFragment
import com.dorbenor.android.views.SearchViewActionListener
import com.dorbenor.android.views.ToolbarEventsListener
import com.dorbenor.android.views.utils.GeneralLicensesUtil
import com.dorbenor.android.views.documents.premium.PremiumInfoActivity
import com.dorbenor.android.views.notifications.reminderdecorators.SinglePastReminderDecorator
import com.dorbenor.android.views.notifications.reminderdecorators.SingleUpcomingReminderDecorator
import com.dorbenor.android.views.notifications.reminderdecorators.TodayDecorator
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.model.document.ReminderTaskInfo
import com.dorbenor.shared.clients.data.model.enums.PremiumFeature
import com.dorbenor.shared.clients.data.model.enums.ReminderAssigneeFilter
import com.dorbenor.shared.clients.data.model.enums.ReminderDateFilter
import com.dorbenor.shared.clients.extensions.planInfo
import com.dorbenor.shared.clients.presentation.factories.ReminderViewModelFactory
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderTaskListPresenter
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderTaskListPresenter.ReminderTaskListViewState
import com.dorbenor.shared.clients.presentation.presenters.reminders.ReminderTaskListPresenter.ReminderTaskListViewState.*
import com.dorbenor.shared.clients.presentation.viewModels.reminders.ReminderViewModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.soywiz.klock.Month

import io.dorbenor.shared.deeplinks.dorbenor.DorbenorDeepLinkBuilder

import kotlinx.coroutines.launch

/**
 * Implements the adapter, filter dialog, toolbar and export dialog listener interfaces, so those
 * child components call straight back into this fragment, which then forwards the event to the
 * presenter.
 */
class ReminderTaskListFragment :
    BaseFragmentInteractor<FragmentReminderTaskListBinding, ReminderTaskListPresenter>(),
    ReminderTaskAdapter.EventListener,
    ReminderTaskFilterDialog.EventListener, RootLevelFragment, ToolbarEventsListener,
    HasCustomToolbarShadow, ExportICalResultDialog.ExportActionListener {

    companion object {
        fun newInstance(): ReminderTaskListFragment {
            return ReminderTaskListFragment()
        }
    }

    /**
     * Created on the first ShowReminders state and reused while it is still attached to the
     * current RecyclerView.
     */
    private var reminderAdapter: ReminderTaskAdapter? = null
    /**
     * Set in onCreateOptionsMenu and null until the menu exists, so every use goes through a safe
     * call.
     */
    private var icalMenuItem: MenuItem? = null
    private var searchViewMenuItem: MenuItem? = null
    /**
     * Set by startSearch and cleared by stopSearch; initSearchView reads this flag and searchQuery
     * to re-expand the search view with the last query when the menu is rebuilt.
     */
    private var isSearchView = false
    private var searchQuery: String? = null
    /**
     * Scoped to the activity, so the same instance is handed to the presenter and outlives this
     * fragment's views.
     */
    private val viewModel: ReminderViewModel by activityViewModels { ReminderViewModelFactory }
    /**
     * Kept as fields and re-initialised with fresh counts on every DecorateCalender state.
     */
    private var upcomingDecorator = SingleUpcomingReminderDecorator()
    private var pastDecorator = SinglePastReminderDecorator()

    /**
     * Evaluated once, on first read, and cached from then on. It is true only when taskCount > 0
     * and either the resource flag or the presenter allows iCal; for example, a taskCount of 0
     * gives false whatever the flags say.
     */
    private val isICalAllowed: Boolean by lazy {
        val allowICal = ResourceHelper.getBoolean(R.bool.allow_ical)
        val isICalAvailable = presenter.isICalAvailable()
        val hasItems = taskCount > 0

        hasItems && (allowICal || isICalAvailable)
    }

    /**
     * Held so that updateExportInfo can push a new URL into the open dialog; cleared after copy,
     * download or view destruction so the next showExportInfo builds a fresh dialog.
     */
    private var exportResultDlg: ExportICalResultDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with its presenter, adapter and search fields, across configuration
        // changes; for that reason onDestroyView drops view-bound references such as the dialog.
        retainInstance = true
    }


    /**
     * Only requested below Android Q; onDownloadUrlClick skips the check on Q and above.
     */
    private val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    /**
     * The action to run once permission is granted; set before each request and cleared when the
     * user cancels after a decline.
     */
    private var onPermissionGranted: (() -> Unit)? = null
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null

    /**
     * Registers the permission launcher during attach, while the fragment is still early enough in
     * its lifecycle for registerForActivityResult to be accepted.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        initLauncher()
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentReminderTaskListBinding {
        return FragmentReminderTaskListBinding.inflate(inflater, container, false)
    }

    /**
     * Turns the options menu on while attached; onDetach turns it off again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setMenuVisibility(true)
    }

    override fun onDetach() {
        super.onDetach()
        setMenuVisibility(false)
    }

    /**
     * The presenter is destroyed with the fragment, not with its view, because the retained
     * instance keeps it across view rebuilds.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    /**
     * Passes the activity-scoped view model, the network status provider, null for the third
     * argument and the fragment's lifecycleScope, not the view's.
     */
    override fun createPresenter(): ReminderTaskListPresenter {
        return ReminderTaskListPresenter(
            viewModel,
            AppInstance.networkStatusProvider,
            null,
            lifecycleScope
        )
    }

    /**
     * Read once when the fragment is built; its only reader is isICalAllowed.
     */
    private var taskCount = DIContainer.unreadCountProvider.totalTaskCount

    /**
     * Hides the export item unless iCal is allowed. When premium info is enabled, it tints the
     * star layer of the premium icon with the plan colour; otherwise it uses the plain
     * calendar-export icon.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        icalMenuItem?.run {
            isVisible = isICalAllowed
            if (isVisible) {
                if (ResourceHelper.getBoolean(R.bool.allow_premium_info)) {
                    // The casts require export_ical_premium to be a LayerDrawable whose
                    // premium_label layer is itself a LayerDrawable holding premium_star; any
                    // other shape throws ClassCastException.
                    val layers = ResourceHelper.getDrawable(R.drawable.export_ical_premium) as LayerDrawable
                    val premiumLabel = layers.findDrawableByLayerId(R.id.premium_label) as LayerDrawable
                    val star = premiumLabel.findDrawableByLayerId(R.id.premium_star)
                    // The second value of planInfo is a colour string, and Color.parseColor throws
                    // IllegalArgumentException if it cannot parse it.
                    star.setTint(
                        Color.parseColor(
                            PremiumFeature.ICAL.planInfo(
                                DorbenorAccountHelper.account?.isBusinessAccount == true,
                                presenter.accountStatus,
                            ).second
                        )
                    )
                    setIcon(layers)
                } else {
                    setIcon(ResourceHelper.getDrawable(R.drawable.icon_calendar_export))
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Needed so that onCreateOptionsMenu is called; the saved scroll position is read back
        // before the view is inflated.
        setHasOptionsMenu(true)
        if (savedInstanceState != null && savedInstanceState.containsKey(VISIBLE_POSITION)) {
            firstVisiblePosition = savedInstanceState.getInt(VISIBLE_POSITION)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Scrolls back to the saved position once the fragment starts; showReminders does the same
        // after each list update.
        restoreListPosition()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activityInteractor.setActionbarTitle(getActionBarTitle())

        binding.filterType.setOnClickListener {
            presenter.onDateFilterClick()
        }

        binding.filterAssignee.setOnClickListener {
            presenter.onAssigneeFilterClick()
        }

        binding.btnCalendar.setOnClickListener {
            presenter.onCalendarIconClicked(binding.calendarView.isVisible)
        }

        binding.calendarView.setOnDateChangedListener { _, date, _ ->
            presenter.onDateSelected(date.date)
        }

        // The calendar's month value is raised by one before Month.adjusted, so 0 becomes 1;
        // updateDateFilter applies the same shift so both paths report the same month.
        binding.calendarView.setOnMonthChangedListener { _, date ->
            presenter.onMonthSelected(Month.adjusted(date.month + 1), date.year)
        }

        // Appends a colon to each label's text; the binding is inflated fresh for each view, so
        // this runs once per view.
        binding.assigneeLabel.text = "${binding.assigneeLabel.text}:"
        binding.typeLabel.text = "${binding.typeLabel.text}:"

        // Collection runs in the view lifecycle scope, so it ends with the view. States that
        // arrive while the fragment is not visible are skipped entirely, including hiding the
        // progress bar. Every handled state hides progress first, and ShowLoading then shows it
        // again.
        viewLifecycleOwner.lifecycleScope.launch {
            presenter.screenState.collect {
                if (!isVisible) return@collect
                hideProgress()
                when (it) {
                    is ClearSelectedDate -> clearSelectedDate()
                    is DecorateCalender -> decorateCalendar(it.dayWiseCounter.toMap())
                    is ShowReminderDone -> showReminderDoneMessage(it.reminder, it.done)
                    is UpdateDateFilter -> updateDateFilter(it.isVisible)
                    is ShowError -> notifyError(it.msgKey)
                    is ShowExportInfo -> showExportInfo(it.url)
                    is ShowFilterDialog -> showFilterDialog(it.currentDateCriteria, it.currentAssgCriteria)
                    is ShowLoading -> showProgress()
                    is ShowNoReminders -> showNoReminders(it.hasOtherTasks)
                    is ShowNoRemindersForQuery -> showNoRemindersForQuery(it.query)
                    is ShowPremiumInfo -> showPremiumInfo(it.feature)
                    is ShowReminders -> showReminders(it.reminders)
                    is UpdateAssigneeFilter -> updateAssigneeFilter(it.isVisible)
                    is UpdateExportInfo -> updateExportInfo(it.url)
                    is UpdateFilters -> updateFilterUI(it.dateCriteria, it.assigneeCriteria)
                    is ShowAccessWarning -> reminderAdapter!!.updateReminderWarning(it.reminderId)
                    // This state is matched by equality rather than an is check.
                    ReminderTaskListViewState.ShowPermissionDenied -> GeneralLicensesUtil.showPermissionDeniedToast(requireContext())
                }
            }
        }
        // Called after the collector is launched, so the states the presenter emits in response
        // have a subscriber.
        presenter.onViewCreated()
    }

    private fun showPremiumInfo(feature: PremiumFeature) {
        startActivity(PremiumInfoActivity.getIntent(requireContext(), feature))
    }

    private fun showExportInfo(url: String) {
        // Shows the dialog only when no dialog with this tag is visible, and reuses the stored
        // instance if there is one, so repeated export states do not stack dialogs.
        val shownDialog = requireActivity().supportFragmentManager.findFragmentByTag("ExportICalResultDialog")
        if (shownDialog?.isVisible != true) {
            if (exportResultDlg == null) {
                exportResultDlg = ExportICalResultDialog.getInstance(url, this@ReminderTaskListFragment)
            }
            exportResultDlg!!.show(requireActivity().supportFragmentManager, "ExportICalResultDialog")
        }
    }

    private fun updateExportInfo(url: String) {
        // Does nothing when no export dialog reference is held.
        exportResultDlg?.updateUrl(url)
    }

    override fun onCopyClick(url: String) {
        copyUrl(url)
        // Dropping the reference makes the next export show a new dialog built with the current
        // URL.
        exportResultDlg = null
    }

    override fun onResetUrlClick(url: String) {
        // The URL argument is not used; resetting is left to the presenter.
        presenter.resetExport()
    }

    /**
     * Stores the download as the pending action. On Q and above it runs at once. Below Q it runs
     * only if permission is already held; otherwise the launcher asks, and its callback in
     * initLauncher runs the stored action.
     */
    override fun onDownloadUrlClick(url: String) {
        onPermissionGranted = { downloadUrl(url) }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            onPermissionGranted?.invoke()
        } else {
            when (PermissionUtil.checkPermission(requireContext(), permission)) {
                true -> onPermissionGranted?.invoke()
                false -> requestPermissionLauncher?.launch(permission)
            }
        }
    }

    private fun initLauncher() {
        // Registered only below Q, so on Q and above the launcher stays null and is never used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            requestPermissionLauncher =
                registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                    when (isGranted) {
                        true -> onPermissionGranted?.invoke()
                        // On a refusal the user gets an explanation, with a retry that asks again
                        // and a cancel that drops the pending download.
                        false -> PermissionUtil.handlePermissionDeclined(
                            activity = requireActivity(),
                            permission = permission,
                            desc = ResourceHelper.get(R.string.permission_required_write_storage_desc),
                            declineDesc = ResourceHelper.get(R.string.permission_required_write_storage_declined),
                            retryFunction = { requestPermissionLauncher?.launch(permission) },
                            cancelFunction = { onPermissionGranted = null }
                        )
                    }
                }
        }
    }

    private fun downloadUrl(url: String) {
        // The file name is fixed, so every export downloads under the same name.
        download(requireActivity(), url, "dorbenor - tasks.ics")
        exportResultDlg = null
    }

    /**
     * Puts the URL on the clipboard as plain text labelled "URL" and confirms with a short toast.
     */
    private fun copyUrl(url: String) {
        (requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).apply {
            setPrimaryClip(ClipData.newPlainText("URL", url))
            Toast.makeText(context, ResourceHelper.get(R.string.link_copied), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_reminder_tasks, menu)
        icalMenuItem = menu.findItem(R.id.menu_ical)
        searchViewMenuItem = menu.findItem(R.id.menu_search)
        val searchView = searchViewMenuItem?.actionView as SearchView
        // Int.MAX_VALUE lets the expanded search view take the full toolbar width.
        searchView.maxWidth = Int.MAX_VALUE

        // The search item must exist: a missing item fails the SearchView cast above or this
        // non-null assertion.
        initSearchView(searchViewMenuItem!!)

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Handles only the export item and returns true for it; every other item goes to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_ical -> {
                presenter.onExportICalClick()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Builds a status line, a newline and then the description, cut to 40 characters plus "..."
     * when longer. For example, a 50-character description becomes 43 characters, and a null
     * description adds nothing after the newline.
     */
    private fun showReminderDoneMessage(reminder: Reminder, isDone: Boolean) {
        var message = ResourceHelper.get(if (isDone) R.string.notify_task_done else R.string.notify_task_undone)
        message += "\n"
        message += if (reminder.description?.length ?: 0 > 40) {
            reminder.description?.substring(0, 40) + "..."
        } else {
            reminder.description.orEmpty()
        }
        // Shown through the same long toast used for errors.
        notifyError(message)
    }

    private fun initSearchView(searchViewMenuItem: MenuItem) {
        val searchView = searchViewMenuItem.actionView as SearchView
        val editText = searchView.findViewById<TextView>(org.pytorch.R.id.search_src_text)
        // Turns off long-click on the search text field.
        editText.isLongClickable = false
        searchView.apply {
            // Both submit and every text change call startSearch, so the presenter gets a new
            // search on each keystroke.
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    startSearch(query)
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    startSearch(newText)
                    return true
                }
            })
            // Returning false lets the SearchView go on with its default close handling after the
            // search is stopped.
            setOnCloseListener {
                stopSearch()
                false
            }
        }
        // The export item is hidden while searching and restored on collapse, but only when the
        // host activity implements SearchViewActionListener; collapse stops the search in every
        // case.
        searchViewMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                val activity = requireActivity()
                if (activity is SearchViewActionListener) {
                    icalMenuItem?.isVisible = false
                    activity.onSearchViewExpand()
                }
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                val activity = requireActivity()
                if (activity is SearchViewActionListener) {
                    icalMenuItem?.isVisible = isICalAllowed
                    activity.onSearchViewCollapsed()
                }
                stopSearch()
                return true
            }
        })
        //expand search view if isSearchView
        if (isSearchView) {
            // Restores a search that was active before the menu was rebuilt. setQuery fires
            // onQueryTextChange, so the presenter receives the query again, and clearFocus keeps
            // the keyboard from opening.
            searchViewMenuItem.expandActionView()
            searchView.setQuery(searchQuery, false)
            searchView.clearFocus()
        }
    }

    private fun updateAssigneeFilter(isVisible: Boolean) {
        binding.filterAssignee.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun updateDateFilter(isVisible: Boolean) {
        binding.calendarView.visibility = if (isVisible) View.VISIBLE else View.GONE
        // When the calendar appears, the month it shows is reported so the presenter can supply
        // the counts used for decorations.
        if (isVisible) {
            presenter.onMonthSelected(
                Month.adjusted(binding.calendarView.currentDate.month + 1),
                binding.calendarView.currentDate.year
            )
        }
    }

    override fun onDestroyView() {
        // Saves the scroll position while the view still exists. It also removes the expand
        // listener, clears the calendar selection and tells the presenter the date is cleared,
        // because the retained fragment outlives this view.
        updateViewState()
        searchViewMenuItem?.setOnActionExpandListener(null)
        binding.calendarView.clearSelection()
        presenter.onDateCleared()
        exportResultDlg = null
        super.onDestroyView()
    }

    //region search view actions
    private fun startSearch(query: String) {
        // The flags are set before the presenter call, so a menu rebuild during the search can
        // restore it.
        searchQuery = query
        isSearchView = true
        presenter.startSearch(query)
    }

    private fun stopSearch() {
        // The guard makes stopSearch act once, even though both the close listener and the
        // collapse listener call it.
        if (isSearchView) {
            searchQuery = null
            isSearchView = false
            presenter.cancelSearch()
        }
    }
    //endregion

    //region filter view actions
    private fun decorateCalendar(dayWiseCounter: Map<Int, Int>) {
        // Runs 100 ms later on the calendar view. It re-initialises the two reused decorators with
        // the new map and adds them together with a new TodayDecorator.
        binding.calendarView.postDelayed({
            pastDecorator.initForDecor(dayWiseCounter)
            upcomingDecorator.initForDecor(dayWiseCounter)
            binding.calendarView.addDecorators(TodayDecorator(), pastDecorator, upcomingDecorator)
        }, 100)
    }

    private fun clearSelectedDate() {
        binding.calendarView.clearSelection()
    }

    private fun updateFilterUI(
        dateCriteria: ReminderDateFilter,
        assigneeCriteria: ReminderAssigneeFilter?
    ) {
        binding.apply {
            typeText.setText(dateCriteria.titleResId)
            // A null assignee criterion leaves the assignee text unchanged.
            assigneeCriteria?.also {
                assigneeText.setText(it.titleResId)
            }
        }
    }

    override fun onCriteriaSelected(assigneeCriteria: ReminderAssigneeFilter) {
        // After each filter change the current scroll position is saved.
        presenter.setAssigneeCriteria(assigneeCriteria)
        updateViewState()
    }

    override fun onCriteriaSelected(dateCriteria: ReminderDateFilter) {
        presenter.setDateCriteria(dateCriteria)
        updateViewState()
    }

    private fun showFilterDialog(currentDateCriteria: ReminderDateFilter, currentAssgCriteria: ReminderAssigneeFilter?) {
        // Builds a new dialog each time, with this fragment as the listener for the chosen
        // criteria.
        ReminderTaskFilterDialog.newInstance(this, currentDateCriteria, currentAssgCriteria)
            .show(requireActivity().supportFragmentManager, "ReminderTaskFilterDialog")
    }
    //endregion

    private fun showReminders(reminders: Map<String, List<ReminderTaskInfo>>) {
        // Does nothing when there is no auth token, leaving the previous view state as it was.
        AndroidLoggedInUserProvider.authToken?.let { authToken ->
            binding.apply {
                noRemindersContainer.visibility = View.GONE
                taskListContainer.visibility = View.VISIBLE
                recyclerView.visibility = View.VISIBLE

                // A new adapter is built when there is none, or when the RecyclerView no longer
                // holds it, which is the case after the retained fragment gets a new view.
                // Otherwise the existing adapter is refreshed with the new map.
                if (reminderAdapter == null || recyclerView.adapter != reminderAdapter) {
                    reminderAdapter = ReminderTaskAdapter(reminders, true, authToken, this@ReminderTaskListFragment)
                    recyclerView.layoutManager = LinearLayoutManager(context)
                    recyclerView.adapter = reminderAdapter
                    binding.filterAssignee.showEnabled()
                    binding.filterType.showEnabled()
                } else {
                    reminderAdapter?.notifyDataSetChanged(reminders)
                }
            }
            restoreListPosition()
        }
    }

    /**
     * Unlike the general empty view, this hides the description and shows the empty-search image
     * and text.
     */
    private fun showNoRemindersForQuery(query: String) {
        binding.apply {
            taskListContainer.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            noRemindersContainer.visibility = View.VISIBLE
            nothingFoundDesc.visibility = View.GONE
            nothingFoundImg.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_img_emptysearch))
            nothingFoundText.setText(ResourceHelper.get(R.string.search_result_empty))
        }
    }

    private fun showNoReminders(hasOtherTasks: Boolean) {
        showEmptyView()
        // The filter controls stay usable only when other tasks exist that a different filter
        // could show.
        binding.filterAssignee.setEnabledState(hasOtherTasks)
        binding.filterType.setEnabledState(hasOtherTasks)
    }

    private fun showEmptyView() {
        binding.apply {
            taskListContainer.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            noRemindersContainer.visibility = View.VISIBLE
            nothingFoundDesc.visibility = View.VISIBLE
            nothingFoundImg.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.reminder_set))
            nothingFoundText.setText(ResourceHelper.get(R.string.task_list_empty_title))
        }
    }

    //region list position
    private fun restoreListPosition() {
        // Skips NO_POSITION (-1) and any call made before the binding exists.
        if (firstVisiblePosition != -1 && isViewBindingInitialized) {
            binding.recyclerView.layoutManager?.scrollToPosition(firstVisiblePosition)
        }
    }

    /**
     * The Bundle key for the saved position; firstVisiblePosition starts at NO_POSITION, which
     * means there is nothing to restore.
     */
    private val VISIBLE_POSITION = "VISIBLE_POSITION"
    private var firstVisiblePosition = RecyclerView.NO_POSITION

    override fun onSaveInstanceState(outState: Bundle) {
        // Captures the current position before it is written to the bundle.
        updateViewState()
        super.onSaveInstanceState(outState)
        outState.putInt(VISIBLE_POSITION, firstVisiblePosition)
    }
    //endregion

    //region menu item
    override fun onItemClick(reminder: Reminder) {
        // Opens the reminder inside its document through a deep link; reminder.document must be
        // non-null, or the assertion throws.
        AndroidDeepLinkHandler.goToDeepLink(
            DorbenorDeepLinkBuilder.create()
                .documents()
                .forDocument(reminder.document!!.fId)
                .reminders()
                .withReminder(reminder.fId)
                .build()
        )
    }

    override fun onDeleteClick(reminderId: String) {
        // The dialog cannot be cancelled, so the user must pick a button; the reminder is deleted
        // only from the positive button.
        MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogMaterialTheme)
            .setTitle(R.string.delete_task_title)
            .setMessage(R.string.delete_task_description)
            .setPositiveButton(R.string.delete_task) { _, _ ->
                presenter.deleteReminder(reminderId)
            }.setNegativeButton(com.dorbenor.android.camera.R.string.cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false).show()
    }

    override fun onMarkAsDoneClick(reminder: Reminder) {
        presenter.markReminderAsDone(reminder)
    }

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    private fun notifyError(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    private fun updateViewState() {
        // Updates nothing while the fragment is hidden. LinearLayoutManager returns NO_POSITION
        // when no item is fully visible, and restoreListPosition then skips the scroll.
        if (!isVisible) return
        if (isViewBindingInitialized && binding.recyclerView.layoutManager != null) {
            firstVisiblePosition =
                (binding.recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        }
    }

    override fun getTagName(): String {
        return "ReminderTaskListFragment"
    }

    override fun handleAction(): Boolean {
        // Returns false, so this fragment never claims the action.
        return false
    }

    override fun getActionBarTitle(): String {
        return ResourceHelper.get(R.string.reminder_tasks)
    }

    override fun getActionIconResource(): Int {
        // Names RootLevelFragment explicitly to pick its default implementation among the
        // inherited ones.
        return super<RootLevelFragment>.getActionIconResource()
    }

    override fun getSearchMenuItem(): MenuItem? {
        return searchViewMenuItem
    }

    /**
     * The filter shadow is hidden while the toolbar is expanded and shown when it collapses; both
     * callbacks check that the binding exists before using it.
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

    override fun onEditClick(reminder: Reminder) {
        // Same deep link as onItemClick, with an added edit step.
        AndroidDeepLinkHandler.goToDeepLink(
            DorbenorDeepLinkBuilder.create()
                .documents()
                .forDocument(reminder.document!!.fId)
                .reminders()
                .withReminder(reminder.fId)
                .edit()
                .build()
        )
    }
    //endregion
}
