/*
 * Turns a conversation's tasks into a stream of screen states that a view collects from
 * screenState. At construction it subscribes to three view-model flows (conversation fetch,
 * document sharing, activation email) and maps each outcome to a TaskListState. onViewCreated
 * starts the fetch, and a Loaded result leads to a task summary followed by an UpdateUI state. A
 * task tap checks the submit-task permission, then routes to a deeplink, a wizard or a read-only
 * summary depending on the task's message type. The tap and load paths both read the view model's
 * conversationWrapper and stop quietly when it is null.
 */
package com.dorbenor.shared.clients.presentation.presenters.communication

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.extensions.allTaskCount
import com.dorbenor.shared.clients.extensions.fetchDoneTasks
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.TaskListViewModel
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.domain.dtos.communication.tasks.TaskSummary
import io.dorbenor.shared.domain.interfaces.LoggedInUserProvider
import io.dorbenor.shared.utils.ExtendedConversationHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * conversationId is a var, so the fetch in onViewCreated and the states emitted on a tap use
 * whatever value it holds at that moment.
 */
class TaskListPresenter(var conversationId: String,
                        val viewModel: TaskListViewModel,
                        private val loggedInUserProvider: LoggedInUserProvider,
                        scope: CoroutineScope) : Presenter(scope) {
    /**
     * With default arguments the flow has no replay and no buffer, so emit suspends until every
     * current collector has taken the value, and a state emitted while nobody collects is lost.
     */
    private val _screenState: MutableSharedFlow<TaskListState> by lazy { MutableSharedFlow() }
    val screenState : SharedFlow<TaskListState> get() = _screenState

    /**
     * Each state is a one-shot instruction to the view rather than a snapshot to redraw from,
     * which is why several can follow one another for a single event.
     */
    sealed class TaskListState {
        data class ShowRequestActionWizard(val conversationId: String, val requestActionMessage: RequestActionMessageDTO) : TaskListState()
        data class ShowRequestActionSummary(val conversationId: String,
                                            val requestActionMessage: RequestActionMessageDTO,
                                            val actionResultMessageDTO: ActionResultMessageDTO) : TaskListState()
        /**
         * The toString overrides on these objects return just the state's name.
         */
        data object ShowNoTasks : TaskListState() {
            override fun toString(): String = "ShowNoTasks"
        }
        data object ShowProgress : TaskListState() {
            override fun toString(): String = "ShowProgress"
        }
        data object ShowEmailSent : TaskListState() {
            override fun toString(): String = "ShowEmailSent"
        }
        data object ShowAccountNotActivated : TaskListState() {
            override fun toString(): String = "ShowAccountNotActivated"
        }
        /**
         * helper is the conversation's helper object, handed on so the view can work with the
         * conversation's tasks itself.
         */
        data class ShowTasks(val conversationDTO: ConversationDTO, val helper: ExtendedConversationHelper, val taskSummary: TaskSummary, val company: Company?) : TaskListState()
        data class ShowRequestDocumentWizard(val conversationId: String, val reqDocMsgId: String, val title: String) : TaskListState()
        /**
         * showTaskSummary emits this right after ShowTasks or ShowNoTasks, so the view gets its
         * toggle setting after the list has been chosen.
         */
        data class UpdateUI(val doneTaskToggleVisible: Boolean) : TaskListState()
        data class HandleExternalConversationDeeplink(val link: String) : TaskListState()
        data class ShowError(val msgKey: String) : TaskListState()
        data class DismissWithError(val msgKey: String) : TaskListState()
    }

    /**
     * The three collectors are started at construction, so they are already running by the time
     * onViewCreated asks for the conversation.
     */
    init {
        scope.launch {
            viewModel.fetchConversationState.collect { onConversationStateChanged(it) }
        }
        scope.launch {
            viewModel.shareDocumentsState.collect { onShareDocStateChanged(it) }
        }
        scope.launch {
            viewModel.sendActivationEmailState.collect { onSendEmailStateChange(it) }
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()
        // The fetch result is not used here; it comes back through the fetchConversationState
        // collector started in init.
        scope.launchDefault {
            viewModel.fetchConversation(conversationId = conversationId)
        }
    }

    fun onTaskClick(task: Task) {
        // A tap before any conversation has loaded does nothing.
        val conversation = viewModel.conversationWrapper ?: return
        scope.launch {
            // A failed permission check is logged and counted as no permission, so the user sees
            // ShowAccountNotActivated rather than an error state.
            val hasPermission = try {
                conversation.conversationHelper.checkPermission(Permissions.Messages.SUBMIT_TASK_RESULT).execute()
            } catch (e: Exception) {
                e.log()
                false
            }
            if (hasPermission.not()) {
                _screenState.emit(TaskListState.ShowAccountNotActivated)
                return@launch
            }
            when (task.type) {
                MessageType.REQUEST_ACTION -> {
                    // Only the first message id of the task is looked up; a missing message or one
                    // that is not a request-action message ends the tap without any state.
                    val requestActionMessage = conversation.conversationHelper.getMessageOrNull(task.messageIds[0])?.asRequestActionMessage()
                    requestActionMessage ?: return@launch
                    //If task type is EXTERNAL, open link instead of creating a RequestActionTaskHelper
                    if (requestActionMessage.actions.first().actionType == RequestedActionType.EXTERNAL) {
                        conversation.conversationHelper.getDeepLinkForTask(task.identifier).let { intent ->
                            _screenState.emit(TaskListState.HandleExternalConversationDeeplink(link = intent.toString()))
                        }
                        return@launch
                    }
                    // The task helper decides between the two screens: a read-only helper leads to
                    // the summary of the existing result, any other helper opens the wizard.
                    val taskHelper = conversation.conversationHelper.createTaskHelper(requestActionMessage.identifier!!).execute()
                    if (taskHelper.isReadOnlyTaskHelper) {
                        // The summary needs the result message, fetched by the task's resultId and
                        // cast to ActionResultMessageDTO.
                        val actionResultMessage = conversation.conversationHelper.getMessageOrNull(task.resultId!!)
                        _screenState.emit(TaskListState.ShowRequestActionSummary(conversationId = conversationId,
                            requestActionMessage = requestActionMessage,
                            actionResultMessageDTO = actionResultMessage as ActionResultMessageDTO))
                    } else {
                        _screenState.emit(TaskListState.ShowRequestActionWizard(conversationId = conversationId,
                            requestActionMessage = requestActionMessage))
                    }
                }
                MessageType.REQUEST_DOCUMENTS -> {
                    // A documents task opens the wizard unless its status is exactly "accepted";
                    // accepted tasks and every other message type produce no state.
                    if (task.status != "accepted")
                        _screenState.emit(TaskListState.ShowRequestDocumentWizard(conversation.conversation.fId, task.identifier, task.title))
                }
                else -> {
                }
            }

        }
    }

    /**
     * ShowProgress is shown first; the email call runs on the IO dispatcher, and its outcome
     * reaches the view through the sendActivationEmailState collector rather than through this
     * method.
     */
    fun onResendEmailClick(email: String) {
        scope.launch {
            _screenState.emit(TaskListState.ShowProgress)
            withContext(Dispatchers.IO) {
                viewModel.sendActivationEmailToUser(email)
            }
        }
    }

    /**
     * Each known outcome becomes one state; the error text is resolved here, so msgKey carries the
     * resolved string, not the resource key. Any other state emits nothing.
     */
    private suspend fun onSendEmailStateChange(state: TaskListViewModel.SendActivationEmailState) {
        when (state) {
            TaskListViewModel.SendActivationEmailState.Error -> _screenState.emit(
                TaskListState.ShowError(
                    msgKey = StringResourceHelper.getString(
                        resourceKey = SharedKeys.key_unknown_failure
                    )
                )
            )
            TaskListViewModel.SendActivationEmailState.NoNetwork -> _screenState.emit(
                TaskListState.ShowError(
                    msgKey = StringResourceHelper.getString(
                        resourceKey = SharedKeys.key_no_internet
                    )
                )
            )
            TaskListViewModel.SendActivationEmailState.EmailSent -> _screenState.emit(TaskListState.ShowEmailSent)
            TaskListViewModel.SendActivationEmailState.UserAlreadyActive -> _screenState.emit(
                TaskListState.ShowError(
                    msgKey = StringResourceHelper.getString(
                        resourceKey = SharedKeys.key_email_already_verified
                    )
                )
            )
            TaskListViewModel.SendActivationEmailState.UserNotFound -> _screenState.emit(
                TaskListState.ShowError(
                    msgKey = StringResourceHelper.getString(
                        resourceKey = SharedKeys.key_no_user_with_this_email
                    )
                )
            )
            else -> {
            }
        }
    }

    /**
     * Only Error reaches the view; Success and any other state are ignored.
     */
    private suspend fun onShareDocStateChanged(state: TaskListViewModel.ShareDocumentsState) {
        when (state) {
            TaskListViewModel.ShareDocumentsState.Error -> _screenState.emit(
                TaskListState.ShowError(
                    msgKey = StringResourceHelper.getString(
                        resourceKey = SharedKeys.key_unknown_failure
                    )
                )
            )
            TaskListViewModel.ShareDocumentsState.Success -> {
            }
            else -> {
            }
        }
    }


    /**
     * Loaded is matched by type with is, while NotFound and ShowError are matched by equality;
     * both failures emit DismissWithError so the view closes, and any other state emits nothing.
     */
    private suspend fun onConversationStateChanged(state: TaskListViewModel.FetchConversationState) {
        when {
            state is TaskListViewModel.FetchConversationState.Loaded -> onConversationLoaded()
            state == TaskListViewModel.FetchConversationState.NotFound -> _screenState.emit(
                TaskListState.DismissWithError(
                    msgKey = StringResourceHelper.getString(
                        resourceKey = SharedKeys.key_conversation_not_found
                    )
                )
            )
            state == TaskListViewModel.FetchConversationState.ShowError -> _screenState.emit(
                TaskListState.DismissWithError(
                    msgKey = StringResourceHelper.getString(
                        resourceKey = SharedKeys.key_unknown_failure
                    )
                )
            )
        }
    }

    /**
     * When no user is logged in, a loaded conversation emits no state at all, so the view keeps
     * whatever it last showed.
     */
    private fun onConversationLoaded() {
        if (loggedInUserProvider.loggedIn) {
            scope.launch {
                val conversation = viewModel.conversationWrapper ?: return@launch
                // The company may be null and is passed through unchanged to ShowTasks.
                val company = viewModel.conversationCompany
                showTaskSummary(conversation, company)
            }
        }
    }

    private suspend fun showTaskSummary(conversation: ConversationWrapper,
                                        company: Company?) {
        // A failed summary request is logged and treated like a missing summary, which then shows
        // ShowNoTasks.
        val taskSummary = try {
            conversation.conversationHelper.getTaskSummary().execute()
        } catch (e: Exception) {
            e.log()
            null
        }

        // A summary whose allTaskCount is 0 is treated the same as no summary; with a count of 3,
        // ShowTasks is emitted with the summary and company.
        if (taskSummary == null || taskSummary.allTaskCount < 1) {
            _screenState.emit(TaskListState.ShowNoTasks)
        } else {
            _screenState.emit(TaskListState.ShowTasks(conversation.conversationDTO, conversation.conversationHelper, taskSummary = taskSummary, company = company))
        }
        // The toggle shows only when at least one done task exists; with no summary the value is
        // null, and comparing with true turns that into false.
        val doneTaskToggleVisible = taskSummary?.fetchDoneTasks()?.isNotEmpty()
        _screenState.emit(TaskListState.UpdateUI(doneTaskToggleVisible == true))
    }
}
