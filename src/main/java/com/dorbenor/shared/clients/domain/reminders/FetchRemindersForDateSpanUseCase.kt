/*
 * Serves pending reminders for a date span as a flow of Loading, Loaded or Error results, keeping
 * one live query between calls. execute emits Loading, rebuilds the query only when the span or
 * assignee filter has changed, then emits Loaded from the cached results. initReminderFetch
 * replaces the query and starts a collector that re-emits Loaded on later changes, sharing the
 * cached list and stored span with execute.
 */
package com.dorbenor.shared.clients.domain.reminders

import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.data.model.enums.ReminderAssigneeFilter
import com.dorbenor.shared.clients.data.repository.document.ReminderRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.provider.TaskFilterProvider
import com.dorbenor.shared.clients.provider.TeamLoginInfoProvider

import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults

import java.util.Date

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class FetchRemindersForDateSpanUseCase(
    private val reminderRepository: ReminderRepository,
    private val teamLoginInfoProvider: TeamLoginInfoProvider,
    private val filterProvider: TaskFilterProvider = TaskFilterProvider
) : BaseFetchDataUseCase<FetchRemindersForDateSpanUseCase.Params, FetchRemindersForDateSpanUseCase.Result>() {
    /**
     * Cached query results; null means nothing has been fetched yet or cleanUp ran, which forces a
     * fresh query.
     */
    private var reminderListFiltered: RealmResults<Reminder>? = null
    private lateinit var startDate: Date
    private lateinit var endDate: Date
    private lateinit var assigneeFilter: ReminderAssigneeFilter

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        try {
            // If even the Loading emission fails, Error is sent and no query is made.
            notifyResult(Result.Loading)
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
            return
        }

        try {
            if (shouldFetchAgain(params)) {
                // The span is stored before initReminderFetch because its collector reads these
                // fields to build each Loaded result.
                startDate = params.startDate
                endDate = params.endDate
                assigneeFilter = filterProvider.assigneeFilter
                initReminderFetch(params)
            }

            notifyResult(Result.Loaded(reminders = reminderListFiltered!!, startDate, endDate))
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    /**
     * The null check comes first, so the short-circuit never reads the lateinit dates or filter
     * before execute has set them, which would throw.
     */
    fun shouldFetchAgain(params: Params): Boolean =
        reminderListFiltered == null || startDate != params.startDate || endDate != params.endDate || filterProvider.assigneeFilter != assigneeFilter

    fun initReminderFetch(params: Params) {
        // Stops the previous query's collector so it no longer emits results for an old span.
        job?.cancel()
        reminderListFiltered = reminderRepository.getAllPendingFiltered(
            assigneeCriteria = filterProvider.assigneeFilter,
            startTime = params.startDate,
            endTime = params.endDate,
            userId = teamLoginInfoProvider.getUserCompanyId()
        )

        // Re-emit the loaded span whenever the underlying query results change
        job = scope.launch {
            reminderListFiltered!!.asFlow().collect {
                // Only updates are forwarded; the initial results are skipped because execute
                // already emits Loaded for them.
                when (it) {
                    is UpdatedResults -> {
                        reminderListFiltered = it.list
                        onChange(Result.Loaded(it.list, startDate, endDate))
                    }
                    else -> Unit
                }
            }
        }
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    override suspend fun onChange(result: Result) {
        resultSharedFlow.emit(result)
    }

    override fun cleanUp() {
        super.cleanUp()
        // A null cache makes shouldFetchAgain true on the next execute.
        reminderListFiltered = null
    }

    sealed class Result {
        data class Loaded(val reminders: List<Reminder>, val startDate: Date, val endDate: Date) : Result()
        object Loading : Result()
        object Error : Result()
    }

    data class Params(val startDate: Date, val endDate: Date)
}
