/*
 * Shows a company's conversations as a titled list section and reacts to a presenter's state
 * stream. Once the view is created, a coroutine on the given lifecycle scope collects that stream,
 * and handleCompanyConvStates routes each state to list display, navigation, a dialog or the
 * optional listener. List taps are handed back to the presenter by index rather than handled here.
 * The adapter reference is the only state kept, so later list updates can reuse the adapter
 * already attached.
 */
package com.dorbenor.android.views.companies

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.communication.CompanyConversationsAdapter
import com.dorbenor.android.views.communication.ConversationListActivity
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyConversationPresenter
import io.dorbenor.shared.domain.dtos.communication.ExpirationInformation
import kotlinx.coroutines.launch

class CompanyConversationsView(
        context: Context,
        tintColor: String?,
        private val companyConvPresenter: CompanyConversationPresenter,
        private val lifecycleScope: LifecycleCoroutineScope,
        private val eventListener: BaseCompanyAssociatedElementsView.CompanyAssociatedViewsListener?
) : BaseCompanyAssociatedElementsView(context, tintColor, companyConvPresenter, lifecycleScope) {

    /**
     * Null until the first showConversations call; compared with the RecyclerView's current
     * adapter to choose between refreshing and rebuilding.
     */
    private var communicationListAdapter: CompanyConversationsAdapter? = null

    override fun onViewCreated() {
        // Collecting suspends, so it runs in its own coroutine until the lifecycle scope ends, and
        // the base setup below goes on without waiting.
        lifecycleScope.launch {
            companyConvPresenter.companyConversationState.collect {
                handleCompanyConvStates(it)
            }
        }

        super.onViewCreated()
    }

    override fun navigateToAllItemsScreen(companyId: String, companyName: String?) {
        // The intent is built with the application context but started from the view's context;
        // the extras carry the company id and a possibly null name.
        val intent = Intent(DorbenorApplication.appContext, ConversationListActivity::class.java)
        intent.putExtra("PARAMETER_COMPANY_ID", companyId)
        intent.putExtra("PARAMETER_COMPANY_NAME", companyName)
        context.startActivity(intent)
    }

    fun showConversations(conversationsSize: Int, conversations: List<ConversationWrapper>?) {
        // The count comes from the state, not from the list, so the title can differ from the rows
        // shown, e.g. 12 in the title with 5 rows.
        binding.sectionTitle.text = resources.getString(R.string.conversations_title_count).format(conversationsSize)
        setVisibility(View.VISIBLE)
        // Refreshes in place only when this adapter is the one attached; otherwise a new adapter
        // is built with the current token and list.
        if (communicationListAdapter != null && binding.recyclerView.adapter == communicationListAdapter) {
            communicationListAdapter?.notifyDataSetChanged(conversations)
        } else {
            communicationListAdapter = CompanyConversationsAdapter(AndroidLoggedInUserProvider.getToken(), conversations)
            // The layout manager and adapter are set in a posted task, so they are attached on a
            // later pass of the message queue, not within this call.
            binding.recyclerView.post {
                binding.recyclerView.layoutManager = LinearLayoutManager(context)
                binding.recyclerView.adapter = communicationListAdapter
            }
        }
    }

    override fun onItemClick(selectedIndex: Int) {
        // A null adapter or an index with no item means the click is ignored.
        communicationListAdapter?.getItem(selectedIndex)?.let {
            companyConvPresenter.onConversationClick(it)
        }
    }

    fun navigateToConversation(conversationId: String) {
        val injectableProvider = DorbenorApplication.instance.component.getInjectableProvider()
        // Both trailing arguments are passed as null.
        val convDetailActivityIntent = injectableProvider.getConvDetailActivityIntent(context, conversationId, null, null)
        context.startActivity(convDetailActivityIntent)
    }

    fun showExpiredConversationInfo(expirationInformation: ExpirationInformation?) {
        MaterialDialog(context).apply {
            title(R.string.expired_conv_dialog_title)
            // Falls back to the generic expired text when there is no information or no text.
            message(text = expirationInformation?.expirationText ?: ResourceHelper.get(R.string.conversation_has_expired))
            positiveButton(res = R.string.ok_action)
            show()
        }
    }

    fun  handleCompanyConvStates(companyConversationState: CompanyConversationPresenter.CompanyConversationState?) {
        // Each state subtype plus null is covered; the two listener-bound states are dropped when
        // no listener was passed.
        when (companyConversationState) {
            is CompanyConversationPresenter.CompanyConversationState.NavigateToConversation ->
                navigateToConversation(companyConversationState.conversation.id)

            is CompanyConversationPresenter.CompanyConversationState.ShowConversations ->
                showConversations(companyConversationState.conversationsSize, companyConversationState.conversations)

            is CompanyConversationPresenter.CompanyConversationState.ShowExpiredConversationInfo ->
                showExpiredConversationInfo(companyConversationState.expirationInformation)

            is CompanyConversationPresenter.CompanyConversationState.ShowProcessNotActive ->
                eventListener?.showVerifyEmailWarning()

            is CompanyConversationPresenter.CompanyConversationState.ProcessInvitation ->
                eventListener?.processInvitation(companyConversationState.token)

            null -> {}
        }
    }
}
