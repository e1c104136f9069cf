/*
 * Runs the flow for sharing a list of documents with contacts or conversations. The document ids
 * arrive as an intent extra built by getIntent, and both the presenter and the root fragment are
 * created from that list. The presenter's shareWithContactState flow drives the screen: it toggles
 * a progress bar, pops the create-conversation back stack, shows a toast on error, or shows a
 * snackbar whose dismissal finishes the activity. Callbacks from the hosted fragments are
 * forwarded either to the presenter or to fragment navigation.
 */
package com.dorbenor.android.views.documents

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.ConversationComponent
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.components.DaggerConversationComponent
import com.dorbenor.android.conversation.module.ConversationModule
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.modules.document.DocumentModule
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivitySharedSpaceSelectionBinding
import com.dorbenor.android.views.BaseActivityInteractor
import com.dorbenor.android.views.communication.BaseParticipantInviteInfoFragment
import com.dorbenor.android.views.communication.ConversationSelectionFragment
import com.dorbenor.android.views.communication.CreateConversationFragment
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.presentation.presenters.communication.ShareWithContactPresenter
import com.dorbenor.shared.clients.presentation.presenters.communication.ShareWithContactPresenter.ShareWithContactState
import com.dorbenor.shared.clients.presentation.viewModels.communication.ContactOrConversationViewModel
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import kotlinx.coroutines.launch

class ShareWithContactActivity : BaseActivityInteractor<ShareWithContactPresenter>(),
    ConversationComponentProvider,
    BaseParticipantInviteInfoFragment.EventListener,
    ConversationSelectionFragment.ActionListener
{


    lateinit var binding: ActivitySharedSpaceSelectionBinding

    // Set by component.inject. createPresenter passes it to the presenter, so as a lateinit it
    // must be injected before the presenter is created.
    @Inject
    lateinit var viewModel: ContactOrConversationViewModel

    // Built on first access and then reused, so the activity and every fragment that calls
    // provideConversationComponent share one component per activity instance.
    val component: ConversationComponent by lazy {
        DaggerConversationComponent.builder()
            .dorbenorAppComponent(DorbenorApplication.instance.component)
            .viewModel(ConversationModule.ViewModel(this))
            .viewModel(DocumentModule.ViewModel(this))
            .misc(DocumentModule.Misc())
            .build()
    }
    override fun provideConversationComponent(): ConversationComponent {
        return component
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that viewModel is already set when the presenter
        // is built from it.
        component.inject(this)
        super.onCreate(savedInstanceState)
        binding = ActivitySharedSpaceSelectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The document id list is required. Both createPresenter and getRootFragment force-unwrap
        // it with !!, so the activity must be started through getIntent.
        if(!intent.hasExtra( SHARE_DOC_IDS)) {
            throw IllegalStateException("Param $SHARE_DOC_IDS should be provided")
        }
        requestUpButton()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // State collection starts only after creation has finished, so binding is already inflated
        // when the first state arrives.
        handleViewStates()

    }

    // Reacts to the share states emitted by the presenter
    fun handleViewStates() {
        // Collection runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            presenter.shareWithContactState.collect { data ->
                if(data == ShareWithContactState.EndCreateFlow) {
                    hideProgress()
                    endCreateFlow()

                } else if (data is ShareWithContactState.NotifyComplete) {
                    val errorMsgKey = data.errorMsgKey
                    // A present error key is shown as the message text exactly as received; the
                    // success wording is built only when it is null.
                    val msgToShow =  if (errorMsgKey != null) {
                        errorMsgKey
                    } else {
                        getSuccessMessage(data.docSize, data.messageSize,data.firstName)
                    }

                    notifyComplete(msgToShow)
                } else if (data is ShareWithContactState.ShowError) {
                    notifyError(data.msgKey)
                } else if (data ==  ShareWithContactState.ShowProgress) {
                    // Nothing here hides the bar. It is hidden again on EndCreateFlow or when the
                    // completion snackbar is shown.
                    showProgress()
                }
            }
        }
    }

    override fun createPresenter(): ShareWithContactPresenter {
        val intent = this.intent
        val docIds = intent.getStringArrayListExtra(SHARE_DOC_IDS)
        // A missing preference yields an empty string, so the presenter always receives a non-null
        // mail.
        val userMail = SharedPreferenceHelper.getString("dorbenorUSERMAIL", "") ?: ""
        return ShareWithContactPresenter(docIds!!, userMail, viewModel, this.lifecycleScope)
    }

    override fun hasFragments(): Boolean {
        return true
    }

    // Shows the result and closes the activity once the snackbar is dismissed
    fun notifyComplete(message: String) {
            Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT)
                .addCallback(object : Snackbar.Callback() {
                    // Runs for every dismissal event, whether timeout, swipe or replacement, so
                    // any of them closes the activity.
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        super.onDismissed(transientBottomBar, event)
                        finish()
                    }
                    override fun onShown(sb: Snackbar?) {
                        hideProgress()
                        super.onShown(sb)
                    }
                }).show()
    }

    // Picks a string by the document count and the conversation count. For example, docSize 3 and
    // messageSize 1 selects docs_shared_to_message with 3 and firstName. If either count is null,
    // its equality checks fail, so both null ends in the last branch with null arguments.
    fun getSuccessMessage(docSize: Int?, messageSize: Int?, firstName: String?): String {
        return if(docSize == 1  && messageSize == 1) {
            ResourceHelper.getFormatted(R.string.doc_shared_to_message, firstName)
        } else if(docSize == 1) {
            ResourceHelper.getFormatted(R.string.doc_shared_to_messages,messageSize)
        } else if(messageSize == 1) {
            ResourceHelper.getFormatted(R.string.docs_shared_to_message,docSize,firstName)
        } else {
            ResourceHelper.getFormatted(R.string.docs_shared_to_messages,docSize,messageSize)
        }
    }

    override fun initDependencies() {
        // Injects again through the same lazy component; the instance used by onCreate is reused.
        component.inject(this)
        super.initDependencies()
    }

    fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    fun notifyError(message: String) {
        Toast.makeText(this,message,Toast.LENGTH_LONG).show()
    }

    override fun getRootFragment(): Fragment {
        val docIds = intent.getStringArrayListExtra(SHARE_DOC_IDS)
        // The root fragment receives the same id list as the presenter.
        return ShareWithContactFragment.newInstance(docIds!!)
    }


    override fun onParticipantsFinalized(
        participants: List<ParticipantInviteInfo>,
        message: String?,
        converTitle: String?,
        withShareAction: Boolean,
    ) {
        // converTitle is force-unwrapped on both paths, so callers must pass a title even when one
        // is not shown.
        if (withShareAction) {
            presenter.onCreateAndShareFinalized(participants, message, converTitle!!)
        } else {
            presenter.onCreateFinalized(participants, message, converTitle!!)
        }

    }

    override fun navigateToCreateConversation(documentIds: List<String>) {
        // The back stack name matches the one endCreateFlow pops, so the whole create-conversation
        // branch can be removed in one call.
        navigateForResult(CreateConversationFragment.newInstance(documentIds),"CreateConversationFragment","INV_PARTI_BKSTACK_NAME")
    }

    override fun shareToConversations(message: String) {
        presenter.shareToConversations(message)
    }
    fun endCreateFlow() {
        // The pop is inclusive: the entry named INV_PARTI_BKSTACK_NAME and everything above it are
        // removed, returning to the screen below the create flow.
        supportFragmentManager.popBackStack("INV_PARTI_BKSTACK_NAME",
            FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onNavigating(intent: Intent): Boolean {
        // When the base class handles the navigation, this activity finishes so the user does not
        // return to the share screen.
        if (super.onNavigating(intent)) {
            finish()
            return true
        }
        return false
    }
    companion object {
        private const val SHARE_DOC_IDS = "SHARE_DOC_IDS"
        fun getIntent(context : Context, documentIds : List<String>): Intent {
            return Intent(context , ShareWithContactActivity::class.java).apply {
                // The list is copied into an ArrayList because the extra needs that type.
                putStringArrayListExtra(SHARE_DOC_IDS, ArrayList(documentIds))
            }
        }
    }
}
