/*
 * Publishes reminders as a stream of Result states, with a document, date and assignee filter and
 * a text search applied on top of a live Realm result set. execute loads the base list once and
 * starts a change listener. executeFilter always filters the full list and then reruns any active
 * search, and search works on the filtered list when a filter exists. When Realm reports a change,
 * checkChange passes the new list through onChange, which reapplies the active filter and search
 * rather than emitting the raw list. cleanUp clears all cached state so the next call reloads.
 */
package com.dorbenor.shared.clients.domain.reminders

import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.repository.document.ReminderRepository
import com.dorbenor.shared.clients.domain.BaseFetchListDataUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.valid
import com.dorbenor.shared.clients.provider.TaskFilterProvider
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider
import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class FetchAllRemindersUseCase(
    val reminderRepository: ReminderRepository,
    val teamLoginInfoProvider: TeamLoginInfoProvider,
    val filterProvider: TaskFilterProvider = TaskFilterProvider
) : BaseFetchListDataUseCase<FetchAllRemindersUseCase.Result>() {

    sealed class Result {
        object Error : Result()
        object Loading : Result()
        data class Loaded(val reminders: List<Reminder>) : Result()
        data class LoadedSearch(val reminders: List<Reminder>, val query: String) : Result()
        data class LoadedFiltered(val reminders: List<Reminder>) : Result()
    }

    override val result: SharedFlow<Result> get() = resultSharedFlow

    /**
     * Base list; null until execute or initAllReminders loads it, then replaced by each valid
     * Realm update.
     */
    private var allRemindersList: RealmResults<Reminder>? = null
    /**
     * Non-null means a filter is applied; isFilterApplied and listToQuery both rely on this.
     */
    private var reminderListFiltered: List<Reminder>? = null
    private var reminderListSearchResult: List<Reminder>? = null
    private var docFilter: String? = null
    /**
     * Active search text; while non-null, executeFilter and onChange rerun search after
     * refiltering.
     */
    private var query: String? = null

    override suspend fun execute() {
        try {
            notifyResult(Result.Loading)
            // Loads only on the first call, so repeated execute calls reuse the same results and
            // do not restart the listener.
            if (allRemindersList == null) {
                allRemindersList = reminderRepository.getAllPending()
                checkChange()
            }
            notifyResult(Result.Loaded(allRemindersList!!))
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun clearDateFilter() {
        filterProvider.calendarFilter = null
        executeFilter(docFilter)
    }

    fun fetchAllValidReminders() = reminderRepository.fetchAllValidReminders()

    /**
     * Returns 0 when Realm is not valid; a null docId counts every reminder, otherwise only that
     * document's reminders.
     */
    fun getAllRemindersCount(docId: String?): Int =
        if (!reminderRepository.isRealmValid()) 0
        else docId?.let { reminderRepository.getAll(docId).size } ?: reminderRepository.getAll().size

    suspend fun executeFilter(docId: String?) {
        try {
            docFilter = docId
            // Filtering starts from the full list, never from the search result, with the text
            // query slot left null.
            reminderListFiltered = reminderRepository.filter(
                listToFilter,
                filterProvider.dateFilter,
                filterProvider.assigneeFilter,
                filterProvider.calendarFilter,
                null,
                docId,
                teamLoginInfoProvider.getUserCompanyId()
            )
            notifyResult(Result.LoadedFiltered(reminderListFiltered!!))
            // Emits LoadedFiltered first, then LoadedSearch for the filtered list when a query is
            // active.
            query?.let { search(it) }
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun search(queryTxt: String) {
        query = queryTxt
        try {
            // Uses the filtered list when one exists, otherwise the full list; the query is
            // trimmed here but stored untrimmed.
            reminderListSearchResult =
                reminderRepository.filter(
                    listToQuery,
                    null,
                    null,
                    null,
                    queryTxt.trim(),
                    null,
                    teamLoginInfoProvider.getUserCompanyId()
                )
            notifyResult(Result.LoadedSearch(reminderListSearchResult!!, query!!))
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }

    }

    suspend fun cancelSearch() {
        reminderListSearchResult = null
        query = null
        // With a filter still set, the filtered view is rebuilt and emitted instead of the full
        // list.
        if (isFilterApplied()) {
            executeFilter(docFilter)
            return
        }
        notifyResult(Result.Loaded(allRemindersList!!))
    }

    /**
     * Gets a list to query search: the filtered list if a filter is applied,
     * otherwise all reminders.
     */
    val listToQuery: List<Reminder>
        get() {
            initAllReminders()
            return reminderListFiltered ?: allRemindersList!!
        }

    /**
     * Gets a list to do a filter.
     */
    val listToFilter: List<Reminder>
        get() {
            initAllReminders()
            return allRemindersList!!
        }

    fun initAllReminders() {
        if (allRemindersList == null) {
            // Uses getAll rather than getAllPending, so the base list depends on whether execute
            // or one of these getters loads it first.
            allRemindersList = reminderRepository.getAll()
            checkChange()
        }
    }

    fun isFilterApplied() = reminderListFiltered != null

    fun checkChange() {
        // Cancelling the previous collector keeps a single listener writing to allRemindersList.
        job?.cancel()
        job = scope.launch {
            allRemindersList!!.asFlow().collect {
                // Events other than UpdatedResults are skipped, as are lists that fail the valid
                // check.
                if (it is UpdatedResults && it.list.valid()) {
                    allRemindersList = it.list
                    onChange(Result.Loaded(it.list))
                }
            }
        }
    }

    override suspend fun onChange(result: Result) {
        if (result is Result.LoadedSearch) {
            reminderListSearchResult = result.reminders
            query = result.query
        }
        if (result is Result.LoadedFiltered) {
            reminderListFiltered = result.reminders
        }
        // Example: with a filter and a query both active, a Realm update emits LoadedFiltered and
        // then LoadedSearch, never the raw Loaded.
        if (result is Result.Loaded && (isFilterApplied() || query != null)) {
            if (isFilterApplied()) {
                executeFilter(docFilter)
            }
            query?.let {
                search(it)
            }
        } else {
            notifyResult(result)
        }
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    override fun cleanUp() {
        super.cleanUp()
        // With the base list nulled, the next execute reloads it and starts a new listener.
        allRemindersList = null
        reminderListFiltered = null
        reminderListSearchResult = null
        docFilter = null
        query = null
    }
}
