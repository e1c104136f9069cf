/*
 * Takes a link from the intent data, decodes and parses it, and hands it to a link handler whose
 * emitted states this activity turns into navigation, dialogs or child activities. With an account
 * present, the link is first analysed remotely. Invitation links get their own handler, sync links
 * wait for a sync to end, and everything else takes the general route in goToDeepLink. Handlers
 * report through a subject observed on the main thread. User choices from dialogs and launched
 * screens are fed back into the same handler, which then emits the next state. Most terminal
 * states finish the activity with RESULT_OK.
 */
package com.dorbenor.android.views

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.TaskStackBuilder
import androidx.lifecycle.Observer

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.extension.StringUtils
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.repository.local.sync.SyncHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.BrandingManager
import com.dorbenor.android.utils.Util
import com.dorbenor.android.utils.communication.CommInvitationDisplayManager
import com.dorbenor.android.utils.dynamicactions.DeepLinkHandlerFactory
import com.dorbenor.android.utils.dynamicactions.linkhandlers.ActionsLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.InvitationDeepLinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.LinkHandler
import com.dorbenor.android.utils.dynamicactions.linkhandlers.LinkHandlerState
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.views.communication.ActionConversationsDialog
import com.dorbenor.android.views.communication.ActionServiceInvitationActivity
import com.dorbenor.android.views.communication.ActionTaskRequestActivity
import com.dorbenor.android.views.communication.CommunicationInvitationActivity
import com.dorbenor.android.views.communication.ConversationDetailActivity
import com.dorbenor.android.views.settings.SettingsActivity
import com.dorbenor.android.views.utils.DeeplinkHelper
import com.dorbenor.shared.clients.domain.action.CreateActionConversationUseCase
import com.dorbenor.shared.clients.domain.action.FetchActionConversationsUseCase
import com.dorbenor.shared.clients.domain.companies.FetchRemoteCompanyConnectionSettingUseCase
import com.dorbenor.shared.clients.domain.conversation.AcceptInviteUseCase
import com.dorbenor.shared.clients.domain.conversation.RejectInviteUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.lifecycle.modules.DIContainer
import com.dorbenor.sync.helpers.SyncProgressNotifier

import io.dorbenor.shared.actions.ActionsService
import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.DeepLinkParser
import io.dorbenor.shared.domain.dtos.action.ActionBundleDTO
import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import io.dorbenor.shared.http.ExistingConversations
import io.dorbenor.shared.utils.LinkAnalyserService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The activity stays alive while a link is being resolved, because results from the login,
 * action-invite and invitation screens come back here through the launchers below.
 */
class DeepLinkHandlerActivity : AppCompatActivity() {
    /**
     * Its callback ignores the result code. It re-handles the current intent when an account
     * exists after login, and finishes otherwise.
     */
    private lateinit var loginRequestLauncher: ActivityResultLauncher<Intent>
    /**
     * Carries the result of ActionServiceInvitationActivity back into actionDeepLinkHandler.
     */
    private lateinit var showFullInviteLauncher: ActivityResultLauncher<Intent>
    /**
     * Carries the result of CommunicationInvitationActivity back into invitationDeepLinkHandler.
     */
    private lateinit var showInviteLauncher: ActivityResultLauncher<Intent>
    private lateinit var actionDeepLinkHandler: ActionsLinkHandler
    /**
     * Assigned only in handleCLDeeplink, when the analyser returns invitation information; the
     * invitation dialog callbacks and showInviteLauncher read it, so it must be set before they
     * fire.
     */
    private lateinit var invitationDeepLinkHandler: InvitationDeepLinkHandler

    /**
     * Kept as a field so onSyncStateChange can remove the exact instance that navigateAfterSync
     * registered.
     */
    private lateinit var syncObserver: Observer<SyncProgressNotifier.SyncProgress>

    /**
     * The lazy services are resolved on first use. The actions service and the two conversation
     * use cases are resolved in onCreate through initLinkHandlers; the invite use cases are
     * resolved only when an invitation handler is built.
     */
    private val actionsService: ActionsService by lazy {
        AndroidInstanceProvider.getInstanceMaker().actionService
    }
    private val createActionConversationUseCase: CreateActionConversationUseCase by lazy {
        DIContainer.createActionConversationUseCase
    }
    private val fetchActionConversationsUseCase: FetchActionConversationsUseCase by lazy {
        DIContainer.fetchActionConversationsUseCase
    }
    private val acceptInviteUseCase: AcceptInviteUseCase by lazy {
        DIContainer.acceptInviteUseCase
    }
    private val rejectInviteUseCase: RejectInviteUseCase by lazy {
        DIContainer.rejectInviteUseCase
    }
    private val remoteCompanyConnectionSettingUseCase: FetchRemoteCompanyConnectionSettingUseCase by lazy {
        DIContainer.fetchRemoteCompanyConnectionSettingUseCase
    }

    /**
     * Only the action handler is built eagerly, since goToDeepLink and the action launcher and
     * dialog callbacks may use it for any link. The invitation handler needs data from link
     * analysis.
     */
    private fun initLinkHandlers() {
        actionDeepLinkHandler = ActionsLinkHandler(
            context = this,
            actionsService = actionsService,
            createActionConversationUseCase = createActionConversationUseCase,
            fetchActionConversationsUseCase = fetchActionConversationsUseCase
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Both steps run before super.onCreate. registerForActivityResult must be called before
        // the activity reaches STARTED, and the action handler must exist before any path that
        // uses it.
        initLinkHandlers()
        initLauncher()

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deeplink_handler)
        handleIntent(intent)
    }

    private fun initLauncher() {
        // Reading intent here picks up the latest intent, including one set by onNewIntent while
        // login was open.
        loginRequestLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (DorbenorAccountHelper.accountExists) {
                handleIntent(intent)
            } else {
                dismissActivity()
            }
        }
        showFullInviteLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK && result.data?.hasExtra("PARAM_ACTION_DTO") == true) {
                actionDeepLinkHandler.onInviteAccepted()
            } else {
                actionDeepLinkHandler.onInviteRejected()
            }
        }
        showInviteLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK && result.data?.hasExtra("PARAM_CONVERSATION_ID") == true) {
                val conversationId: String =
                    result.data?.getStringExtra("PARAM_CONVERSATION_ID")!!
                invitationDeepLinkHandler.onInviteAccepted(conversationId)
            } else {
                invitationDeepLinkHandler.onInviteRejected()
            }
        }

    }

    /**
     * The observer is subscribed before handle() is called, so states emitted during handle()
     * already reach it. observeOn moves every state onto the main thread, because each one leads
     * to UI work.
     */
    private fun handleDeepLink(deepLink: DeepLink, deepLinkHandler: LinkHandler) {
        deepLinkHandler.publishSubject.observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<LinkHandlerState> {
                override fun onNext(state: LinkHandlerState) {
                    handleLinkHandlerState(state)
                }

                // An error only shows a toast and leaves the activity open. Under Rx rules the
                // stream ends here, so this handler delivers no further states.
                override fun onError(e: Throwable) {
                    Toast.makeText(
                        this@DeepLinkHandlerActivity,
                        ResourceHelper.get(R.string.failed_to_process_invitation),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

            })
        deepLinkHandler.handle(deepLink)
    }

    private fun handleLinkHandlerState(state: LinkHandlerState) {
        // Invite, full-invite and conversation-list states keep the activity open while it waits
        // for user input. Error, cancel and splash states finish it, and NavigateTo finishes it as
        // well inside navigateTo.
        when (state) {
            is LinkHandlerState.NavigateTo -> {
                navigateTo(
                    navigationIntent = state.intent,
                    activityClass = state.activityClass,
                    parentIntent = state.parentIntent,
                    fallbackMessage = state.fallbackMessage,
                )
            }

            is LinkHandlerState.ShowFullInvite -> {
                showFullInvite(state.actionBundle)
            }

            is LinkHandlerState.ShowExitingActionConversations -> {
                showActionConversations(state.action, state.existingConversations)
            }

            is LinkHandlerState.ShowInviteDialog -> {
                showInvitationDialog(state.invitationInfo)
            }

            is LinkHandlerState.ShowInviteActivity -> {
                showInvitationActivity(state.invitationInfo, state.companySettingDTO)
            }

            is LinkHandlerState.ShowErrorOccurred -> {
                Toast.makeText(this@DeepLinkHandlerActivity, state.errorMessage, Toast.LENGTH_SHORT)
                    .show()
                dismissActivity()
            }

            is LinkHandlerState.Cancelled -> dismissActivity()

            is LinkHandlerState.LoadNewSplashScreen, LinkHandlerState.LoadNewSignUpScreen -> {
                startSplashScreen()
                dismissActivity()
            }
        }
    }

    private fun navigateTo(
        navigationIntent: Intent,
        activityClass: Class<*>,
        parentIntent: Intent? = null,
        fallbackMessage: String? = null,
    ) {
        // finish() only marks the activity for closing, so the start calls below still run from
        // this context.
        dismissActivity()
        try {
            // first check if we have parent activity intent and to which activity it leads
            // if it leads to DashboardActivity, then navigating there is the best solution
            // we try to preserve activity hierarchy and just navigate up in the app
            val parentIntent = getParentActivityIntent(activityClass)
            // For the classes listed in the overload below, the stack is built as dashboard then
            // target, so going back from the target lands on the dashboard.
            if (parentIntent != null) {
                //  Navigating using intent along with it's parent activity
                val taskStackBuilder = TaskStackBuilder.create(applicationContext)
                taskStackBuilder.addNextIntent(parentIntent)
                taskStackBuilder.addNextIntent(navigationIntent)
                taskStackBuilder.startActivities()
            } else {
                //  Navigating using intent without any parent activity
                navigationIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(navigationIntent)
            }
        } catch (e: ActivityNotFoundException) {
            //  if we don't find any activity which can handle the intent
            fallbackMessage?.let { fallback ->
                Toast.makeText(
                    this, fallback, Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Always points to the dashboard root class from the injectable provider. Both Up navigation
     * and the overload below use it.
     */
    override fun getParentActivityIntent(): Intent {
        return Intent(
            this,
            DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityClass()
        )
    }

    /**
     * Example: ConversationDetailActivity gets the dashboard intent, while any class not in the
     * array gets null and is started on its own.
     */
    private fun getParentActivityIntent(clazz: Class<*>): Intent? {
        val classes = arrayOf(
            ActionTaskRequestActivity::class.java,
            ConversationDetailActivity::class.java,
            SettingsActivity::class.java
        )
        return if (classes.contains(clazz)) parentActivityIntent else null
    }

    /**
     * Every outcome, including errors and cancellations, reports RESULT_OK, so a caller cannot
     * tell them apart by result code.
     */
    private fun dismissActivity() {
        setResult(RESULT_OK)
        finish()
    }

    private fun handleIntent(intent: Intent) {
        // A data URI is required, or this throws. getIntent always sets the data. A link that
        // cannot be decoded is dismissed like an invalid one.
        val deepLinkEncoded: String = intent.dataString!!
        val deepLinkDecoded: String = StringUtils.decodeUrl(deepLinkEncoded) ?: return dismissActivity()
        // The parser receives the decoded text; its isValid result decides between handling the
        // link and dismissing the activity.
        val deepLink: DeepLink = DeepLinkParser.parse(deepLinkDecoded)
        // An invalid link is not handled; the activity is dismissed instead.
        if (deepLink.isValid) {
            handleCLDeeplink(deepLink)
        } else {
            dismissActivity()
        }
    }

    private fun handleCLDeeplink(deepLink: DeepLink) {
        DeeplinkHelper.clearIfProcessed(deepLink)

        // Remote analysis runs only when an account exists. Without one, the link goes straight to
        // goToDeepLink, where a handler that needs authentication triggers login.
        if (deepLink.isValid && DorbenorAccountHelper.accountExists) {
            BrandingManager.clearDeepLink()
            val linkAnalyserService = AndroidInstanceProvider.getInstanceMaker().linkAnalyserService
            // The analyser receives the raw, still-encoded data string, not the decoded text the
            // parser received.
            linkAnalyserService.analyseLink(intent.dataString!!).execute(
                { linkDecision: LinkAnalyserService.StartDecision -> runOnUiThread {
                    val invitationInfo = linkDecision.invitationInformation
                    // Invitation information is checked before isSync, so a decision that has both
                    // goes to the invitation handler.
                    if (invitationInfo != null) {
                        // Each analysed invitation builds a new handler that replaces the previous
                        // one; later callbacks and launcher results use whichever handler is
                        // current.
                        invitationDeepLinkHandler =
                            InvitationDeepLinkHandler(
                                this, invitationInfo, acceptInviteUseCase, rejectInviteUseCase, remoteCompanyConnectionSettingUseCase
                            )
                        handleDeepLink(deepLink = deepLink, deepLinkHandler = invitationDeepLinkHandler);
                    } else if (linkDecision.isSync) {
                        navigateAfterSync(deepLink)
                    } else {
                        goToDeepLink(deepLink)
                    }
                } }
            ) { error: Throwable ->
                // Could not analyse the link. Fall back to the regular deeplink handling.
                error.log()
                // If analysis fails, the link is still handled without the analyser's decision, on
                // the main thread (the analysis reports from a network worker; the handling may toast).
                runOnUiThread { goToDeepLink(deepLink) }
            }

        } else {
            goToDeepLink(deepLink)
        }
    }

    private fun navigateAfterSync(deepLink: DeepLink) {
        // The notifier holds the last state of an earlier sync, and a sync still running ends
        // before the one requested here: neither brings the linked entity, so both are passed by.
        val earlier = SyncProgressNotifier.getLiveData().value
        // Set to 1 when the last known value is neither End nor Failed, meaning a sync appears to
        // be running; its first End or Failed is then skipped as belonging to that earlier sync.
        // Set to 0 when idle or already finished.
        var earlierEnds = if (earlier == null || earlier is SyncProgressNotifier.SyncProgress.End || earlier is SyncProgressNotifier.SyncProgress.Failed) 0 else 1
        syncObserver = Observer {
            // LiveData hands its current value to a newly added observer; this identity check
            // skips that replay.
            if (it === earlier) return@Observer
            // Example: the earlier value is a progress state, so earlierEnds is 1. The next End is
            // consumed and the count drops to 0, and the End or Failed after that reaches
            // onSyncStateChange.
            if ((it is SyncProgressNotifier.SyncProgress.End || it is SyncProgressNotifier.SyncProgress.Failed) && earlierEnds > 0) {
                earlierEnds--
                return@Observer
            }
            onSyncStateChange(it, deepLink);
        }
        // The observer is added before requestSync and is tied to this activity's lifecycle.
        SyncProgressNotifier.getLiveData().observe(this, syncObserver)
        // Because the observer is lifecycle-bound, LiveData delivers to it only while this
        // activity is started. If the sync screen stops this activity, only the latest value
        // arrives once it is started again.
        showInitialSyncActivity()
        SyncHelper.requestSync()

    }

    /**
     * When sync is completed, continue with the deep link
     */
    private fun onSyncStateChange(state: SyncProgressNotifier.SyncProgress, deepLink: DeepLink) {
        // Failed is handled exactly like End, so the link is still followed after a failed sync.
        if (state is SyncProgressNotifier.SyncProgress.End || state is SyncProgressNotifier.SyncProgress.Failed) {
            // The observer is removed on the first End or Failed, so a later sync does not replay
            // the deep link.
            SyncProgressNotifier.getLiveData().removeObserver(syncObserver)
            goToDeepLink(deepLink)
        }
    }

    /**
     * The sync screen is started from the application context, which needs FLAG_ACTIVITY_NEW_TASK
     * to start an activity from outside an activity.
     */
    private fun showInitialSyncActivity() {
        val injectableProvider = DorbenorApplication.instance.component.injectableProvider
        val intent = injectableProvider.getSyncActivity(DorbenorApplication.appContext, false)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        DorbenorApplication.appContext.startActivity(intent)
    }

    private fun goToDeepLink(deepLink: DeepLink) {
        // Action links are checked first and use the handler built in onCreate, before
        // DeepLinkHandlerFactory is consulted.
        if (ActionsLinkHandler.canHandle(deepLink)) {
            // Example: with no account and a handler that needs authentication, the link is saved
            // and the login screen is launched.
            if (actionDeepLinkHandler.worksWithoutAuthentication() || DorbenorAccountHelper.accountExists) {
                handleDeepLink(deepLink, actionDeepLinkHandler)
            } else {
                requestAuthentication(deepLink)
            }
            return
        }
        val linkHandler = DeepLinkHandlerFactory.get(this, deepLink)
        if (linkHandler != null) {
            if (linkHandler.worksWithoutAuthentication() || DorbenorAccountHelper.accountExists) {
                // Entity validity is checked only once the authentication condition has passed; an
                // invalid entity produces a toast and finishes the activity.
                if (linkHandler.isEntityValid(deepLink)) {
                    handleDeepLink(deepLink, linkHandler)
                } else {
                    Toast.makeText(
                        this,
                        ResourceHelper.get(R.string.deeplink_entity_not_found),
                        Toast.LENGTH_SHORT
                    ).show()
                    dismissActivity()
                }
            } else {
                requestAuthentication(deepLink)
            }
        } else {
            // No handler matched. When the name Util reports for the top of the stack contains
            // this class's simple name, the splash screen is started with the link data before
            // finishing; otherwise the activity only finishes.
            val isFirstActivity = Util.getTopActivityNameInStack(this)
                ?.contains(DeepLinkHandlerActivity::class.java.getSimpleName()) == true
            if (isFirstActivity) {
                startSplashScreen()
            }
            dismissActivity()
        }
    }

    /**
     * setIntent is called, so members that read intent see the new intent, as handleIntent does.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    private fun requestAuthentication(deepLink: DeepLink) {
        // save the deeplink as this activity will finish and it will redirect to Login screen
        DeeplinkHelper.save(deepLink)
        // redirect to login screen
        val injectableProvider = DorbenorApplication.instance.component.injectableProvider
        // The link travels both through DeeplinkHelper and as a string in the login intent. When
        // login returns, loginRequestLauncher re-handles the intent if an account now exists.
        val loginIntent = injectableProvider.getLoginActivityIntent(
            getApplicationContext(), null, deepLink.toString(), false
        )
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        loginRequestLauncher.launch(loginIntent)
        // Suppresses the transition animation for the switch to login.
        overridePendingTransition(0, 0)
    }

    private fun showFullInvite(actionBundle: ActionBundleDTO) {
        // The bundle is passed to the invitation screen; its result comes back through
        // showFullInviteLauncher.
        val intent = ActionServiceInvitationActivity.newIntent(applicationContext, actionBundle)
        showFullInviteLauncher.launch(intent)
    }

    private fun showActionConversations(
        action: ActionDescriptionDTO,
        existingConversations: ExistingConversations,
    ) {
        // A visible dialog with the same tag is dismissed first, so a newly emitted state shows
        // only one conversation list.
        supportFragmentManager.apply {
            val existingDialog = findFragmentByTag("ActionConversationsDialog")
            if (existingDialog != null && existingDialog.isVisible) {
                (existingDialog as ActionConversationsDialog?)?.dismiss()
            }
        }

        // Cancelling finishes the activity, while any selection goes back to
        // actionDeepLinkHandler, which emits the next state through the existing subscription.
        ActionConversationsDialog.newInstance(
            existingConversations = existingConversations,
            eventListener = object : ActionConversationsDialog.EventListener {
                override fun onCancel() {
                    dismissActivity()
                }

                override fun onConversationSelected(conversationDTO: ConversationDTO) {
                    actionDeepLinkHandler.onActionConversationSelected(action, conversationDTO)
                }

                override fun onStartProcessSelected() {
                    actionDeepLinkHandler.onStartProcessSelected(action)
                }

            }
        ).show(
            supportFragmentManager,
            "ActionConversationsDialog"
        )
    }

    private fun showInvitationDialog(invitationInfo: InvitationInformationDTO) {
        // Every dialog callback is routed to invitationDeepLinkHandler, whose resulting states
        // arrive through handleDeepLink's observer.
        DorbenorApplication.instance.component.injectableProvider
            .getCommInvitationDisplayManager(object : CommInvitationDisplayManager.EventListener {
                override fun onCancelInvite(conversationId: String) {
                    invitationDeepLinkHandler.cancelInvite()
                }

                override fun onAcceptInvite(
                    invitationInfo: InvitationInformationDTO,
                    password: String?
                ) {
                    invitationDeepLinkHandler.acceptInvite(invitationInfo, password)
                }

                override fun onRejectInvite(
                    conversationId: String,
                    token: String,
                    password: String?
                ) {
                    invitationDeepLinkHandler.rejectInvite(conversationId, token, password)
                }
            }).showInvitationDialog(
                context = this@DeepLinkHandlerActivity,
                invitationInfo = invitationInfo
            )
    }

    /**
     * companyConnectionSettingDTO may be null and is passed through to the invitation screen
     * unchanged.
     */
    private fun showInvitationActivity(
        invitationInfo: InvitationInformationDTO,
        companyConnectionSettingDTO: CompanyConnectionSettingDTO?,
    ) {
        val intent = CommunicationInvitationActivity.newIntent(
            this@DeepLinkHandlerActivity,
            invitationInfo,
            companyConnectionSettingDTO
        )
        showInviteLauncher.launch(intent)
    }

    private fun startSplashScreen() {
        val splashScreenIntent = DorbenorApplication.instance.component.injectableProvider.getSplashActivityIntent(this)
        // The splash screen receives the same data URI this activity was opened with.
        splashScreenIntent.data = intent.data
        startActivity(splashScreenIntent)
    }

    companion object {
        /**
         * Works without an activity instance and returns true only for a valid link that the
         * action handler or DeepLinkHandlerFactory.canHandleCL accepts. Unlike handleIntent, it
         * parses the string without URL-decoding it first.
         */
        fun canHandle(hyperlink: String): Boolean {
            val deepLink: DeepLink = DeepLinkParser.parse(hyperlink)
            return deepLink.isValid && (ActionsLinkHandler.canHandle(deepLink) || DeepLinkHandlerFactory.canHandleCL(
                deepLink
            ))
        }

        /**
         * The link becomes the intent's data URI, which handleIntent reads through dataString.
         */
        fun getIntent(context: Context, link: String): Intent {
            val intent = Intent(context, DeepLinkHandlerActivity::class.java)
            intent.data = Uri.parse(link)
            return intent
        }
    }
}
