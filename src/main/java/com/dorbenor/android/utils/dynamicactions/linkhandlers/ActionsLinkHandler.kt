/*
 * Turns an action deep link into a series of LinkHandlerState values, all pushed on the one
 * PublishSubject that handle returns. handle checks connectivity, loads the action bundle on the
 * io scheduler and emits ShowFullInvite. The caller then reports the user's choice through
 * onInviteAccepted, onInviteRejected, onStartProcessSelected or onActionConversationSelected.
 * Based on the start mode and task identifier, the flow ends by navigating to a task request
 * screen, an existing conversation or a newly created one. The follow-up methods read deepLink and
 * actionDescriptionDTO, so handle must run first.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.communication.ActionTaskRequestActivity
import com.dorbenor.android.views.communication.ConversationDetailActivity
import com.dorbenor.android.views.dashboard.DashboardFragmentPager
import com.dorbenor.shared.clients.domain.action.CreateActionConversationUseCase
import com.dorbenor.shared.clients.domain.action.FetchActionConversationsUseCase
import com.dorbenor.shared.clients.helpers.NetworkHelper

import io.dorbenor.shared.actions.ActionsService
import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.domain.dtos.action.ActionBundleDTO
import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.domain.dtos.action.ActionInvitationInformationDTO
import io.dorbenor.shared.domain.dtos.action.ActionStartMode
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActionsLinkHandler(
    val context: Context,
    val actionsService: ActionsService,
    val createActionConversationUseCase: CreateActionConversationUseCase,
    val fetchActionConversationsUseCase: FetchActionConversationsUseCase
) : LinkHandler {

    /**
     * Assigned by handle and read by getLinkParams and ensureDependenciesAvailable; reading it
     * before handle has run throws UninitializedPropertyAccessException.
     */
    lateinit var deepLink: DeepLink
    /**
     * Filled from the fetched bundle on success; while it is null, onInviteAccepted does nothing.
     */
    var actionDescriptionDTO: ActionDescriptionDTO? = null
    var invitationInfo: ActionInvitationInformationDTO? = null
    /**
     * Set only when conversation creation succeeds.
     */
    lateinit var conversationDTO: ConversationDTO
    /**
     * Created on first use; coroutines launched here run on the main dispatcher, so the subject is
     * fed from the main thread.
     */
    val scope by lazy { MainScope() }
    /**
     * Holds the result collector from createConversation so that onCreateConvResult can cancel it
     * after the first Success or Error.
     */
    var job: Job? = null

    /**
     * A PublishSubject does not replay, so observers see only the states emitted after they
     * subscribe.
     */
    override val publishSubject = PublishSubject.create<LinkHandlerState>()
    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        this.deepLink = deepLink
        // When offline, emits Cancelled and makes no request.
        if (!NetworkHelper.isOnlineWithToast()) {
            publishSubject.onNext(LinkHandlerState.Cancelled)
        } else {
            // The bundle is fetched on io and delivered on the main thread, so the onSuccess and
            // onError emissions happen on the main thread.
            ensureDependenciesAvailable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ActionBundleDTO> {
                    override fun onSuccess(actionBundle: ActionBundleDTO) {
                        actionDescriptionDTO = actionBundle.actionDescription
                        invitationInfo = actionBundle.invitationInformation
                        publishSubject.onNext(LinkHandlerState.ShowFullInvite(actionBundle))
                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    // Any failure, including a missing actionId, becomes a ShowErrorOccurred with
                    // a localized message; the subject itself stays open.
                    override fun onError(e: Throwable) {
                        publishSubject.onNext(
                            LinkHandlerState.ShowErrorOccurred(
                                ResourceHelper.get(R.string.failed_to_process_invitation)
                            )
                        )
                    }

                })
        }
        return publishSubject
    }

    fun onInviteAccepted() {
        actionDescriptionDTO?.let {
            // A null or ALWAYS_NEW start mode begins a new run at once; OPTIONAL_NEW and UNIQUE
            // first look for conversations already started for this action.
            when (it.startMode) {
                null,
                ActionStartMode.ALWAYS_NEW -> startAction(it)
                ActionStartMode.OPTIONAL_NEW,
                ActionStartMode.UNIQUE -> resumeAction(it)
            }
        }
    }

    fun onActionConversationSelected(action: ActionDescriptionDTO, conversationDTO: ConversationDTO) {
        // Only the conversation id is used; the parent intent puts the dashboard under the
        // conversation screen.
        publishSubject.onNext(LinkHandlerState.NavigateTo(ConversationDetailActivity.getIntent(context, conversationDTO.id), ConversationDetailActivity::class.java, getParentActivityIntent(context)))
    }

    fun onStartProcessSelected(action: ActionDescriptionDTO) {
        startAction(action)
    }

    fun startAction(action: ActionDescriptionDTO) {
        // A null or empty taskIdentifier creates a conversation at once, passing the link's query
        // params as variables. Otherwise the task request screen opens with the action, its
        // companyId and the same params.
        if (action.taskIdentifier.isNullOrEmpty()) {
            createConversation(action, getLinkParams())
        } else {
            publishSubject.onNext(
                LinkHandlerState.NavigateTo(
                    ActionTaskRequestActivity.getIntent(
                        context,
                        action,
                        action.companyId,
                        getLinkParams()
                    ),
                    ActionTaskRequestActivity::class.java,
                    getParentActivityIntent(context)
                )
            )
        }
    }

    fun resumeAction(action: ActionDescriptionDTO) {
        // Fetches on IO, then returns to the main scope to emit. A null result or zero
        // conversations falls through to startAction, as if the mode were ALWAYS_NEW.
        scope.launch {
            val result = withContext(Dispatchers.IO) {
                fetchActionConversationsUseCase.fetch(FetchActionConversationsUseCase.Params(action.companyId, action.id, null))
            }
            if (result != null && result.conversations.isNotEmpty()) {
                publishSubject.onNext(LinkHandlerState.ShowExitingActionConversations(action, result))
            } else {
                startAction(action)
            }
        }
    }

    /**
     * Accepts every link; filtering is done by canHandle.
     */
    override fun isEntityValid(deepLink: DeepLink): Boolean {
        return true
    }

    fun onInviteRejected() {
        publishSubject.onNext(LinkHandlerState.Cancelled)
    }

    fun getLinkParams(): Map<String, String> {
        // An invalid link, or a valid one with null queryParams, yields an empty map.
        return if (deepLink.isValid) {
            deepLink.queryParams ?: emptyMap()
        } else {
            emptyMap()
        }
    }

    /**
     * Asynchronously attempt to create a new [Conversation] for a given [ActionDescriptionDTO]
     */
    fun createConversation(actionDescriptionDTO: ActionDescriptionDTO, variables: Map<String, String>) {
        // The collector is launched before execute and keeps collecting until onCreateConvResult
        // cancels job.
        job = scope.launch {
            createActionConversationUseCase.result.collect {
                onCreateConvResult(it)
            }
        }

        scope.launch {
            createActionConversationUseCase.execute(CreateActionConversationUseCase.Params(actionDescriptionDTO, variables))
        }
    }

    fun getParentActivityIntent(context: Context): Intent {
        // The up intent targets the dashboard root class supplied by the injectable provider. The
        // tab is passed as the ordinal of COMMUNICATION.
        val upIntent = Intent(context, DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityClass())
        upIntent.putExtra("PARAM_INITIAL_TAB_ITEM_ID", DashboardFragmentPager.Companion.Tab.COMMUNICATION.ordinal)
        return upIntent
    }

    fun ensureDependenciesAvailable(): Single<ActionBundleDTO> {
        // Runs when subscribed, on the io scheduler. A missing "actionId" makes the !! throw, and
        // Single.create routes that to onError. canHandle only lets through links whose actionId is
        // a non-empty CharSequence.
        return Single.create { actionDescEmitter: SingleEmitter<ActionBundleDTO> ->
            val actionId = deepLink.information["actionId"]!!
            actionsService
                .getActionDescriptionBundle(actionId)
                .execute({ actionBundleDTO ->
                    actionDescEmitter.onSuccess(actionBundleDTO)
                }, { throwable ->
                    actionDescEmitter.onError(throwable)
                })
        }
    }

    /**
     * @param result [CreateActionConversationUseCase.Result] either of type [CreateActionConversationUseCase.Result.Success],
     * or [CreateActionConversationUseCase.Result.Error]
     */
    fun onCreateConvResult(result: CreateActionConversationUseCase.Result) {
        if (result is CreateActionConversationUseCase.Result.Success) {
            conversationDTO = result.conversationDTO
            // Unlike the other NavigateTo emissions, this one passes no parent intent.
            publishSubject.onNext(LinkHandlerState.NavigateTo(ConversationDetailActivity.getIntent(context, result.conversationDTO.id), ConversationDetailActivity::class.java))
            job?.cancel()
        } else if (result is CreateActionConversationUseCase.Result.Error) {
            // onError terminates the subject, so no later state reaches any observer.
            publishSubject.onError(Exception("Failed to create conversation for ActionDescription: $actionDescriptionDTO"))
            job?.cancel()
        }
    }

    /**
     * The link is handled only for an authenticated session.
     */
    override fun worksWithoutAuthentication() = false

    companion object {
        fun canHandle(deepLink: DeepLink): Boolean {
            // Requires the ACTION type and an actionId that is a non-empty CharSequence. For
            // example, an empty string or a non-text value is rejected, and so is a missing key.
            return deepLink.type == DeepLink.LinkType.ACTION &&
                    ((deepLink.information["actionId"] as? CharSequence)?.isNotEmpty() ?: false)
        }
    }
}
