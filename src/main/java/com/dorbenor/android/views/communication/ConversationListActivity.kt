/*
 * Hosts the conversation list screen and owns the Dagger ConversationComponent that its fragments
 * reach through ConversationComponentProvider, as the custom-attribute fragment does in onAttach.
 * The component is built on first use from the application component plus the conversation and
 * document modules, whether that first use is initDependencies or a fragment's attach. The root
 * fragment is picked from the intent extras.
 */
package com.dorbenor.android.views.communication

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.ConversationComponent
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.components.DaggerConversationComponent
import com.dorbenor.android.conversation.module.ConversationModule
import com.dorbenor.android.modules.document.DocumentModule
import com.dorbenor.android.presenters.documents.ConversationListActivityPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.BaseActivityInteractor
import com.dorbenor.android.views.BaseFragmentInteractor

class ConversationListActivity : BaseActivityInteractor<ConversationListActivityPresenter>(), ConversationComponentProvider {

    /**
     * lazy builds the component once per activity instance, so the activity and all its fragments
     * share the same graph.
     */
    val component: ConversationComponent by lazy {
        DaggerConversationComponent
            .builder()
            .dorbenorAppComponent(DorbenorApplication.instance.component)
            .viewModel(ConversationModule.ViewModel(this))
            .viewModel(DocumentModule.ViewModel(this))
            .misc(DocumentModule.Misc())
            .build()
    }

    override fun provideConversationComponent() = component

    override fun hasFragments() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversation_list)
        requestUpButton()
    }

    override fun initDependencies() {
        super.initDependencies()
        // The activity's own fields are injected after the base class sets up its dependencies.
        component.inject(this)
    }

    override fun createPresenter() = ConversationListActivityPresenter(lifecycleScope)

    override fun getRootFragment(): BaseFragmentInteractor<*, *> {
        // With PARAMETER_COMPANY_ID set, the list is scoped to that company, and its name may be
        // null. Without the id, the unscoped list is shown and any name is ignored.
        return intent?.getStringExtra("PARAMETER_COMPANY_ID")?.let { companyId ->
            ConversationListFragment.newInstanceForCompany(
                companyId,
                intent?.getStringExtra("PARAMETER_COMPANY_NAME")
            )
        } ?: ConversationListFragment.newInstance()
    }

    override fun onNavigating(intent: Intent): Boolean {
        // When the base class reports that it handled the navigation, this activity finishes and
        // reports true. Otherwise it stays open and returns false.
        if (super.onNavigating(intent)) {
            finish()
            return true
        }
        return false
    }

}
