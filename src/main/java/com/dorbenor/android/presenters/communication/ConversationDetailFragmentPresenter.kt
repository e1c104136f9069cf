/*
 * Drives a conversation detail screen: it turns conversation data, deep links, task taps, list
 * scrolling and view-model events into calls on its View interface. On the first delivery of
 * conversation details it checks account verification, may run an integration pass, and may open a
 * task named by the start configuration. onLifeCycleOwnerAttach subscribes to three view-model
 * streams, and their handlers update the view. Three private fields are shared between
 * updateTaskOverView, onMessageVisibilityChanged and onOpenTaskClick: openTaskCount,
 * taskListMessageViewIndex and isTaskListMessageVisible. Together they decide whether the floating
 * task overview is shown and where a tap on it scrolls. Nearly every view call is guarded by
 * view.isAttached(), because results can arrive after the view is gone.
 */
package com.dorbenor.android.presenters.communication

import androidx.lifecycle.LifecycleOwner

import com.dorbenor.android.conversation.presentation.ConversationDetailViewModel
import com.dorbenor.android.core.data.model.misc.Event
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.isUserActivationRequired
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.fetchOpenTasks
import com.dorbenor.shared.clients.extensions.isUploadDeepLink
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.sync.helpers.SyncProgressNotifier

import io.dorbenor.shared.deeplinks.parser.DeepLinkParser
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.Permissions
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.domain.dtos.communication.tasks.Task

import kotlinx.coroutines.CoroutineScope

/**
 * Generic over V so that subclasses can widen the View contract and still reuse this presenter's
 * logic.
 */
open class ConversationDetailFragmentPresenter<V : ConversationDetailFragmentPresenter.View>(
    view: V,
    scope: CoroutineScope,
    conversationId: String,
    actionId: String?,
    deepLinkString: String?,
    viewModel: ConversationDetailViewModel
) : BasicConversationFragmentPresenter<V>(view, scope, conversationId, viewModel) {

    /**
     * The one-time steps run only when isUpdated is false, which is the first delivery. Later
     * updates are passed on to super and nothing else happens here.
     */
    override fun onConversationDetailsAvailable(isUpdated: Boolean) {
        super.onConversationDetailsAvailable(isUpdated)
        if (!isUpdated) {
            checkVerificationStatus()
            if (deepLinkString != null) {
                // The integration pass runs only when a deep link is present and actionId equals
                // "integrationspass". The !! repeats the null check above because deepLinkString
                // is a mutable property and cannot be smart-cast.
                if (actionId?.equals("integrationspass") == true) {
                    viewModel.handleIntegrationPass(deepLinkString!!)
                }
            }

            // A task named by the start configuration goes through onPendingTaskClick, the same
            // path as a user tap, so it gets the same permission check.
            viewModel.conversationWrapper?.conversationHelper?.getStartConversationConfig()?.execute({
                it.taskToOpen?.let { task ->
                    onPendingTaskClick(task)
                }
            }, ::log)
        }
    }

    /**
     * The open-task count from the latest task summary. It is reused to decide whether the
     * overview should reappear once the task list message scrolls out of view.
     */
    private var openTaskCount: Int = 0
    /**
     * The adapter index of the task list message. It stays -1 until notifyTaskListMessageIndex is
     * called. A negative value turns off visibility tracking and makes onOpenTaskClick fall back
     * to getTaskIndex.
     */
    private var taskListMessageViewIndex = -1
    /**
     * True while the task list message is on screen. While it is true, updateTaskOverView updates
     * the count but does not show the overview, so the two never appear together.
     */
    private var isTaskListMessageVisible = false
    private var actionId = actionId
    var deepLinkString = deepLinkString
        private set
    /**
     * Written only by checkVerificationStatus. It mirrors whether the verify-email warning was
     * last shown.
     */
    var isUnverifiedAccount = false
        private set

    interface View : BasicConversationFragmentPresenter.View {
        fun startWebView(url: String)
        fun setTaskOverviewVisibility(visible: Boolean)
        fun showSelectDocumentDialog(conversationId: String, company: Company?)
        fun showAddDocumentPermissionDenied()
        fun updateTaskOverview(pendingTasks: Int)
        fun showAccountNotActivated()
        fun goToConversationDeepLink(url: String)
        fun notifyShowTaskClick()
        fun notifyShowDocumentsClick()
        fun initiateDocumentSelection(
            conversationId: String,
            brandingCompanyId: String?,
            identifier: String,
            title: String,
            subTitle: String?
        )

        fun showHelpDialog(conversationCompany: Company?, helpTextContent: String)
        fun notifyActionBarClick()
        fun showRequestActionSummary(
            conversationId: String,
            requestActionMessage: RequestActionMessageDTO,
            actionResultMessageDTO: ActionResultMessageDTO
        )

        fun showVerifyEmailWarning()
        fun hideVerifyEmailWarning()
        fun handleRequestAction(
            conversationId: String,
            requestActionMessage: RequestActionMessageDTO
        )

        fun showActivationEmailSent()
        fun showUserAlreadyActive()
        fun showUserNotFound()
    }

    fun onHelpIconClick() {
        // The help dialog appears only when the text is non-null and the view is still attached
        // when the callback runs.
        viewModel.conversationWrapper?.conversationHelper?.getHelpTextForTaskList()?.execute({ helpText ->
            if (helpText != null && view.isAttached()) {
                view.showHelpDialog(viewModel.conversationCompany, helpText)
            }
        }, ::log)
    }

    fun onMessageLinkClicked(url: String) {
        val deepLink = DeepLinkParser.parse(url)
        // Only valid upload deep links are handled here; other links are ignored. The CHAT check
        // and the Documents.ADD check are nested, so the second runs inside the first's result.
        // The document dialog opens only if both are granted; otherwise the denial message is
        // shown.
        if (deepLink.isValid && deepLink.isUploadDeepLink() && view.isAttached()) {
            viewModel.conversationWrapper?.conversationHelper!!.checkPermission(Permissions.Messages.CHAT)
                .execute({ accessAllowed ->
                    viewModel.conversationWrapper?.conversationHelper!!.checkPermission(Permissions.Documents.ADD)
                        .execute({ addAllowed ->
                            if (accessAllowed && addAllowed) {
                                view.showSelectDocumentDialog(conversationId, viewModel.conversationCompany)
                            } else {
                                view.showAddDocumentPermissionDenied()
                            }
                        }, ::log)
                }, ::log)
        }
    }

    fun onPendingTaskClick(task: Task) {
        // Starts as true and is overwritten by the SUBMIT_TASK_RESULT permission result. When the
        // result is false, the account-not-activated message is shown and no task handling
        // happens.
        var submittingTaskResultAllowed = true
        viewModel.conversationWrapper?.conversationHelper!!.checkPermission(Permissions.Messages.SUBMIT_TASK_RESULT)
            .execute({
                submittingTaskResultAllowed = it
            }, ::log)

        if (!submittingTaskResultAllowed) {
            if (view.isAttached()) {
                view.showAccountNotActivated()
            }
            return
        }
        if (view.isAttached()) {
            when (task.type) {
                MessageType.REQUEST_DOCUMENTS -> {
                    // Document requests whose status is "accepted" are not reopened. Any other
                    // status starts document selection, using the conversation's company id and
                    // the "select file" string as the title.
                    if (task.status != "accepted") {
                        view.initiateDocumentSelection(
                            conversationId,
                            viewModel.conversationWrapper?.conversationDTO!!.companyId,
                            task.identifier,
                            ResourceHelper.get(R.string.select_file),
                            null
                        )
                    }
                }

                MessageType.REQUEST_ACTION -> {
                    // Only the task's first message id is used. If that message cannot be found,
                    // the tap does nothing.
                    viewModel.conversationWrapper?.conversationHelper!!.getMessageOrNull(task.messageIds[0])
                        ?.let { message ->
                            val requestActionMessageDTO = message.asRequestActionMessage()
                            // The branch depends on the first requested action only. EXTERNAL
                            // opens the deep link built for this task; every other type goes
                            // through a task helper.
                            when (requestActionMessageDTO.actions.first().actionType) {
                                RequestedActionType.EXTERNAL -> {
                                    val deeplink = viewModel.conversationWrapper?.conversationHelper!!.getDeepLinkForTask(
                                        task.identifier
                                    )
                                    view.goToConversationDeepLink(deeplink.toString())
                                }

                                else -> {
                                    val actionId = requestActionMessageDTO.identifier!!
                                    viewModel.conversationWrapper?.conversationHelper!!.createTaskHelper(actionId)
                                        .execute({ extendedTaskHelper ->
                                            if (extendedTaskHelper.isReadOnlyTaskHelper) {
                                                val resultDTO =
                                                    viewModel.conversationWrapper?.conversationHelper!!.getMessage(
                                                        task.resultId!!
                                                    )
                                                view.showRequestActionSummary(
                                                    conversationId,
                                                    requestActionMessageDTO,
                                                    resultDTO as ActionResultMessageDTO
                                                )

                                            } else {
                                                view.handleRequestAction(
                                                    conversationId,
                                                    requestActionMessageDTO
                                                )
                                            }
                                        }, ::log)

                                }
                            }
                        }
                }

                else -> {
                }
            }
        }
    }

    /**
     * Counts the open tasks in the summary and pushes that count to the view. It changes the
     * overview's visibility only while the task list message is off screen. For example, 3 open
     * tasks show the overview with 3, and 0 hides it.
     */
    fun updateTaskOverView() {
        if (view.isAttached()) {
            viewModel.conversationWrapper?.conversationHelper?.getTaskSummary()?.execute({
                openTaskCount = it.fetchOpenTasks().size
                view.updateTaskOverview(openTaskCount)
                if (!isTaskListMessageVisible) {
                    view.setTaskOverviewVisibility(openTaskCount > 0)
                }
            }, ::log)
        }
    }

    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        // All three observers are tied to lifecycleOwner, so they stop delivering when that owner
        // is destroyed.
        viewModel.getIntegrationPassState().observe(lifecycleOwner) { state ->
            onIntegrationPassComplete(state)
        }

        viewModel.sendActivationEmailState.observe(lifecycleOwner) { state ->
            onSendEmailStateChange(state)
        }

        viewModel.syncState.observe(lifecycleOwner) { state ->
            onSyncProgress(state)
        }
    }

    override fun onViewResumed() {
        super.onViewResumed()
        // Re-checked on resume so the warning reflects the account state after the user returns to
        // the screen.
        checkVerificationStatus()
    }

    fun checkVerificationStatus() {
        val conversationWrapper = viewModel.conversationWrapper
        // Only conversations with CONVERSATION presentation and an attached view are checked.
        // Otherwise neither the flag nor the warning changes.
        if (conversationWrapper?.conversation?.presentation == ConversationPresentation.CONVERSATION
            && view.isAttached()
        ) {
            val account = DorbenorAccountHelper.getAccount()
            // A null account is handled like an activated one: the warning is hidden and the flag
            // is cleared.
            if (account != null && account.isUserActivationRequired) {
                isUnverifiedAccount = true
                view.showVerifyEmailWarning()
            } else {
                isUnverifiedAccount = false
                view.hideVerifyEmailWarning()
            }
        }
    }

    fun onIntegrationPassComplete(state: ConversationDetailViewModel.IntegrationPassState) {
        // Only NextStep states act here, by opening their step URL; all other states are ignored.
        if (state is ConversationDetailViewModel.IntegrationPassState.NextStep && view.isAttached()) {
            view.startWebView(state.stepUrl)
        }
    }


    fun onSendEmailStateChange(event: Event<ConversationDetailViewModel.SendActivationEmailState>) {
        if (view.isAttached()) {
            // Hides the progress indicator shown by onResendEmailClick. The event content is then
            // handled, and any content not listed below falls into the empty branch.
            view.hideProgress()
            when (event.contentIfNotHandled) {
                is ConversationDetailViewModel.SendActivationEmailState.EmailSent -> view.showActivationEmailSent()
                is ConversationDetailViewModel.SendActivationEmailState.UserAlreadyActive -> {
                    view.showUserAlreadyActive()
                    // An already-active user no longer needs the verify-email banner, so it is
                    // removed together with the message.
                    view.hideVerifyEmailWarning()
                }

                is ConversationDetailViewModel.SendActivationEmailState.UserNotFound -> view.showUserNotFound()
                is ConversationDetailViewModel.SendActivationEmailState.Error -> view.notifyError(ResourceHelper.get(R.string.error_unknown))
                is ConversationDetailViewModel.SendActivationEmailState.NoNetwork -> view.notifyError(
                    ResourceHelper.get(R.string.no_internet)
                )

                else -> {

                }
            }
        }
    }

    fun onSyncProgress(progress: SyncProgressNotifier.SyncProgress) {
        when (progress) {
            is SyncProgressNotifier.SyncProgress.End -> checkVerificationStatus()
            else -> {}
        }
    }

    fun notifyTaskListMessageIndex(index: Int) {
        // Called by the view once it knows where the task list message sits; this turns on scroll
        // tracking.
        this.taskListMessageViewIndex = index
    }

    fun onMessageVisibilityChanged(firstVisibleIndex: Int, lastVisibleIndex: Int) {
        // If the index is unknown (negative), no visibility tracking is done.
        if (taskListMessageViewIndex < 0) return
        // The view is called only when visibility changes. For example, with index 5 and a visible
        // range of 3 to 8, the overview is hidden and the flag set. Scrolling to 10 to 15 restores
        // the overview if openTaskCount is above 0, and clears the flag.
        if ((firstVisibleIndex <= taskListMessageViewIndex) && (taskListMessageViewIndex <= lastVisibleIndex)) {
            if (!isTaskListMessageVisible && view.isAttached()) {
                view.setTaskOverviewVisibility(false)
                isTaskListMessageVisible = true
            }
        } else {
            if (isTaskListMessageVisible && view.isAttached()) {
                view.setTaskOverviewVisibility(openTaskCount > 0)
                isTaskListMessageVisible = false
            }
        }
    }

    fun onShowDocumentsClick() {
        if (view.isAttached()) view.notifyShowDocumentsClick()
    }

    fun onAttachClick() {
        if (view.isAttached()) {
            // Copies the conversation id from the presenter's own property before it is passed to
            // the dialog.
            val conversationId = this.conversationId
            view.showSelectDocumentDialog(conversationId, viewModel.conversationCompany)
        }
    }

    fun onDocumentsSelected(documentIds: List<String>, conversationId: String?, identifier: String?) {
        // conversationId must be non-null here. The documents are shared first, then the list
        // scrolls to its last item so the new message is visible.
        viewModel.shareDoc(conversationId!!, documentIds, identifier)
        if (view.isAttached()) {
            view.scrollToLastItemPosition()
        }
    }

    fun onActionbarClick() {
        if (view.isAttached()) view.notifyActionBarClick()
    }

    fun onShowTasksClick() {
        if (view.isAttached()) view.notifyShowTaskClick()
    }

    fun onOpenTaskClick() {
        if (view.isAttached()) {
            // Scrolls to the task list message if its index is known; otherwise it scrolls to the
            // first section holding a placeholder message, or -1 if there is none.
            view.scrollToPosition(if (taskListMessageViewIndex < 0) getTaskIndex() else taskListMessageViewIndex)
        }
    }

    fun onResendEmailClick() {
        if (view.isAttached()) {
            view.showProgress()
        }
        // The progress indicator is shown only if the view is attached, but the activation email
        // request is sent either way.
        viewModel.sendActivationEmailToUser()
    }

    /**
     * Returns the index of the first chat section that has a PLACEHOLDER message, or -1 if none
     * does. chat must be non-null.
     */
    fun getTaskIndex(): Int {
        // Sections are visited in the iteration order of chat.values, so the index returned is a
        // position in that order.
        chat!!.values.forEachIndexed { index, sectionHolder ->
            if (sectionHolder.messages.any { it.type == MessageType.PLACEHOLDER }) {
                return index
            }
        }
        return -1
    }
}
