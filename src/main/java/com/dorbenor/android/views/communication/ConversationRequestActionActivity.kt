/*
 * Hosts the step wizard for one request-action task in a conversation, with a side panel for chat
 * and a button for calling a contact. Params reads the launch intent, either a deep link or two
 * extras, and its values feed the task component, the presenter and the root wizard fragment.
 * Because of that, params is set before super.onCreate, and in initDependencies the view model is
 * injected before the task component is built, since createPresenter reads both. The presenter
 * drives the view through showConversationView, showCallOptions and setCallOptionState. Results
 * from summary and signature screens return to the wizard, and a fulfilled task finishes with
 * RESULT_OK and the conversation id.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.ConversationComponent
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.components.ConversationTaskComponent
import com.dorbenor.android.components.DaggerConversationComponent
import com.dorbenor.android.components.DaggerConversationTaskComponent
import com.dorbenor.android.components.settings.ConversationTaskComponentProvider
import com.dorbenor.android.conversation.module.ConversationModule
import com.dorbenor.android.conversation.presentation.ConversationDetailViewModel
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.modules.ConversationTaskModule
import com.dorbenor.android.modules.document.DocumentModule
import com.dorbenor.android.presenters.communication.ConversationRequestActionActivityPresenter
import com.dorbenor.android.presenters.communication.RequestedActionFragmentInteractor
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.extensions.logToConsole
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.participants.ContactInformation
import javax.inject.Inject

class ConversationRequestActionActivity : RequestActionActivity<ConversationRequestActionActivityPresenter.View, ConversationRequestActionActivityPresenter, BaseViewState<ConversationRequestActionActivityPresenter.View>>(),
        ConversationRequestActionActivityPresenter.View,
        PriorityContactCallDialog.EventListener,
        ConversationComponentProvider,
        ConversationTaskComponentProvider {
    /**
     * A data URI wins over extras: a valid deep link gives conversationId, identifier and an
     * optional step, while the extras path gives conversationId and a message id and leaves the
     * step null. If neither path sets conversationId, because the deep link is invalid or an extra
     * is missing, construction throws UnsupportedOperationException.
     */
    class Params(intent: Intent) {
        lateinit var conversationId: String
        var requestActionMessageId: String? = null
        var requestActionMessageIdentifier: String? = null
        var deepLinkString: String? = null
        var requestedActionStepKey: String? = null

        init {
            if (intent.data != null) {
                deepLinkString = intent.dataString
                val parser = URLDecodingDeepLinkParser.urlDecoding()
                // The !! holds because dataString is non-null whenever intent.data is non-null.
                val deeplink = parser.parse(deepLinkString!!)
                if (deeplink.isValid) {
                    conversationId = deeplink.information["conversationId"] as String
                    requestActionMessageIdentifier = deeplink.information["identifier"] as String
                    requestedActionStepKey = deeplink.information["step"]
                }
            } else if (intent.hasExtra(PARAM_CONVERSATION_ID) && intent.hasExtra(PARAM_REQUEST_ACTION_MESSAGE_ID)) {
                conversationId = intent.getStringExtra(PARAM_CONVERSATION_ID)!!
                requestActionMessageId = intent.getStringExtra(PARAM_REQUEST_ACTION_MESSAGE_ID)
            }
            // isInitialized is the only way to test a lateinit without reading it, which would
            // throw UninitializedPropertyAccessException.
            if (!::conversationId.isInitialized) {
                throw UnsupportedOperationException("$PARAM_CONVERSATION_ID & $PARAM_REQUEST_ACTION_MESSAGE_ID should be provided!")
            }
        }
    }

    lateinit var params: Params

    @Inject
    lateinit var viewModel: ConversationDetailViewModel

    override fun hasFragments(): Boolean = true

    /**
     * The identifier is only set on the deep-link path, so the else branch relies on the extras
     * path having set requestActionMessageId.
     */
    override fun getRootFragment(): BaseFragment<*, *, *, *> {
        return if (params.requestActionMessageIdentifier != null) {
            ConversationTaskWizardFragment.newInstanceForDeeplink(
                    conversationId = params.conversationId,
                    messageIdentifier = params.requestActionMessageIdentifier!!,
                    stepId = params.requestedActionStepKey
            )
        } else {
            ConversationTaskWizardFragment.newInstance(
                    conversationId = params.conversationId,
                    messageId = params.requestActionMessageId!!,
                    stepId = params.requestedActionStepKey
            )
        }
    }

    /**
     * Built once, on first use, so the injection in initDependencies and any fragment calling
     * provideConversationComponent share the same graph.
     */
    val conversationComponent: ConversationComponent by lazy {
        DaggerConversationComponent.builder()
                .dorbenorAppComponent(DorbenorApplication.instance.component)
                .viewModel(ConversationModule.ViewModel(this))
                .viewModel(DocumentModule.ViewModel(this))
                .misc(DocumentModule.Misc())
                .build()
    }

    /**
     * Assigned in initTaskComponent during initDependencies; reading it earlier, through
     * provideConversationTaskComponent or createPresenter, throws.
     */
    lateinit var taskComponent: ConversationTaskComponent

    override fun provideConversationComponent() = conversationComponent

    override fun provideConversationTaskComponent(): ConversationTaskComponent {
        return taskComponent
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent != null) {
            val newParams = Params(intent)

            // The presenter, the task component and the wizard are made from params with the screen,
            // so an intent for another conversation or another task opens the screen afresh.
            if (params.conversationId != newParams.conversationId ||
                (newParams.requestActionMessageIdentifier != null && newParams.requestActionMessageIdentifier != params.requestActionMessageIdentifier &&
                    params.requestActionMessageId != presenter.getMessageIdFromTaskIdentifier(newParams.requestActionMessageIdentifier!!))) {
                // Finishing first and then starting the same intent replaces this instance with a
                // fresh one built from the new params.
                finish()
                startActivity(intent)
                return
            }

            // The task is unchanged here, for example a launch with message id m1 followed by a
            // deep link whose identifier the presenter maps to m1, so only the wizard step moves
            // and params keeps its launch values.
            val stepFragment = supportFragmentManager.findFragmentByTag("ConversationTaskWizardFragment") as ConversationTaskWizardFragment
            stepFragment.goToStep(newParams.requestedActionStepKey)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, since dependency setup, the presenter and the root
        // fragment all read params.
        params = Params(intent)
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // Unlocked so the side panel can also be opened by swiping.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        // The presenter decides what a tap does; it answers through showCallOptions.
        binding.callImg.setOnClickListener { presenter.onCallClick() }
    }

    override fun initDependencies() {
        super.initDependencies()

        // Order matters: viewModel must be injected and taskComponent built before createPresenter
        // runs.
        conversationComponent.inject(this)
        initTaskComponent()
    }

    companion object {
        private const val PARAM_CONVERSATION_ID = "PARAM_CONVERSATION_ID"
        private const val PARAM_REQUEST_ACTION_MESSAGE_ID = "PARAM_REQUEST_ACTION_MESSAGE_ID"
        const val RESULT_CONVERSATION_ID = "RESULT_CONVERSATION_ID"

        /**
         * Builds the extras form of the launch, which Params reads when the intent has no data
         * URI.
         */
        fun getIntent(context: Context, conversationId: String, requestActionMsgId: String): Intent {
            val intent = Intent(context, ConversationRequestActionActivity::class.java)
            intent.putExtra(PARAM_CONVERSATION_ID, conversationId)
            intent.putExtra(PARAM_REQUEST_ACTION_MESSAGE_ID, requestActionMsgId)
            return intent
        }
    }

    /**
     * Lets showConversationView find an existing chat fragment instead of adding a second one.
     */
    val chatFragmentTag: String = "CHAT_FRAGMENT"

    /**
     * Follows the same choice as getRootFragment, so the wizard and the task module point at the
     * same message, by identifier when present and otherwise by id.
     */
    fun initTaskComponent() {
        taskComponent = if (params.requestActionMessageIdentifier != null) {
            DaggerConversationTaskComponent.builder()
                    .conversationTaskModule(ConversationTaskModule(params.conversationId, requestActionMessageId = null, requestActionMessageIdentifier = params.requestActionMessageIdentifier!!)).build()
        } else {
            DaggerConversationTaskComponent.builder()
                    .conversationTaskModule(ConversationTaskModule(params.conversationId, requestActionMessageId = params.requestActionMessageId!!)).build()
        }
    }

    override fun createPresenter() = ConversationRequestActionActivityPresenter(viewModel, params.conversationId, taskComponent)

    override fun createViewState() = BaseViewState<ConversationRequestActionActivityPresenter.View>()

    override fun showConversationView(conversation: Conversation) {
        // The check keeps repeat calls, or a fragment restored after recreation, from stacking
        // another chat fragment in the container.
        if (supportFragmentManager.findFragmentByTag(chatFragmentTag) == null) {
            val containerId = R.id.chat_help_container
            val chatFragment = BasicConversationFragment.newInstance(conversation.fId, this)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(containerId, chatFragment, chatFragmentTag).commit()
        }
    }

    override fun showCallOptions(infoList: List<ContactInformation>) {
        PriorityContactCallDialog(eventListener = this, context = this).show(infoList)
    }

    override fun setCallOptionState(conversation: ConversationDTO, enabled: Boolean) {
        // When calling is enabled, the title becomes the generic help text and the conversation
        // title moves to the subtitle; when disabled, the conversation title is the main title and
        // the subtitle is hidden.
        if (enabled) {
            binding.callImg.visibility = View.VISIBLE

            binding.txtDrawerTitle.text = ResourceHelper.get(R.string.contact_for_help)
            binding.txtDrawerSubTitle.visibility = View.VISIBLE
            binding.txtDrawerSubTitle.text = conversation.title
        } else {
            binding.callImg.visibility = View.GONE

            binding.txtDrawerTitle.text = conversation.title
            binding.txtDrawerSubTitle.visibility = View.GONE
        }
    }

    override fun <T> onActionResult(requestedAction: RequestedAction, responseType: DynamicType<T>, result: T) {
        // Popping first puts the fragment that asked for the action back into root_content; if
        // that fragment is not a RequestedActionFragmentInteractor, the result is dropped.
        supportFragmentManager.popBackStackImmediate()
        val fragment = supportFragmentManager.findFragmentById(R.id.root_content)
        (fragment as? RequestedActionFragmentInteractor)?.onActionResult(requestedAction = requestedAction, responseType = responseType, result = result)
    }

    override fun onEditCancelled() {
        // The nullable cast yields null when no summary fragment is shown, so the call below is
        // skipped.
        val summaryFragment = supportFragmentManager.findFragmentByTag("ConversationRequestActionSummaryFragment") as RequestActionSummaryFragment<*, *, *, *>?

        summaryFragment?.onEditCancelled()
    }

    override fun onCallContactClick(dialog: PriorityContactCallDialog, contactInfo: ContactInformation) {
        presenter.onCalledContact(contactInfo)

        // ACTION_DIAL only fills in the dialer and does not place the call; the presenter is told
        // first, whether or not a dialer opens. For example, " 555 0100 " becomes tel:555 0100.
        val callIntent = Intent(Intent.ACTION_DIAL)
        callIntent.data = Uri.parse("tel:" + contactInfo.phoneNumber?.trim())
        try {
            startActivity(callIntent)
        } catch (e: ActivityNotFoundException) {
            e.logToConsole()
        }
    }

    override fun notifySummaryDismissed(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO) {
        restoreWizardFragment(result, requestActionMsg)
    }

    override fun notifySignatureDismissed(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO) {
        restoreWizardFragment(result, requestActionMsg)
    }

    /**
     * Shared by the summary and signature dismiss paths: the wizard gets the result back with null
     * as the second argument, and the action bar title is reset to the request message title.
     */
    fun restoreWizardFragment(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO) {
        val wizardFragment = supportFragmentManager.findFragmentByTag("ConversationTaskWizardFragment") as ConversationTaskWizardFragment?

        wizardFragment?.notifyNavigatingBack(result, null)
        setActionbarTitle(requestActionMsg.title)
    }

    /**
     * After the base handling, an open summary fragment is also told that signing was cancelled.
     */
    override fun onSignatureDismissed(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO) {
        super.onSignatureDismissed(result, requestActionMsg)
        val summaryFragment = supportFragmentManager.findFragmentByTag("ConversationRequestActionSummaryFragment") as RequestActionSummaryFragment<*, *, *, *>?

        summaryFragment?.onSignatureCancelled()
    }

    override fun onRequestActionFulfilled(conversationId: String, requestActionMsg: RequestActionMessageDTO) {
        // The result is set before delegating, so the caller gets RESULT_OK with the conversation
        // id when this activity finishes.
        val intent = Intent()
        intent.putExtra(RESULT_CONVERSATION_ID, conversationId)
        setResult(Activity.RESULT_OK, intent)
        super.onRequestActionFulfilled(conversationId, requestActionMsg)
    }

    /**
     * Dismissing closes the whole screen, without setting a result.
     */
    override fun dismiss() {
        finish()
    }
}
