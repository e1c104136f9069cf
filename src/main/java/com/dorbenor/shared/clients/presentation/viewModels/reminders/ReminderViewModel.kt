/*
 * Turns reminder screen actions into use case calls: listing, filtering, searching, calendar
 * spans, create, edit, delete, team members, iCal export and document-access checks. The use cases
 * report back asynchronously. The init block starts one collector per use case result stream, and
 * each collector maps results through an on...Result method into a private MutableSharedFlow that
 * the screen observes through a getter. Filter choices live in the shared TaskFilterProvider
 * object, not in this instance. The last document id and calendar span are remembered so that a
 * later filter change can repeat the same queries.
 */
package com.dorbenor.shared.clients.presentation.viewModels.reminders

import com.dorbenor.shared.clients.data.model.account.AccountStatus
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.model.enums.ReminderAssigneeFilter
import com.dorbenor.shared.clients.data.model.enums.ReminderDateFilter
import com.dorbenor.shared.clients.domain.account.FetchAccountStatusUseCase
import com.dorbenor.shared.clients.domain.companies.FetchAllTeamMembersUseCase
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConvCountWithCompanyUseCase
import com.dorbenor.shared.clients.domain.reminders.CheckMemberDocAccessUseCase
import com.dorbenor.shared.clients.domain.reminders.CreateReminderUseCase
import com.dorbenor.shared.clients.domain.reminders.DeleteReminderUseCase
import com.dorbenor.shared.clients.domain.reminders.EditReminderUseCase
import com.dorbenor.shared.clients.domain.reminders.ExportAllICalUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchAllRemindersUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchReminderUseCase
import com.dorbenor.shared.clients.domain.reminders.FetchRemindersForDateSpanUseCase
import com.dorbenor.shared.clients.domain.reminders.ReminderCalendarFilter
import com.dorbenor.shared.clients.extensions.newPaidPlan
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import com.dorbenor.shared.clients.provider.TaskFilterProvider
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider

import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.ical.ICalInformation

import java.util.Date

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Every operation goes through an injected use case. teamInfoProvider decides whether the
 * logged-in user is a team member, which changes assignee handling throughout.
 */
class ReminderViewModel(
	private val fetchAllRemindersUseCase: FetchAllRemindersUseCase,
	private val editReminderUseCase: EditReminderUseCase,
	private val deleteReminderUseCase: DeleteReminderUseCase,
	private val fetchReminderUseCase: FetchReminderUseCase,
	private val fetchAllTeamMembersUseCase: FetchAllTeamMembersUseCase,
	private val createReminderUseCase: CreateReminderUseCase,
	private val fetchCompanyUseCase: FetchCompanyUseCase,
	private val fetchRemindersForDateSpanUseCase: FetchRemindersForDateSpanUseCase,
	private val fetchConvCountWithCompanyUseCase: FetchConvCountWithCompanyUseCase,
	private val exportAllICalUseCase: ExportAllICalUseCase,
	private val fetchAccountStatusUseCase: FetchAccountStatusUseCase,
	private val checkMemberDocAccessUseCase: CheckMemberDocAccessUseCase,
	private val teamInfoProvider: TeamLoginInfoProvider
) : ViewModel() {

	/**
	 * Each flow is created on first access. Built with no arguments, a MutableSharedFlow has no
	 * replay and no buffer. An event emitted while nobody collects is lost, and emit suspends
	 * until every current subscriber has taken it.
	 */
	private val fetchAllReminderState: MutableSharedFlow<FetchAllReminderState> by lazy { MutableSharedFlow() }
	private val editReminderState: MutableSharedFlow<EditReminderState> by lazy { MutableSharedFlow() }
	private val deleteReminderState: MutableSharedFlow<DeleteReminderState> by lazy { MutableSharedFlow() }
	private val singleReminderState: MutableSharedFlow<FetchReminderState> by lazy { MutableSharedFlow() }
	private val fetchAllTeamMembersState: MutableSharedFlow<FetchAllTeamMembersState> by lazy { MutableSharedFlow() }
	private val createReminderState: MutableSharedFlow<CreateReminderState> by lazy { MutableSharedFlow() }
	private val fetchCompanyState: MutableSharedFlow<FetchCompanyState> by lazy { MutableSharedFlow() }
	private val fetchForMonthState: MutableSharedFlow<FetchForMonthState> by lazy { MutableSharedFlow() }
	private val exportICalState: MutableSharedFlow<ExportICalState> by lazy { MutableSharedFlow() }

	/**
	 * Read once at construction. It is the default assignee in saveReminder and the id checked in
	 * isAssignedToMe.
	 */
	private val userId = teamInfoProvider.getLoggedInMemberId()
	val isTeamUser = teamInfoProvider.isTeamUserLogin()
	/**
	 * Computed on first read and then fixed. It is true when the account status is null or has no
	 * newPaidPlan.
	 */
	val isAssignableToViewers by lazy { accountStatus?.newPaidPlan == null }
	/**
	 * Only team users holding MANAGE_ALL_DOCUMENTS get true. The value is fixed after its first
	 * read.
	 */
	val canManageDocs by lazy { isTeamUser && teamInfoProvider.hasPermission(Permissions.Teams.MANAGE_ALL_DOCUMENTS) }
	val fetchReminderState: SharedFlow<FetchAllReminderState> get() = fetchAllReminderState
	val editReminderStateFlow: SharedFlow<EditReminderState> get() = editReminderState
	val deleteReminderStateFlow: SharedFlow<DeleteReminderState> get() = deleteReminderState
	val fetchSingleReminderState: MutableSharedFlow<FetchReminderState> get() = singleReminderState
	val fetchTeamMembersState: SharedFlow<FetchAllTeamMembersState> get() = fetchAllTeamMembersState
	val createReminderStateFlow: SharedFlow<CreateReminderState> get() = createReminderState
	val fetchCompanyStateFlow: SharedFlow<FetchCompanyState> get() = fetchCompanyState
	val fetchForMonthStateFlow: SharedFlow<FetchForMonthState> get() = fetchForMonthState
	val exportICalStateFlow: SharedFlow<ExportICalState> get() = exportICalState
	/**
	 * Both filter getters read the shared TaskFilterProvider on every access, so another instance
	 * changing the filter is visible here too.
	 */
	val currentDateFilter: ReminderDateFilter get() = TaskFilterProvider.dateFilter
	val currentAssigneeFilter: ReminderAssigneeFilter get() = TaskFilterProvider.assigneeFilter
	/**
	 * Each read calls fetch again, so this value is never cached in this class.
	 */
	val accountStatus: AccountStatus? get() = fetchAccountStatusUseCase.fetch()
	/**
	 * saveReminder in edit mode takes the id, done flag and document from this value. It must be
	 * loaded before an edit is saved.
	 */
	val currentReminder get() = fetchReminderUseCase.reminder

	/**
	 * Remembers the document scope of the last list fetch. The calendar, date and assignee filter
	 * methods reuse it instead of taking a document id. A null value is passed through to the use
	 * case unchanged.
	 */
	private var currentDocumentId: String? = null
	/**
	 * The caller sets this flag, and saveReminder uses it to choose between editing and creating.
	 */
	var isEditMode: Boolean = false
	var currentSelectedDate: Date? = null
	/**
	 * The assignee picked on screen. For team users, saveReminder assigns to this company's fId,
	 * or to userId when it is null.
	 */
	var currentAssignee: Company? = null
	/**
	 * Both bounds are set together by fetchRemindersForDuration. Until then, setAssigneeCriteria
	 * skips the span refresh.
	 */
	private var monthStartDate: Date? = null
	private var monthEndDate: Date? = null

	/**
	 * Stores the document id before fetching, so that later filter calls query the same scope.
	 * Results arrive on fetchReminderState through onFetchAllRemindersResult, not as a return
	 * value.
	 */
	suspend fun fetchAllRemindersFiltered(documentId: String?) {
		currentDocumentId = documentId
		fetchAllRemindersUseCase.executeFilter(documentId)
	}

	/**
	 * The calendar filter is stored globally, then the list is fetched again for the last document
	 * id.
	 */
	suspend fun fetchAllRemindersFiltered(calendarFilter: ReminderCalendarFilter) {
		TaskFilterProvider.calendarFilter = calendarFilter
		fetchAllRemindersUseCase.executeFilter(currentDocumentId)
	}

	/**
	 * The span is stored before the request so that an assignee filter change can repeat it.
	 * Results arrive through onFetchForMonthResult.
	 */
	suspend fun fetchRemindersForDuration(startDate: Date, endDate: Date) {
		monthStartDate = startDate
		monthEndDate = endDate
		fetchRemindersForDateSpanUseCase.execute(FetchRemindersForDateSpanUseCase.Params(startDate, endDate))
	}

	/**
	 * Clears the selected date here as well as in the use case, so the two stay in step.
	 */
	suspend fun clearDateFilter() {
		currentSelectedDate = null
		fetchAllRemindersUseCase.clearDateFilter()
	}

	/**
	 * Returns nothing; the outcome arrives through onEditReminderResult or onCreateReminderResult.
	 * Assignee examples: a team user with currentAssignee fId "a1" assigns to "a1". A team user
	 * with no currentAssignee assigns to userId. A non-team user passes null. In edit mode the
	 * documentId argument is ignored and reminderDate fills two parameters. If currentReminder is
	 * null in edit mode, nothing is sent and no state is emitted.
	 */
	suspend fun saveReminder(documentId: String, title: String, detailDescription: String, reminderDate: Date) {
		val assigneeId = if (isTeamUser) currentAssignee?.fId ?: userId else null
		if (isEditMode) {
			currentReminder?.let {
				editReminderUseCase.execute(
					EditReminderUseCase.Params(
						it.fId,
						title,
						detailDescription,
						it.done,
						reminderDate,
						reminderDate,
						it.document,
						assigneeId
					)
				)
			}
		} else {
			createReminderUseCase.execute(
				CreateReminderUseCase.Params(
					documentId,
					title,
					detailDescription,
					reminderDate,
					assigneeId
				)
			)
		}
	}

	/**
	 * The outcome is reported on deleteReminderStateFlow.
	 */
	suspend fun deleteReminder(reminderId: String) {
		deleteReminderUseCase.execute(reminderId)
	}

	/**
	 * Goes through the same edit use case as saveReminder, but passes only the id and the new done
	 * flag.
	 */
	suspend fun markAsDone(reminderId: String, isDone: Boolean) {
		editReminderUseCase.markAsDone(reminderId, isDone)
	}

	/**
	 * Stores the date filter globally, then fetches the list again for the remembered document.
	 */
	suspend fun setDateCriteria(filterCriteria: ReminderDateFilter) {
		TaskFilterProvider.dateFilter = filterCriteria
		fetchAllRemindersUseCase.executeFilter(currentDocumentId)
	}

	/**
	 * The list is always fetched again. The calendar span is fetched again only if one was loaded
	 * earlier.
	 */
	suspend fun setAssigneeCriteria(filterCriteria: ReminderAssigneeFilter) {
		TaskFilterProvider.assigneeFilter = filterCriteria
		fetchAllRemindersUseCase.executeFilter(currentDocumentId)
		// update the reminders date span data again
		val startDate = monthStartDate ?: return
		val endDate = monthEndDate ?: return
		fetchRemindersForDateSpanUseCase.execute(FetchRemindersForDateSpanUseCase.Params(startDate, endDate))
	}

	/**
	 * Search results come back as LoadedSearch and are re-emitted as ShowLoadedSearch together
	 * with the query.
	 */
	suspend fun search(query: String) {
		fetchAllRemindersUseCase.search(query)
	}

	suspend fun cancelSearch() {
		fetchAllRemindersUseCase.cancelSearch()
	}

	/**
	 * The result reaches the screen through fetchSingleReminderState via onReminderResult.
	 */
	suspend fun fetchReminder(fId: String) = fetchReminderUseCase.execute(FetchReminderUseCase.Params(fId))

	/**
	 * The operators group as isTeamUser && (assignees contains userId, or false if null), or
	 * !isTeamUser. A non-team user always gets true. A team user gets true only when userId is in
	 * the list, so null or empty assignees give false.
	 */
	fun isAssignedToMe(reminder: Reminder): Boolean {
		return isTeamUser && reminder.assignees?.contains(userId) ?: false || !isTeamUser
	}

	fun getAssignee(reminder: Reminder): Company? = fetchReminderUseCase.fetchReminderAssignee(reminder)

	/**
	 * Non-team users always get null, whatever the reminder holds.
	 */
	fun getTeamUserAssignee(reminder: Reminder): Company? {
		return if (isTeamUser) {
			getAssignee(reminder)
		} else null
	}

	/**
	 * Does nothing without a team id. Results arrive through onFetchAllTeamMembersResult.
	 */
	suspend fun fetchTeamMembers() {
		teamInfoProvider.getTeamId()?.let {
			fetchAllTeamMembersUseCase.execute(FetchAllTeamMembersUseCase.Params(it))
		}
	}

	/**
	 * Synchronous lookup, returning null when the use case finds no company.
	 */
	fun fetchTeamCompany(teamId: String): Company? = fetchCompanyUseCase.fetchCompanyById(teamId)

	fun fetchCompanyConvCount(id: String) = fetchConvCountWithCompanyUseCase.fetchCount(
		id,
		ConversationPresentation.CONVERSATION
	)

	/**
	 * Returns null without searching when no team id is available.
	 */
	suspend fun searchTeamMembers(query: String) = teamInfoProvider.getTeamId()?.let { fetchAllTeamMembersUseCase.searchOffline(query, it) }

	suspend fun cancelSearchTeamMembers() = fetchAllTeamMembersUseCase.cancelSearch()

	/**
	 * Synchronous count for the given document. A null id is passed through.
	 */
	fun getReminderCount(documentId: String?) = fetchAllRemindersUseCase.getAllRemindersCount(documentId)

	/**
	 * Only team users load their own Company. The result arrives on fetchCompanyStateFlow.
	 */
	suspend fun fetchLoggedInTeamMember() {
		if (isTeamUser) {
			fetchCompanyUseCase.execute(FetchCompanyUseCase.Params(userId))
		}
	}

	/**
	 * Calls cleanUp on the list, date-span, access-check, single-reminder, team-member and company
	 * use cases when the view model is cleared.
	 */
	override fun onCleared() {
		super.onCleared()
		fetchAllRemindersUseCase.cleanUp()
		fetchRemindersForDateSpanUseCase.cleanUp()
		checkMemberDocAccessUseCase.cleanUp()
		fetchReminderUseCase.cleanUp()
		fetchAllTeamMembersUseCase.cleanUp()
		fetchCompanyUseCase.cleanUp()
	}

    /**
     * This stream carries both list results and the per-reminder NoReadAccessWarning events from
     * the access checks.
     */
    sealed class FetchAllReminderState {
        object ShowLoading : FetchAllReminderState()
        /**
         * Both Loaded and LoadedFiltered results map to this case, so the screen cannot tell them
         * apart.
         */
        data class ShowLoaded(val reminders: List<Reminder>) : FetchAllReminderState()
        data class ShowLoadedSearch(val reminders: List<Reminder>, val query: String) :
            FetchAllReminderState()

        data class NoReadAccessWarning(val reminderId: String) : FetchAllReminderState()
        object ShowError : FetchAllReminderState()
    }

    /**
     * Any edit result other than Success or ReminderNotFound becomes ShowError.
     */
    sealed class EditReminderState {
        data class ShowSuccess(val reminder: Reminder) : EditReminderState()
        data class ShowReminderNotFound(val reminderId: String) : EditReminderState()
        object ShowError : EditReminderState()
    }

    /**
     * Any delete result other than Success becomes ShowError.
     */
    sealed class DeleteReminderState {
        data class ShowSuccess(val reminder: Reminder) : DeleteReminderState()
        object ShowError : DeleteReminderState()
    }

    sealed class FetchReminderState {
        object ShowLoading : FetchReminderState()
        data class ShowLoaded(val reminder: Reminder) : FetchReminderState()
        data class ShowNotFound(val reminderId: String) : FetchReminderState()
        object ShowError : FetchReminderState()
    }

    sealed class FetchAllTeamMembersState {
        object ShowLoading : FetchAllTeamMembersState()
        data class ShowLoaded(val companies: List<Company>) : FetchAllTeamMembersState()
        data class ShowLoadedSearch(val companies: List<Company>, val query: String) :
            FetchAllTeamMembersState()

        object ShowError : FetchAllTeamMembersState()
    }

    sealed class CreateReminderState {
        data class ShowSuccess(val reminderId: String) : CreateReminderState()
        data class ShowDocumentNotFound(val documentId: String) : CreateReminderState()
        object ShowError : CreateReminderState()
    }

    /**
     * Has no loading or error case; only Loaded and NotFound results are mapped.
     */
    sealed class FetchCompanyState {
        data class ShowLoaded(val company: Company) : FetchCompanyState()
        data class ShowNotFound(val companyId: String) : FetchCompanyState()
    }

    /**
     * ShowLoaded carries the requested bounds, so a response can be matched to the span that was
     * asked for.
     */
    sealed class FetchForMonthState {
        object ShowLoading : FetchForMonthState()
        data class ShowLoaded(
            val reminders: List<Reminder>,
            val startDate: Date,
            val endDate: Date
        ) : FetchForMonthState()

        object ShowError : FetchForMonthState()
    }

    /**
     * ShowLoading is emitted by this class itself before export or reset. The other cases come
     * from the use case.
     */
    sealed class ExportICalState {
        data class ShowICalInfo(val info: ICalInformation) : ExportICalState()
        data class ShowResetICalInfo(val info: ICalInformation) : ExportICalState()
        object ShowLoading : ExportICalState()
        object ShowError : ExportICalState()
        object ShowNoInternet : ExportICalState()
    }

    /**
     * Because the flow has no replay, only screens collecting at that moment see ShowLoading.
     */
    suspend fun exportAllAsICal() {
        exportICalState.emit(ExportICalState.ShowLoading)
        exportAllICalUseCase.execute()
    }

    /**
     * Checks only reminders that have at least one assignee and a linked document, one use case
     * call each. An empty list does nothing. Denials come back as NoReadAccessWarning on the list
     * stream.
     */
    suspend fun checkMemberDocAccessPermission(reminder: List<Reminder>) {
        reminder.forEach { eachReminder ->
            if (!eachReminder.assignees.isNullOrEmpty() && eachReminder.document != null) {
                checkMemberDocAccessUseCase.execute(
                    CheckMemberDocAccessUseCase.Params(
                        eachReminder
                    )
                )
            }
        }
    }

    /**
     * Same loading step as the export. A successful reset arrives as ResetSuccess and becomes
     * ShowResetICalInfo.
     */
    suspend fun resetExportAllAsICal() {
        exportICalState.emit(ExportICalState.ShowLoading)
        exportAllICalUseCase.reset()
    }

    suspend fun onFetchAllRemindersResult(result: FetchAllRemindersUseCase.Result) {
		when (result) {
			is FetchAllRemindersUseCase.Result.Loading -> {
				fetchAllReminderState.emit(FetchAllReminderState.ShowLoading)
			}
			is FetchAllRemindersUseCase.Result.Loaded -> {
				fetchAllReminderState.emit(FetchAllReminderState.ShowLoaded(result.reminders))
			}
			is FetchAllRemindersUseCase.Result.LoadedSearch -> {
				fetchAllReminderState.emit(
					FetchAllReminderState.ShowLoadedSearch(
						result.reminders,
						result.query
					)
				)
			}
			is FetchAllRemindersUseCase.Result.LoadedFiltered -> {
				fetchAllReminderState.emit(FetchAllReminderState.ShowLoaded(result.reminders))
			}
			is FetchAllRemindersUseCase.Result.Error -> {
				fetchAllReminderState.emit(FetchAllReminderState.ShowError)
			}
		}
	}

	/**
	 * Only NoReadAccess produces an event. Any other result is ignored, so granted access is never
	 * reported.
	 */
	suspend fun onCheckMemberAccessResult(result: CheckMemberDocAccessUseCase.Result) {
		when (result) {
			is CheckMemberDocAccessUseCase.Result.NoReadAccess -> {
				fetchAllReminderState.emit(FetchAllReminderState.NoReadAccessWarning(result.reminderId))
			}
			else -> {
				// do nothing
			}
		}
	}

	/**
	 * Maps each team-member result case one to one. The search case keeps the query so that
	 * results can be matched to it.
	 */
	suspend fun onFetchAllTeamMembersResult(result: FetchAllTeamMembersUseCase.Result) {
		when (result) {
			is FetchAllTeamMembersUseCase.Result.Loading -> {
				fetchAllTeamMembersState.emit(FetchAllTeamMembersState.ShowLoading)
			}
			is FetchAllTeamMembersUseCase.Result.Loaded -> {
				fetchAllTeamMembersState.emit(FetchAllTeamMembersState.ShowLoaded(result.companies))
			}
			is FetchAllTeamMembersUseCase.Result.LoadedSearch -> {
				fetchAllTeamMembersState.emit(
					FetchAllTeamMembersState.ShowLoadedSearch(
						result.companies,
						result.searchQuery
					)
				)
			}
			is FetchAllTeamMembersUseCase.Result.Error -> {
				fetchAllTeamMembersState.emit(FetchAllTeamMembersState.ShowError)
			}
		}
	}

	suspend fun onEditReminderResult(result: EditReminderUseCase.Result) {
		when (result) {
			is EditReminderUseCase.Result.Success -> {
				editReminderState.emit(EditReminderState.ShowSuccess(result.reminder))
			}
			is EditReminderUseCase.Result.ReminderNotFound -> {
				editReminderState.emit(EditReminderState.ShowReminderNotFound(result.reminderId))
			}
			else -> {
				editReminderState.emit(EditReminderState.ShowError)
			}
		}
	}

	suspend fun onDeleteReminderResult(result: DeleteReminderUseCase.Result) {
		when (result) {
			is DeleteReminderUseCase.Result.Success -> {
				deleteReminderState.emit(DeleteReminderState.ShowSuccess(result.reminder))
			}
			else -> {
				deleteReminderState.emit(DeleteReminderState.ShowError)
			}
		}
	}

	/**
	 * Maps each single-reminder result into fetchSingleReminderState. Loading is shown as
	 * ShowLoading, and not-found results keep the requested reminder id.
	 */
	suspend fun onReminderResult(result: FetchReminderUseCase.Result) {
		when (result) {
			is FetchReminderUseCase.Result.Error -> singleReminderState.emit(FetchReminderState.ShowError)
			is FetchReminderUseCase.Result.Loaded -> singleReminderState.emit(
				FetchReminderState.ShowLoaded(
					result.reminder
				)
			)
			is FetchReminderUseCase.Result.Loading -> singleReminderState.emit(FetchReminderState.ShowLoading)
			is FetchReminderUseCase.Result.NotFound -> singleReminderState.emit(
				FetchReminderState.ShowNotFound(result.reminderId)
			)
		}
	}

	/**
	 * DocumentNotFound keeps the document id so the screen can tell which document was missing.
	 */
	suspend fun onCreateReminderResult(result: CreateReminderUseCase.Result) {
		when (result) {
			is CreateReminderUseCase.Result.DocumentNotFound -> createReminderState.emit(
				CreateReminderState.ShowDocumentNotFound(result.documentId)
			)
			is CreateReminderUseCase.Result.Error -> createReminderState.emit(CreateReminderState.ShowError)
			is CreateReminderUseCase.Result.Success -> createReminderState.emit(
				CreateReminderState.ShowSuccess(result.reminderId)
			)
		}
	}

	suspend fun onFetchCompanyResult(result: FetchCompanyUseCase.Result) {
		when (result) {
			is FetchCompanyUseCase.Result.Loaded -> fetchCompanyState.emit(
				FetchCompanyState.ShowLoaded(
					result.company
				)
			)
			is FetchCompanyUseCase.Result.NotFound -> fetchCompanyState.emit(
				FetchCompanyState.ShowNotFound(result.companyId)
			)
		}
	}

	/**
	 * Loaded results pass their own start and end dates through, not the monthStartDate and
	 * monthEndDate stored here.
	 */
	suspend fun onFetchForMonthResult(result: FetchRemindersForDateSpanUseCase.Result) {
		when (result) {
			is FetchRemindersForDateSpanUseCase.Result.Error -> fetchForMonthState.emit(
				FetchForMonthState.ShowError
			)
			is FetchRemindersForDateSpanUseCase.Result.Loaded -> fetchForMonthState.emit(
				FetchForMonthState.ShowLoaded(
					result.reminders, result.startDate, result.endDate
				)
			)
			is FetchRemindersForDateSpanUseCase.Result.Loading -> fetchForMonthState.emit(
				FetchForMonthState.ShowLoading
			)
		}
	}

	/**
	 * Success and ResetSuccess map to different states, so the screen can tell a fresh export from
	 * a reset.
	 */
	suspend fun onExportICalResult(result: ExportAllICalUseCase.Result) {
		when (result) {
			is ExportAllICalUseCase.Result.Error -> exportICalState.emit(ExportICalState.ShowError)
			is ExportAllICalUseCase.Result.NoNetwork -> exportICalState.emit(ExportICalState.ShowNoInternet)
			is ExportAllICalUseCase.Result.Success -> exportICalState.emit(
				ExportICalState.ShowICalInfo(
					result.info
				)
			)
			is ExportAllICalUseCase.Result.ResetSuccess -> exportICalState.emit(
				ExportICalState.ShowResetICalInfo(result.info)
			)
		}
	}

	/**
	 * Runs after the property initializers above, so isTeamUser and userId are already set.
	 * Forcing the All assignee filter for non-team users changes the shared TaskFilterProvider,
	 * not only this instance.
	 */
	init {
		// assignee filter should always be all for non team users
		if (!isTeamUser) TaskFilterProvider.assigneeFilter = ReminderAssigneeFilter.All

		// Each result stream gets its own coroutine. A collect suspends until its stream ends, so
		// putting several collects in one launch would block the ones after it.
		launch {
			fetchReminderUseCase.getResult().collect { onReminderResult(it) }
		}
		launch {
			fetchAllTeamMembersUseCase.getResult().collect { onFetchAllTeamMembersResult(it) }
		}
		launch {
			exportAllICalUseCase.getResult().collect { onExportICalResult(it) }
		}
		launch {
			checkMemberDocAccessUseCase.getResult().collect { onCheckMemberAccessResult(it) }
		}
		launch {
			fetchRemindersForDateSpanUseCase.getResult().collect { onFetchForMonthResult(it) }
		}
		launch {
			editReminderUseCase.getResult().collect { onEditReminderResult(it) }
		}
		launch {
			deleteReminderUseCase.getResult().collect { onDeleteReminderResult(it) }
		}
		launch {
			createReminderUseCase.getResult().collect { onCreateReminderResult(it) }
		}
		launch {
			fetchCompanyUseCase.getResult().collect { onFetchCompanyResult(it) }
		}
		launch {
			fetchAllRemindersUseCase.getResult().collect { onFetchAllRemindersResult(it) }
		}
	}
}
