/*
 * Drives a reminder task-list screen by turning ReminderViewModel results into
 * ReminderTaskListViewState values on one shared flow, and by passing user actions (filters,
 * search, calendar picks, marking done, deleting, iCal export) back to the view model on
 * background coroutines. The init block starts three collectors, so results of view-model calls
 * reach the screen later through onReminderStateChange, onExportICalState and the month collector
 * rather than as return values. The first load starts only in onViewCreated. Licence and network
 * checks run before some view-model calls and emit an error, permission or premium state instead.
 */
package com.dorbenor.shared.clients.presentation.presenters.reminders

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.account.AccountStatus
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.model.document.ReminderTaskInfo
import com.dorbenor.shared.clients.data.model.enums.PremiumFeature
import com.dorbenor.shared.clients.data.model.enums.ReminderAssigneeFilter
import com.dorbenor.shared.clients.data.model.enums.ReminderDateFilter
import com.dorbenor.shared.clients.domain.reminders.ReminderCalendarFilter
import com.dorbenor.shared.clients.extensions.isDone
import com.dorbenor.shared.clients.extensions.isOverdue
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.extensions.startDate
import com.dorbenor.shared.clients.extensions.startTime
import com.dorbenor.shared.clients.extensions.toDateTime
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.reminders.ReminderViewModel
import com.dorbenor.shared.clients.provider.FeatureProvider
import com.dorbenor.shared.clients.util.StringResourceHelper
import com.soywiz.klock.DateTime
import com.soywiz.klock.Month
import io.dorbenor.shared.domain.limit.licences.FeatureLicenses
import io.dorbenor.shared.domain.limit.licences.GeneralLicenses
import io.dorbenor.shared.utils.NetworkStatusProvider
import io.dorbenor.shared.utils.extensions.isSameDay
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * A non-null docId is passed to the first fetch and to the reminder count, and it also turns off
 * the member doc-access check, which runs only when docId is null.
 */
class ReminderTaskListPresenter(
    private val viewModel: ReminderViewModel,
    private val networkStatusProvider: NetworkStatusProvider,
    private val docId: String?,
    scope: CoroutineScope,
) : Presenter(scope) {
    /**
     * The three section titles are looked up once, when the presenter is built, and serve as map
     * keys in mapToHashMap, so sections are keyed by their localized text; if two titles resolved
     * to the same string, those sections would merge.
     */
    private val dueSectionTitle =
        StringResourceHelper.getString(SharedKeys.key_task_filter_due)
    private val overdueSectionTitle =
        StringResourceHelper.getString(SharedKeys.key_task_filter_overdue)
    private val doneSectionTitle =
        StringResourceHelper.getString(SharedKeys.key_done)

    /**
     * Some states redraw the list (ShowReminders, ShowNoReminders), while others are one-off
     * events such as ShowReminderDone or ShowFilterDialog.
     */
    sealed class ReminderTaskListViewState {
        data class ShowError(val msgKey: String) : ReminderTaskListViewState()
        data class ShowNoReminders(val hasOtherTasks: Boolean) : ReminderTaskListViewState()
        data class ShowNoRemindersForQuery(val query: String) : ReminderTaskListViewState()
        data class ShowAccessWarning(val reminderId: String) : ReminderTaskListViewState()
        object ShowPermissionDenied : ReminderTaskListViewState()
        data class ShowPremiumInfo(val feature: PremiumFeature) : ReminderTaskListViewState()
        object ShowLoading : ReminderTaskListViewState()
        data class ShowExportInfo(val url: String) : ReminderTaskListViewState()
        data class UpdateExportInfo(val url: String) : ReminderTaskListViewState()
        // Keys are section titles in the order overdue, due, done, with empty sections left out.
        data class ShowReminders(val reminders: Map<String, List<ReminderTaskInfo>>) :
            ReminderTaskListViewState()

        data class ShowReminderDone(val reminder: Reminder, val done: Boolean) :
            ReminderTaskListViewState()

        data class ShowFilterDialog(
            val currentDateCriteria: ReminderDateFilter,
            val currentAssgCriteria: ReminderAssigneeFilter?,
        ) : ReminderTaskListViewState()

        data class UpdateFilters(
            val dateCriteria: ReminderDateFilter,
            val assigneeCriteria: ReminderAssigneeFilter?,
        ) : ReminderTaskListViewState()

        data class UpdateDateFilter(val isVisible: Boolean) : ReminderTaskListViewState()
        data class UpdateAssigneeFilter(val isVisible: Boolean) : ReminderTaskListViewState()
        // The pairs hold day-of-month numbers and signed counts of the kind getDayWiseCounter
        // builds.
        data class DecorateCalender(val dayWiseCounter: List<Pair<Int, Int>>) : ReminderTaskListViewState()
        object ClearSelectedDate : ReminderTaskListViewState()
    }

    /**
     * A MutableSharedFlow created with no arguments has no replay and no buffer, so emit suspends
     * until every current subscriber has taken the value, and a state emitted while no one
     * collects is dropped.
     */
    val listViewState: MutableSharedFlow<ReminderTaskListViewState> by lazy {
        MutableSharedFlow()
    }

    /**
     * Read-only view of listViewState for the screen to collect.
     */
    val screenState: SharedFlow<ReminderTaskListViewState>
        get() = listViewState

    /**
     * Each collector gets this presenter so it can route view-model updates back into it; the
     * collectors keep running for as long as scope is active.
     */
    init {
        scope.launch {
            viewModel.fetchReminderState.collect(FetchAllReminderStateCollector(this@ReminderTaskListPresenter))
        }

        scope.launch {
            viewModel.exportICalStateFlow.collect(ExportICalStateCollector(this@ReminderTaskListPresenter))
        }

        scope.launch {
            viewModel.fetchForMonthStateFlow.collect(FetchForMonthStateCollector(this@ReminderTaskListPresenter))
        }
    }

    /**
     * The collector on fetchReminderState delivers the result of this load. Assignee filter
     * visibility follows canManageDocs.
     */
    override fun onViewCreated() {
        super.onViewCreated()
        scope.launchDefault {
            viewModel.fetchAllRemindersFiltered(documentId = docId)
        }
        scope.launch {
            listViewState.emit(ReminderTaskListViewState.UpdateAssigneeFilter(viewModel.canManageDocs))
        }
    }

    /**
     * Only ShowLoaded and ShowLoadedSearch fall through to the UpdateFilters emit at the end; the
     * other branches return first. For example, an empty ShowLoaded emits
     * ShowNoReminders(hasOtherTasks = count > 0) and then UpdateFilters.
     */
    suspend fun onReminderStateChange(state: ReminderViewModel.FetchAllReminderState) {
        when (state) {
            is ReminderViewModel.FetchAllReminderState.ShowLoaded -> {
                if (state.reminders.isNotEmpty()) {
                    listViewState.emit(
                        ReminderTaskListViewState.ShowReminders(
                            state.reminders.mapToHashMap(),
                        ),
                    )
                    // The access check runs only for a non-search load that has items, never for
                    // search results.
                    checkMemberAccessDocPermission(state.reminders)
                } else {
                    // An empty filtered result does not mean no tasks exist. hasTasks asks for the
                    // total count for docId, so the view can tell a list hidden by filters from
                    // one that is truly empty.
                    listViewState.emit(
                        ReminderTaskListViewState.ShowNoReminders(
                            hasOtherTasks = hasTasks(),
                        ),
                    )
                }
            }
            is ReminderViewModel.FetchAllReminderState.ShowLoading -> {
                listViewState.emit(ReminderTaskListViewState.ShowLoading)
                return
            }

            is ReminderViewModel.FetchAllReminderState.ShowError -> {
                listViewState.emit(
                    ReminderTaskListViewState.ShowError(
                        StringResourceHelper.getString(SharedKeys.key_unknown_failure),
                    ),
                )
                return
            }

            is ReminderViewModel.FetchAllReminderState.ShowLoadedSearch -> {
                if (state.reminders.isNotEmpty()) {
                    listViewState.emit(
                        ReminderTaskListViewState.ShowReminders(
                            state.reminders.mapToHashMap(),
                        ),
                    )
                } else {
                    listViewState.emit(ReminderTaskListViewState.ShowNoRemindersForQuery(state.query))
                }
            }

            is ReminderViewModel.FetchAllReminderState.NoReadAccessWarning -> {
                listViewState.emit(ReminderTaskListViewState.ShowAccessWarning(state.reminderId))
                return
            }

            else -> return
        }
        // The assignee criterion is sent as null when the user cannot manage docs, the same rule
        // the filter dialog uses.
        listViewState.emit(
            ReminderTaskListViewState.UpdateFilters(
                dateCriteria = viewModel.currentDateFilter,
                assigneeCriteria = viewModel.currentAssigneeFilter.takeIf { viewModel.canManageDocs },
            ),
        )
    }

    /**
     * Gives a net count per day of month: each overdue reminder subtracts one and every other
     * reminder adds one. Three reminders on the 5th, one of them overdue, give 1 + 1 − 1 = 1. The
     * key is only the day number, so reminders on the same day in different months add into one
     * entry. startDate!! throws on a reminder with no start date.
     */
    fun List<Reminder>.getDayWiseCounter(): MutableMap<Int, Int> {
        val map = mutableMapOf<Int, Int>()
        forEach {
            val day = it.startDate!!.toDateTime().dayOfMonth
            val count = map[day] ?: 0
            if (it.isOverdue) {
                map[day] = count - 1
            } else {
                map[day] = count + 1
            }
        }
        return map
    }

    /**
     * A reset result becomes UpdateExportInfo, while a fresh export becomes ShowExportInfo. Any
     * other state emits nothing.
     */
    suspend fun onExportICalState(state: ReminderViewModel.ExportICalState) {
        when (state) {
            is ReminderViewModel.ExportICalState.ShowError -> {
                listViewState.emit(
                    ReminderTaskListViewState.ShowError(
                        StringResourceHelper.getString(SharedKeys.key_unknown_failure),
                    ),
                )
            }
            is ReminderViewModel.ExportICalState.ShowICalInfo -> {
                listViewState.emit(
                    ReminderTaskListViewState.ShowExportInfo(state.info.url),
                )
            }
            is ReminderViewModel.ExportICalState.ShowLoading -> {
                listViewState.emit(
                    ReminderTaskListViewState.ShowLoading,
                )
            }
            is ReminderViewModel.ExportICalState.ShowNoInternet -> {
                listViewState.emit(
                    ReminderTaskListViewState.ShowError(
                        StringResourceHelper.getString(SharedKeys.key_no_internet),
                    ),
                )
            }

            is ReminderViewModel.ExportICalState.ShowResetICalInfo -> {
                listViewState.emit(
                    ReminderTaskListViewState.UpdateExportInfo(state.info.url),
                )
            }
            else -> {}
        }
    }

    /**
     * All three sections are seeded first so they keep the order overdue, due, done. mutableMapOf
     * and Map.filter both keep insertion order, and items keep their input order within a section.
     * For example, one due and two done reminders give {due: [1 item], done: [2 items]}, and the
     * empty overdue entry is dropped.
     */
    fun List<Reminder>.mapToHashMap(): Map<String, List<ReminderTaskInfo>> {
        val map = mutableMapOf<String, MutableList<ReminderTaskInfo>>()
        map[overdueSectionTitle] = mutableListOf()
        map[dueSectionTitle] = mutableListOf()
        map[doneSectionTitle] = mutableListOf()

        forEach {
            // getSectionKey returns only one of the three seeded titles, so this lookup finds a
            // list.
            val list = map[getSectionKey(it)]!!
            list.add(
                ReminderTaskInfo(
                    reminder = it,
                    assignee = viewModel.getTeamUserAssignee(it),
                    isAssignedToMe = viewModel.isAssignedToMe(it),
                ),
            )
        }
        return map.filter { it.value.isNotEmpty() }
    }

    /**
     * Done is checked first, so a finished reminder past its date goes in the done section, not
     * the overdue one.
     */
    fun getSectionKey(reminder: Reminder): String {
        return if (reminder.isDone) {
            doneSectionTitle
        } else {
            if (reminder.isOverdue) {
                overdueSectionTitle
            } else {
                dueSectionTitle
            }
        }
    }

    fun hasTasks(): Boolean {
        return viewModel.getReminderCount(docId) > 0
    }

    /**
     * Without the SOLVE_TASKS licence, only ShowPermissionDenied is emitted and nothing changes.
     * Otherwise the done flag is flipped, and ShowReminderDone is emitted right away in a separate
     * coroutine, without waiting for markAsDone to finish. The reminder passed along still holds
     * its old done value.
     */
    fun markReminderAsDone(reminder: Reminder) {
        if (!FeatureProvider.hasLicense(GeneralLicenses.SOLVE_TASKS)) {
            scope.launch {
                listViewState.emit(
                    ReminderTaskListViewState.ShowPermissionDenied,
                )
            }
            return
        }

        val done = !reminder.done
        scope.launchDefault {
            viewModel.markAsDone(
                reminderId = reminder.fId,
                isDone = done,
            )
        }
        scope.launch {
            listViewState.emit(
                ReminderTaskListViewState.ShowReminderDone(
                    reminder = reminder,
                    done = done,
                ),
            )
        }
    }

    /**
     * Any refresh after the delete has to come from the view model's own states.
     */
    fun deleteReminder(reminderId: String) {
        scope.launchDefault {
            viewModel.deleteReminder(reminderId)
        }
    }

    /**
     * The filtered result comes back through the fetchReminderState collector.
     */
    fun setDateCriteria(filterCriteria: ReminderDateFilter) {
        scope.launchDefault {
            viewModel.setDateCriteria(filterCriteria)
        }
    }

    fun setAssigneeCriteria(filterCriteria: ReminderAssigneeFilter) {
        scope.launchDefault {
            viewModel.setAssigneeCriteria(filterCriteria)
        }
    }

    /**
     * Both filter clicks open the same dialog with the current date and assignee criteria, and the
     * assignee criterion is hidden as null unless canManageDocs is true.
     */
    fun onDateFilterClick() {
        scope.launch {
            listViewState.emit(
                ReminderTaskListViewState.ShowFilterDialog(
                    currentDateCriteria = viewModel.currentDateFilter,
                    currentAssgCriteria = viewModel.currentAssigneeFilter.takeIf { viewModel.canManageDocs },
                ),
            )
        }
    }

    fun onAssigneeFilterClick() {
        scope.launch {
            listViewState.emit(
                ReminderTaskListViewState.ShowFilterDialog(
                    currentDateCriteria = viewModel.currentDateFilter,
                    currentAssgCriteria = viewModel.currentAssigneeFilter.takeIf { viewModel.canManageDocs },
                ),
            )
        }
    }

    /**
     * Depends only on the licence, with no network check.
     */
    fun isICalAvailable(): Boolean {
        return FeatureProvider.hasLicense(FeatureLicenses.REMINDERS_AS_ICAL_FEED)
    }

    /**
     * Called when a date is selected; selecting the already selected date again clears the date filter.
     */
    fun onDateSelected(selectedDate: Date) {
        viewModel.currentSelectedDate?.let {
            // This is the case where the user selects a date which was
            // already previously selected.

            if (it.toDateTime().isSameDay(selectedDate.toDateTime())) {
                scope.launch {
                    listViewState.emit(
                        ReminderTaskListViewState.ClearSelectedDate,
                    )
                }
                scope.launchDefault {
                    viewModel.clearDateFilter()
                }
                // Returning here skips storing the date, and the date filter is cleared.
                return
            }
        }

        // first line saves the selected date so that we know when this
        // is clicked again with the same date.
        viewModel.currentSelectedDate = selectedDate
        // date and endDate get the same startTime() value of the chosen day.
        scope.launchDefault {
            viewModel.fetchAllRemindersFiltered(
                ReminderCalendarFilter(
                    date = selectedDate.startTime(),
                    endDate = selectedDate.startTime(),
                ),
            )
        }
    }

    fun onDateCleared() {
        scope.launchDefault {
            viewModel.clearDateFilter()
        }
    }

    /**
     * Builds a range from the first to the last day of the month. month.days(year) counts leap
     * years, so February 2024 gives days 1 to 29. Both ends go through startDate() before the
     * fetch, and the reply comes through the fetchForMonthStateFlow collector.
     */
    fun onMonthSelected(month: Month, year: Int) {
        val dateTime = DateTime.invoke(
            year = year,
            month = month,
            day = 1,
        )

        val endDate = DateTime.invoke(
            year = year,
            month = month,
            day = month.days(year),
        )
        scope.launchDefault {
            viewModel.fetchRemindersForDuration(
                dateTime.startDate(), endDate.startDate(),
            )
        }
    }

    /**
     * Receives the calendar's current visibility and emits the opposite, so true becomes
     * UpdateDateFilter(false).
     */
    fun onCalendarIconClicked(isVisible: Boolean) {
        scope.launch {
            listViewState.emit(
                ReminderTaskListViewState.UpdateDateFilter(!isVisible),
            )
        }
    }

    /**
     * Both search calls send their results through fetchReminderState, where ShowLoadedSearch and
     * its query are handled.
     */
    fun cancelSearch() {
        scope.launchDefault {
            viewModel.cancelSearch()
        }
    }

    fun startSearch(query: String) {
        scope.launchDefault {
            viewModel.search(query)
        }
    }

    /**
     * The licence is checked before the network. The export runs on the IO dispatcher, and its
     * result comes back through the exportICalStateFlow collector as ShowICalInfo.
     */
    fun onExportICalClick() {
        if (FeatureProvider.hasLicense(FeatureLicenses.REMINDERS_AS_ICAL_FEED)) {
            if (networkStatusProvider.isOnline()) {
                scope.launchIO {
                    viewModel.exportAllAsICal()
                }
            } else {
                scope.launch {
                    listViewState.emit(
                        ReminderTaskListViewState.ShowError(
                            StringResourceHelper.getString(SharedKeys.key_no_internet),
                        ),
                    )
                }
            }
        } else {
            scope.launch {
                listViewState.emit(
                    ReminderTaskListViewState.ShowPremiumInfo(PremiumFeature.ICAL),
                )
            }
        }
    }

    /**
     * Runs only when all four conditions hold: the device is online, the user can manage docs, no
     * single document is set, and the assignee filter is All. Otherwise it does nothing.
     */
    fun checkMemberAccessDocPermission(reminder: List<Reminder>) {
        if (networkStatusProvider.isOnline() &&
            viewModel.canManageDocs &&
            docId == null &&
            viewModel.currentAssigneeFilter == ReminderAssigneeFilter.All
        ) {
            scope.launchIO {
                viewModel.checkMemberDocAccessPermission(reminder)
            }
        }
    }

    /**
     * Needs a network connection but checks no licence. The result comes back as
     * ShowResetICalInfo, which the screen gets as UpdateExportInfo.
     */
    fun resetExport() {
        if (networkStatusProvider.isOnline()) {
            scope.launchIO {
                viewModel.resetExportAllAsICal()
            }
        } else {
            scope.launch {
                listViewState.emit(
                    ReminderTaskListViewState.ShowError(
                        StringResourceHelper.getString(SharedKeys.key_no_internet),
                    ),
                )
            }
        }
    }

    /**
     * Read from the view model on each access, not stored here.
     */
    val accountStatus: AccountStatus? get() = viewModel.accountStatus
}
