/*
 * Drives a reminder create/edit screen by turning the view model's five result flows into one
 * stream of ScreenState events for the view. The constructor starts a collector per view model
 * flow, then starts a reminder fetch when an id is given and a logged-in team member fetch in
 * create mode. View actions (save, delete, assignee pick) call the view model on a background
 * dispatcher, and their results come back through those same collectors. Mode, current assignee
 * and team-user status live in the view model and are read by both the handlers and the view
 * actions.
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * A null reminderId means no reminder is fetched and delete confirmation does nothing; isEditMode
 * is copied into the view model rather than kept here.
 */
class ReminderTaskEditPresenter(
    private val documentId: String,
    private val reminderId: String?,
    private val viewModel: ReminderViewModel,
    isEditMode: Boolean,
    scope: CoroutineScope
) : Presenter(scope) {
    sealed class ScreenState {
        object ShowLoading : ScreenState()
        data class ShowReminder(val reminder: Reminder) : ScreenState()
        data class ShowAssignee(val company: Company) : ScreenState()
        data class UpdateView(
            val isEditMode: Boolean,
            val isTeamUser: Boolean,
            val isAssignableToViewers: Boolean
        ) : ScreenState()

        data class ReminderCreated(val reminderId: String) : ScreenState()
        data class ReminderDeleted(private val reminderId: String) : ScreenState()
        data class ReminderEdited(private val reminderId: String) : ScreenState()
        data class ShowError(val msgKey: String) : ScreenState()
        data class EnableSaveOnError(val msgKey: String) : ScreenState()
        data class ShowSelectAssigneeDialog(private val currentAssinee: Company?) : ScreenState()
        object DisableSave : ScreenState()
        object ShowNoDueDateSelectedError : ScreenState()
        object ShowPermissionDenied : ScreenState()
        object ConfirmationDelete : ScreenState()
        object Dismiss : ScreenState()
        object ReminderNotFound : ScreenState()
        object ClearAssignee : ScreenState()
    }

    /**
     * Replay of 5 lets a view that subscribes after init still receive the latest events, such as
     * ShowLoading followed by ShowReminder and ShowAssignee from the initial fetch.
     */
    private val _screenState: MutableSharedFlow<ScreenState> by lazy { MutableSharedFlow(replay = 5) }
    val screenState: SharedFlow<ScreenState>
        get() = _screenState
    /**
     * Set only when a fetched reminder arrives; nothing in this class reads it back.
     */
    var reminder: Reminder? = null

    init {
        // Written before the collectors start because onFetchCompanyState and the create-mode
        // branch below both read it.
        viewModel.isEditMode = isEditMode
        scope.launch {
            viewModel.fetchCompanyStateFlow.collect { state ->
                onFetchCompanyState(state)
            }
        }
        scope.launch {
            viewModel.createReminderStateFlow.collect { state ->
                onCreateReminderState(state)
            }
        }
        scope.launch {
            viewModel.fetchSingleReminderState.collect { state ->
                onFetchReminderState(state)
            }
        }
        scope.launch {
            viewModel.editReminderStateFlow.collect { state ->
                onEditReminderViewState(state)
            }
        }
        scope.launch {
            viewModel.deleteReminderStateFlow.collect { state ->
                onDeleteReminderState(state)
            }
        }

        // Only an existing reminder is loaded; its result arrives in onFetchReminderState.
        reminderId?.let { id ->
            scope.launchDefault {
                viewModel.fetchReminder(id)
            }
        }

        // In create mode the assignee is reset first, so the team member loaded next (see
        // onFetchCompanyState) becomes the default assignee.
        if (viewModel.isEditMode.not()) {
            viewModel.currentAssignee = null
            scope.launchDefault {
                viewModel.fetchLoggedInTeamMember()
            }
        }
    }

    /**
     * A successful delete reports the deleted reminder's fId; any failure maps to the generic
     * unknown-failure message.
     */
    private suspend fun onDeleteReminderState(state: ReminderViewModel.DeleteReminderState) {
        if (state is ReminderViewModel.DeleteReminderState.ShowSuccess) {
            _screenState.emit(ScreenState.ReminderDeleted(state.reminder.fId))
        }

        if (state is ReminderViewModel.DeleteReminderState.ShowError) {
            _screenState.emit(
                ScreenState.ShowError(
                    StringResourceHelper.getString(SharedKeys.key_unknown_failure)
                )
            )
        }
    }

    /**
     * Failures use EnableSaveOnError rather than ShowError so the view can turn Save back on after
     * onSaveClick emitted DisableSave.
     */
    private suspend fun onEditReminderViewState(state: ReminderViewModel.EditReminderState) {
        if (state is ReminderViewModel.EditReminderState.ShowSuccess) {
            _screenState.emit(ScreenState.ReminderEdited(state.reminder.fId))
        }
        if (state is ReminderViewModel.EditReminderState.ShowError) {
            _screenState.emit(
                ScreenState.EnableSaveOnError(
                    StringResourceHelper.getString(SharedKeys.key_unknown_failure)
                )
            )
        }
        if (state is ReminderViewModel.EditReminderState.ShowReminderNotFound) {
            _screenState.emit(ScreenState.ReminderNotFound)
        }
    }

    /**
     * A missing document and any other failure both re-enable Save, differing only in the message
     * key.
     */
    private suspend fun onCreateReminderState(state: ReminderViewModel.CreateReminderState) {
        if (state is ReminderViewModel.CreateReminderState.ShowSuccess) {
            _screenState.emit(ScreenState.ReminderCreated(state.reminderId))
        }
        if (state is ReminderViewModel.CreateReminderState.ShowDocumentNotFound) {
            _screenState.emit(
                ScreenState.EnableSaveOnError(
                    StringResourceHelper.getString(SharedKeys.key_document_not_found)
                )
            )
        }
        if (state is ReminderViewModel.CreateReminderState.ShowError) {
            _screenState.emit(
                ScreenState.EnableSaveOnError(
                    StringResourceHelper.getString(SharedKeys.key_unknown_failure)
                )
            )
        }
    }

    /**
     * A loaded company is applied only in create mode; in edit mode the assignee comes from the
     * fetched reminder instead. States other than ShowLoaded and ShowNotFound are ignored.
     */
    private suspend fun onFetchCompanyState(state: ReminderViewModel.FetchCompanyState) {
        if (state is ReminderViewModel.FetchCompanyState.ShowLoaded) {
            if (viewModel.isEditMode.not()) {
                viewModel.currentAssignee = state.company
                _screenState.emit(ScreenState.ShowAssignee(state.company))
            }
        } else if (state is ReminderViewModel.FetchCompanyState.ShowNotFound) {
            _screenState.emit(
                ScreenState.ShowError(
                    StringResourceHelper.getString(SharedKeys.key_unknown_failure)
                )
            )
        }
    }


    /**
     * Each branch returns early, so one fetch state yields at most the events of a single branch;
     * ShowNotFound closes the screen with Dismiss.
     */
    private suspend fun onFetchReminderState(state: ReminderViewModel.FetchReminderState) {
        if (state is ReminderViewModel.FetchReminderState.ShowNotFound) {
            _screenState.emit(ScreenState.Dismiss)
            return
        }
        if (state is ReminderViewModel.FetchReminderState.ShowLoading) {
            _screenState.emit(ScreenState.ShowLoading)
            return
        }
        if (state is ReminderViewModel.FetchReminderState.ShowError) {
            _screenState.emit(
                ScreenState.ShowError(
                    StringResourceHelper.getString(SharedKeys.key_unknown_failure)
                )
            )
            return
        }
        if (state is ReminderViewModel.FetchReminderState.ShowLoaded) {
            // ShowReminder is emitted before the assignee events, so the view fills the form
            // before the assignee field is set or cleared.
            reminder = state.reminder
            _screenState.emit(ScreenState.ShowReminder(state.reminder))
            val assignee = viewModel.getTeamUserAssignee(state.reminder)
            // With no team-user assignee, currentAssignee keeps its previous value; only team
            // users get an explicit ClearAssignee event.
            if (assignee == null) {
                if (viewModel.isTeamUser) {
                    _screenState.emit(ScreenState.ClearAssignee)
                }
                return
            }
            viewModel.currentAssignee = assignee
            _screenState.emit(ScreenState.ShowAssignee(assignee))
        }

    }

    /**
     * Emitted after the view exists; the flags are read from the view model at that moment.
     */
    override fun onViewCreated() {
        super.onViewCreated()

        scope.launch {
            _screenState.emit(
                ScreenState.UpdateView(
                    viewModel.isEditMode,
                    viewModel.isTeamUser,
                    viewModel.isAssignableToViewers
                )
            )
        }
    }

    /**
     * Stores the pick in the view model so a later assignee dialog opens with it.
     */
    fun onAssigneeSelected(assignee: Company) {
        viewModel.currentAssignee = assignee
        scope.launch {
            _screenState.emit(ScreenState.ShowAssignee(assignee))
        }
    }


    /**
     * Validation runs first, so a missing due date emits its error without disabling Save.
     */
    fun onSaveClick(title: String, description: String, dueDate: Date?) {
        val isValid = isValid(dueDate)
        if (isValid.not()) return
        scope.launch {
            // Save is disabled before the background save starts; the create and edit handlers
            // re-enable it through EnableSaveOnError on failure.
            _screenState.emit(ScreenState.DisableSave)
            withContext(Dispatchers.Default) {
                // The !! holds because isValid returned true, which happens only for a non-null
                // dueDate.
                viewModel.saveReminder(documentId, title, description, dueDate!!)
            }
        }
    }

    /**
     * Emits ShowNoDueDateSelectedError as a side effect when returning false.
     */
    fun isValid(dueDate: Date?): Boolean {
        if (dueDate == null) {
            scope.launch {
                _screenState.emit(ScreenState.ShowNoDueDateSelectedError)
            }
            return false
        }
        return true
    }

    /**
     * Only decides whether to ask for confirmation; deletion itself happens in onDeleteConfirm.
     */
    fun onDeleteClick() {
        scope.launch {
            // Without the DELETE_TASKS license the user sees ShowPermissionDenied and no
            // confirmation is offered.
            val state = if (FeatureProvider.hasLicense(GeneralLicenses.DELETE_TASKS)) {
                ScreenState.ConfirmationDelete
            } else {
                ScreenState.ShowPermissionDenied
            }
            _screenState.emit(state)
        }
    }

    fun onDeleteConfirm() {
        // With no reminderId there is nothing to delete, so the call does nothing and emits no
        // event.
        if (reminderId != null) {
            scope.launchDefault {
                viewModel.deleteReminder(reminderId)
            }
        }
    }

    /**
     * Carries the current assignee, which is null in create mode until the team member fetch or a
     * pick sets it.
     */
    fun onAssigneeFieldClick() {
        scope.launch {
            _screenState.emit(ScreenState.ShowSelectAssigneeDialog(viewModel.currentAssignee))
        }
    }
}
