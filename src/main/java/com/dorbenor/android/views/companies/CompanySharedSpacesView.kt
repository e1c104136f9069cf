/*
 * Shows a company's shared spaces as a titled list and turns each state from the presenter into
 * one UI action. onViewCreated subscribes to the presenter's companySharedSpaceState flow, and
 * handleCompanySharedState routes each state. A state can render the list, open a conversation,
 * show an expiry dialog, or go to eventListener for the email warning and invitation handling.
 * Item taps do not navigate directly. They pass the tapped conversation to the presenter's
 * onSharedSpaceClick.
 */
package com.dorbenor.android.views.companies

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.communication.CompanyConversationsAdapter
import com.dorbenor.android.views.sharedspaces.SharedSpacesActivity
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanySharedSpacesPresenter

import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ExpirationInformation

import kotlinx.coroutines.launch

class CompanySharedSpacesView(
    context: Context,
    tintColor: String?,
    val companySharedSpacePresenter: CompanySharedSpacesPresenter,
    val lifecycleScope: LifecycleCoroutineScope,
    val eventListener: BaseCompanyAssociatedElementsView.CompanyAssociatedViewsListener?,
) :
    BaseCompanyAssociatedElementsView(
        context,
        tintColor,
        companySharedSpacePresenter,
        lifecycleScope
    ) {

    /**
     * Null until the first showSharedSpaces call. After that it is reused for later list updates
     * as long as it is the adapter attached to the recycler view.
     */
    private var communicationListAdapter: CompanyConversationsAdapter? = null

    override fun onViewCreated() {
        // The flow is collected in lifecycleScope, so the collection stops when that scope is
        // cancelled. It is launched before super.onViewCreated(), so the subscription exists
        // before the base setup runs.
        lifecycleScope.launch {
            companySharedSpacePresenter.companySharedSpaceState.collect {
                handleCompanySharedState(it)
            }
        }
        super.onViewCreated()
    }

    fun showSharedSpaces(sharedSpacesSize: Int, sharedSpaces: List<ConversationWrapper>) {
        with(binding) {
            // The count comes in separately from the list and fills the title's format argument; a
            // count of 3 puts 3 into the shared_spaces_title_count string.
            sectionTitle.text = resources.getString(R.string.shared_spaces_title_count).format(sharedSpacesSize)
            setVisibility(View.VISIBLE)
            // Updating in place only happens when the stored adapter is the one the recycler view
            // holds; any other case builds a new adapter with the current user token.
            if (communicationListAdapter != null && binding.recyclerView.adapter == communicationListAdapter) {
                communicationListAdapter?.notifyDataSetChanged(sharedSpaces)
            } else {
                communicationListAdapter = CompanyConversationsAdapter(AndroidLoggedInUserProvider.getToken(), sharedSpaces)
                // The layout manager and adapter are set inside post, so they take effect on a
                // later pass of the view's message queue, not during this call.
                binding.recyclerView.post {
                    binding.recyclerView.layoutManager = LinearLayoutManager(context)
                    binding.recyclerView.adapter = communicationListAdapter
                }
            }
        }
    }

    override fun onItemClick(selectedIndex: Int) {
        // If no adapter exists yet, conversation is null and the tap is ignored.
        val conversation = communicationListAdapter?.getItem(selectedIndex)
        conversation?.let { companySharedSpacePresenter.onSharedSpaceClick(it) }
    }

    fun navigateToSharedSpace(conversationId: String) {
        // context!! throws if the view has no context at this point.
        val conversationIntent =
            DorbenorApplication.instance.component.injectableProvider.getConvDetailActivityIntent(
                context!!,
                conversationId,
                presentationTypeOnLoad = ConversationPresentation.DORBENOR_SPACE
            )
        context.startActivity(conversationIntent)
    }

    fun showExpiredSpaceInfo(expirationInformation: ExpirationInformation) {
        MaterialDialog(context).show {
            title(R.string.expired_space_dialog_title)
            message(text = expirationInformation.expirationText)
            positiveButton(R.string.ok_action)
        }
    }

    override fun navigateToAllItemsScreen(companyId: String, companyName: String?) {
       // The intent is built from the application context but started from this view's context. A
       // null companyName is still put as an extra.
       Intent(DorbenorApplication.appContext, SharedSpacesActivity::class.java).apply {
            putExtra("PARAMETER_COMPANY_ID", companyId)
            putExtra("PARAMETER_COMPANY_NAME", companyName)
            context.startActivity(this)
        }
    }

    fun handleCompanySharedState(state: CompanySharedSpacesPresenter.CompanySharedSpaceState) {
        // Each listed state maps to exactly one action. The two states handled by eventListener
        // are silently dropped when no listener was supplied.
        when (state) {
            is CompanySharedSpacesPresenter.CompanySharedSpaceState.NavigateToSharedSpace -> navigateToSharedSpace(state.conversation.id)
            is CompanySharedSpacesPresenter.CompanySharedSpaceState.ShowProcessNotActive -> eventListener?.showVerifyEmailWarning()
            is CompanySharedSpacesPresenter.CompanySharedSpaceState.ShowSharedSpaces -> showSharedSpaces(state.sharedSpacesSize, state.sharedSpaces)
            is CompanySharedSpacesPresenter.CompanySharedSpaceState.ShowExpiredSpaceInfo -> showExpiredSpaceInfo(state.expirationInformation)
            is CompanySharedSpacesPresenter.CompanySharedSpaceState.ProcessInvitation -> eventListener?.processInvitation(state.token)
        }
    }
}
