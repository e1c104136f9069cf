/*
 * Turns the reminder view model's single-reminder fetch states into screen states for a reminder
 * detail view, and handles the view's button actions. Creating the presenter starts collecting the
 * view model's states and then asks the view model to fetch the reminder by id. Each incoming
 * state is mapped and emitted on one replaying shared flow that the view reads through
 * getReminderDetailState. The loaded reminder is cached in the reminder property, and the edit,
 * mark-done and delete actions use it.
 */
package com.dorbenor.shared.clients.presentation.presenters.reminders

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Reminder
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.reminders.ReminderViewModel
import com.dorbenor.shared.clients.provider.FeatureProvider
import com.dorbenor.shared.clients.util.StringResourceHelper

import io.dorbenor.shared.domain.limit.licences.GeneralLicenses

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class ReminderTaskDetailPresenter(
    reminderId: String,
    private val viewModel: ReminderViewModel,
    scope: CoroutineScope
) : Presenter(scope) {
    // Replays the last 5 states to new collectors
    private val reminderDetailState by lazy {
        MutableSharedFlow<FetchReminderState>(replay = 5)
    }

    fun getReminderDetailState(): SharedFlow<FetchReminderState> = reminderDetailState

    /**
     * Set only when a loaded state arrives, so edit, mark-done and delete do nothing while it is
     * null.
     */
    var reminder: Reminder? = null

    sealed class FetchReminderState {
        data class ShowError(val msgKey: String) : FetchReminderState()
        data class ShowAssignee(val reminder: Reminder, val company: Company) : FetchReminderState()
        data class ShowReminderDetails(val reminder: Reminder) : FetchReminderState()
        data class ShowReminderEdit(val reminder: Reminder) : FetchReminderState()
        object ShowLoading : FetchReminderState()
        object ShowPermissionDenied : FetchReminderState()
        object Dismiss : FetchReminderState()
        object ShowDeleteConfirmation : FetchReminderState()
    }

    init {
        scope.launch { viewModel.fetchSingleReminderState.collect { onFetchReminderState(it) } }
        scope.launchDefault { viewModel.fetchReminder(reminderId) }
    }

    /**
     * Not-found closes the screen rather than showing an error, and any state not listed here
     * emits nothing.
     */
    suspend fun onFetchReminderState(state: ReminderViewModel.FetchReminderState) {
        when (state) {
            is ReminderViewModel.FetchReminderState.ShowNotFound -> {
                reminderDetailState.emit(FetchReminderState.Dismiss)
            }
            is ReminderViewModel.FetchReminderState.ShowError -> {
                // The value passed on is the text returned by StringResourceHelper for the failure
                // key.
                reminderDetailState.emit(
                    FetchReminderState.ShowError(
                        StringResourceHelper.getString(SharedKeys.key_unknown_failure)
                    )
                )
            }
            is ReminderViewModel.FetchReminderState.ShowLoaded -> {
                // Cached before details are emitted so that actions triggered from the shown
                // details find the reminder.
                reminder = state.reminder
                onReminderLoaded(state.reminder!!)
            }
            is ReminderViewModel.FetchReminderState.ShowLoading -> {
                reminderDetailState.emit(FetchReminderState.ShowLoading)
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Details are always emitted first; the assignee state follows only when the view model
     * returns a company for this reminder.
     */
    suspend fun onReminderLoaded(reminder: Reminder) {
        reminderDetailState.emit(FetchReminderState.ShowReminderDetails(reminder))
        viewModel.getTeamUserAssignee(reminder)?.let {
            reminderDetailState.emit(FetchReminderState.ShowAssignee(reminder, it))
        }
    }

    fun onBackClick() {
        scope.launch {
            reminderDetailState.emit(FetchReminderState.Dismiss)
        }
    }

    fun onEditClick() {
        scope.launch {
            // Without the edit-tasks licence the view gets a permission-denied state instead of
            // the edit screen.
            if (!FeatureProvider.hasLicense(GeneralLicenses.EDIT_TASKS)) {
                reminderDetailState.emit(FetchReminderState.ShowPermissionDenied)
            } else {
                reminder?.let {
                    reminderDetailState.emit(FetchReminderState.ShowReminderEdit(it))
                }
            }
        }
    }

    fun onMarkAsDoneClicked() {
        scope.launch {
            if (!FeatureProvider.hasLicense(GeneralLicenses.SOLVE_TASKS)) {
                reminderDetailState.emit(FetchReminderState.ShowPermissionDenied)
            } else {
                // The reminder's done flag is inverted, so a done reminder is marked as not done
                // and the reverse.
                reminder?.let { viewModel.markAsDone(it.fId, !it.done) }
            }
        }
    }

    /**
     * Only asks the view to confirm; the deletion itself happens in deleteReminder.
     */
    fun onDeleteClick() {
        scope.launch {
            reminderDetailState.emit(FetchReminderState.ShowDeleteConfirmation)
        }
    }

    /**
     * Runs without a licence check and only once a reminder has been loaded.
     */
    fun deleteReminder() {
        reminder?.let {
            scope.launchDefault { viewModel.deleteReminder(it.fId) }
        }
    }
}
