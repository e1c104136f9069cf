/*
 * Hosts the flow for choosing or creating a shared space to share a list of documents into. The
 * document ids come from the SHARE_DOC_IDS extra written by getIntent and are passed to both the
 * presenter and the root SharedSpaceSelectionFragment. One conversation component is built lazily
 * for each activity, injects this activity's view model and is handed to child fragments through
 * provideConversationComponent. The create-space branch is pushed under a named back-stack entry
 * and removed together by endCreateFlow, and finished participant choices are forwarded to the
 * presenter.
 */
package com.dorbenor.android.views.sharedspaces

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.ConversationComponent
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.components.DaggerConversationComponent
import com.dorbenor.android.conversation.module.ConversationModule
import com.dorbenor.android.modules.document.DocumentModule
import com.dorbenor.android.simpleimport.databinding.ActivitySharedSpaceSelectionBinding
import com.dorbenor.android.views.BaseActivityInteractor
import com.dorbenor.android.views.communication.BaseParticipantInviteInfoFragment
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.presentation.presenters.communication.SharedSpaceSelectionPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel
import javax.inject.Inject

class SharedSpaceSelectionActivity :
    BaseActivityInteractor<SharedSpaceSelectionPresenter>(), ConversationComponentProvider,
    SharedSpaceSelectionFragment.ActionListener, BaseParticipantInviteInfoFragment.EventListener {

    @Inject
    lateinit var viewModel : ContactOrConversationViewModel

    /**
     * Built on first access and then reused, so the activity and every fragment that calls
     * provideConversationComponent share one component instance.
     */
    val component: ConversationComponent by lazy {
        DaggerConversationComponent.builder()
            .dorbenorAppComponent(DorbenorApplication.instance.component)
            .viewModel(ConversationModule.ViewModel(activity = this))
            .viewModel(DocumentModule.ViewModel(activity = this))
            .misc(DocumentModule.Misc())
            .build()
    }

    private lateinit var binding: ActivitySharedSpaceSelectionBinding

    companion object {

        private const val SHARE_DOC_IDS = "SHARE_DOC_IDS"

        fun getIntent(context: Context, documentIds: List<String>) =
            Intent(context, SharedSpaceSelectionActivity::class.java).apply {
                putStringArrayListExtra(SHARE_DOC_IDS, ArrayList(documentIds))
            }
    }

    override fun provideConversationComponent(): ConversationComponent = component

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so viewModel is already set during the base class's creation
        // steps.
        component.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivitySharedSpaceSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        requestUpButton()
    }

    override fun createPresenter(): SharedSpaceSelectionPresenter {
        // The !! throws if the activity was started without the SHARE_DOC_IDS extra, for example
        // by an Intent not made with getIntent.
        return SharedSpaceSelectionPresenter(
            documentsToShare = intent.getStringArrayListExtra(SHARE_DOC_IDS)!!,
            viewModel = viewModel,
            scope = lifecycleScope,
        )
    }

    override fun getRootFragment(): Fragment = SharedSpaceSelectionFragment.newInstance(intent.getStringArrayListExtra(SHARE_DOC_IDS)!!)

    override fun onParticipantsFinalized(
        participants: List<ParticipantInviteInfo>,
        message: String?,
        converTitle: String?,
        withShareAction: Boolean
    ) {
        // withShareAction is not passed on, and a null converTitle throws at the !!.
        presenter.onCreateSpaceFinalized(participants, message, converTitle!!)
    }

    override fun navigateToCreateSharedSpace() {
        // The back-stack name, including its leading space, must match the name in endCreateFlow
        // exactly, or the pop there finds no entry and does nothing.
        navigateTo(CreateSpaceFragment(), "CreateSpaceFragment", " INV_PARTI_BKSTACK_NAME")
    }

    override fun endCreateFlow() {
        // POP_BACK_STACK_INCLUSIVE removes the named entry itself together with every entry pushed
        // after it.
        supportFragmentManager.popBackStack(" INV_PARTI_BKSTACK_NAME", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onNavigating(intent: Intent): Boolean {
        // When the base class handles the navigation, this activity finishes and reports the
        // intent as handled.
        if (super.onNavigating(intent)) {
            finish()
            return true
        }
        return false
    }

    override fun hasFragments(): Boolean = true

}
