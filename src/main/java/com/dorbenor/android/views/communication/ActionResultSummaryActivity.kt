/*
 * Hosts the action result summary screen, with ActionResultSummaryFragment as the root fragment in
 * root_content. Child fragments obtain their Dagger graphs through the two provider methods.
 * initDependencies injects this activity from the lazily built conversation component, then builds
 * the action result component from three required intent extras. createPresenter depends on that
 * injection, because it passes the injected view model to the presenter. Intents should come from
 * getIntent, since the extra keys are private and a missing one makes initDependencies throw.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.ActionResultSummaryComponent
import com.dorbenor.android.components.ActionResultSummaryComponentProvider
import com.dorbenor.android.components.ConversationComponent
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.components.DaggerActionResultSummaryComponent
import com.dorbenor.android.components.DaggerConversationComponent
import com.dorbenor.android.conversation.module.ConversationModule
import com.dorbenor.android.conversation.presentation.ActionResultSummaryViewModel
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.modules.ActionResultModule
import com.dorbenor.android.modules.document.DocumentModule
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.presenters.communication.ActionResultSummaryActivityPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityConversationDetailBinding
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.layouts.branded.BrandedActivity
import com.dorbenor.android.views.viewstate.BaseViewState
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import javax.inject.Inject

class ActionResultSummaryActivity : BrandedActivity<ActionResultSummaryActivityPresenter.View, ActionResultSummaryActivityPresenter, BaseViewState<ActionResultSummaryActivityPresenter.View>>(),
    ActionResultSummaryActivityPresenter.View, ConversationComponentProvider, ActionResultSummaryComponentProvider {

    /**
     * Built on first access, so it exists whether initDependencies or a fragment asks for it
     * first. It wires the app-wide component with conversation and document modules bound to this
     * activity.
     */
    val conversationComponent: ConversationComponent by lazy {
        DaggerConversationComponent.builder()
                .dorbenorAppComponent(DorbenorApplication.instance.component)
                .viewModel(ConversationModule.ViewModel(this))
                .viewModel(DocumentModule.ViewModel(this))
                .misc(DocumentModule.Misc()).build()
    }

    /**
     * Set only in initDependencies; reading it through provideActionResultSummaryComponent before
     * then throws UninitializedPropertyAccessException.
     */
    private lateinit var actionResultSummaryComponent: ActionResultSummaryComponent

    /**
     * Filled by conversationComponent.inject in initDependencies. createPresenter reads it, so the
     * injection must happen before the presenter is created.
     */
    @Inject
    lateinit var viewModel: ActionResultSummaryViewModel

    /**
     * Looked up on each access, so it reflects whatever fragment currently occupies root_content.
     */
    val fragment: Fragment?
        get () = supportFragmentManager.findFragmentById(R.id.root_content)

    private lateinit var binding: ActivityConversationDetailBinding

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConversationDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs after every back stack change. When the fragment left on top is the summary
        // fragment, onVisible is called on it.
        supportFragmentManager.addOnBackStackChangedListener {
            with (fragment) {
                if (this is ActionResultSummaryFragment) {
                    onVisible()
                }
            }
        }
    }

    override fun initDependencies() {
        super.initDependencies()

        conversationComponent.inject(this)

        // All three ids are required. The check runs before the non-null assertions below, so a
        // missing extra fails with a message naming the arguments.
        if (!intent.hasExtra(ARG_CONVERSATION_ID)
            || !intent.hasExtra(ARG_REQ_ACT_MESSAGE_ID)
            || !intent.hasExtra(ARG_ACT_RES_MESSAGE_ID)) {
            throw IllegalStateException("Intent is missing either of argument ARG_CONVERSATION_ID, ARG_REQ_ACT_MESSAGE_ID, ARG_ACT_RES_MESSAGE_ID")
        }
        actionResultSummaryComponent = DaggerActionResultSummaryComponent.builder()
            .actionResultModule(ActionResultModule(intent.getStringExtra(ARG_CONVERSATION_ID)!!,
                                                    intent.getStringExtra(ARG_REQ_ACT_MESSAGE_ID)!!,
                                                    intent.getStringExtra(ARG_ACT_RES_MESSAGE_ID)!!))
            .build()
    }

    override fun hasFragments(): Boolean = true

    override fun provideConversationComponent(): ConversationComponent =
        conversationComponent

    override fun provideActionResultSummaryComponent(): ActionResultSummaryComponent =
        actionResultSummaryComponent

    override fun onNewViewStateInstance() {}

    override fun setDefaultColor() {
        setActionbarColors(Color.WHITE, ResourceHelper.getColor(R.color.colorPrimary))
    }

    override fun setActionbarColors(foregroundColor: Int, backgroundColor: Int) {
        super.setActionbarColors(foregroundColor, backgroundColor)
        // Also paints the container behind the content, so it matches the action bar background.
        binding.rootContainer.setBackgroundColor(backgroundColor)
    }

    override fun createPresenter(): ActionResultSummaryActivityPresenter {
        // The presenter only needs the conversation id. It is validated again here so that a
        // missing extra gives a descriptive error instead of a bare null assertion failure.
        if (!intent.hasExtra(ARG_CONVERSATION_ID)) {
            throw IllegalStateException("Intent missing argument ARG_CONVERSATION_ID")
        }
        return ActionResultSummaryActivityPresenter(intent.getStringExtra(ARG_CONVERSATION_ID)!!, viewModel)
    }

    override fun getRootFragment(): BaseFragment<*, out BasePresenter<*>, out BaseViewState<*>, *> =
        ActionResultSummaryFragment.newInstance()

    override fun createViewState(): BaseViewState<ActionResultSummaryActivityPresenter.View> =
        BaseViewState()

    override fun showProgress() {}

    override fun showConversationDeletedToast() {
        // The deleted-conversation text depends on the presentation mode: shared-space wording for
        // DORBENOR_SPACE, conversation wording otherwise.
        val message = if (presenter.getPresentationModeForDeletedConversation() == ConversationPresentation.DORBENOR_SPACE) {
            R.string.shared_space_deleted
        } else {
            R.string.conversation_deleted
        }
        // Uses the application context so the toast outlives this activity, which finishes on the
        // next line.
        Toast.makeText(DorbenorApplication.appContext, message, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun dismiss() {
        finish()
    }

    companion object {
        private const val ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID"
        private const val ARG_REQ_ACT_MESSAGE_ID = "ARG_REQ_ACT_MESSAGE_ID"
        private const val ARG_ACT_RES_MESSAGE_ID = "ARG_ACT_RES_MESSAGE_ID"

        /**
         * Stores all three ids under the private keys that initDependencies and createPresenter
         * check.
         */
        fun getIntent(context: Context, conversationId: String, requestActionMsgId: String,
                      actionResultMessageId: String): Intent {
            val intent = Intent(context, ActionResultSummaryActivity::class.java)
            intent.putExtra(ARG_CONVERSATION_ID, conversationId)
            intent.putExtra(ARG_REQ_ACT_MESSAGE_ID, requestActionMsgId)
            intent.putExtra(ARG_ACT_RES_MESSAGE_ID, actionResultMessageId)
            return intent
        }
    }
}
