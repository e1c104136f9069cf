/*
 * Starts fetching a conversation as soon as the presenter is built, then, once a lifecycle owner
 * attaches, turns each fetch state from the view model into view actions. A missing conversation
 * shows a toast, and an error dismisses the view. A loaded conversation dismisses the view if it
 * has expired and then applies colours. Branding uses the view model's conversation company,
 * falling back to default colours when there is none.
 */
package com.dorbenor.android.presenters.communication

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dorbenor.android.conversation.presentation.ActionResultSummaryViewModel
import com.dorbenor.android.conversation.presentation.ActionResultSummaryViewModel.FetchConversationState
import com.dorbenor.android.presenters.BrandedPresenter
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation

class ActionResultSummaryActivityPresenter(conversationId: String, val viewModel: ActionResultSummaryViewModel) :
    BrandedPresenter<ActionResultSummaryActivityPresenter.View>() {

    interface View : MvpDorbenorView {
        fun setBrandedColor(company: Company)
        fun setDefaultColor()
        fun dismiss()
        fun showConversationDeletedToast()
    }

    init {
        // The fetch begins before any view or lifecycle owner is attached, so its results reach
        // the view only after onLifeCycleOwnerAttach registers the observer.
        viewModel.getConversation(conversationId)
    }

    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        viewModel.getConversationState().observe(lifecycleOwner, Observer { fetchConversationState ->
            onConversationStateChange(fetchConversationState)
        })
    }

    fun getPresentationModeForDeletedConversation(): ConversationPresentation? {
       return viewModel.conversationDTO?.presentation
    }

    override fun getBrandingCompany(): Company? {
        return viewModel.conversationCompany
    }

    fun onConversationStateChange(state: FetchConversationState) {
        ifViewAttached { view ->
            if (state is FetchConversationState.NotFound) {
                view.showConversationDeletedToast()
            } else if (state is FetchConversationState.ShowError) {
                view.dismiss()
            } else if (state is FetchConversationState.Loaded) {

                // conversationHelper is force-unwrapped, so a Loaded state must only arrive after
                // it is set; otherwise this throws a NullPointerException.
                if(viewModel.conversationHelper!!.isExpired()){
                   view.dismiss()
                }
                // Colours are still applied even when the expired branch has just dismissed the
                // view.
                updateConversationColor()
            }
        }
    }

    fun updateConversationColor() {
        ifViewAttached { view ->
            val color = getBrandingCompany()
            when {
                color == null -> {
                    view.setDefaultColor()
                }
                else -> {
                    view.setBrandedColor(color)
                }
            }
        }
    }


}
