/*
 * Edit step for a single requested action in the service flow. Its arguments carry the requested
 * action key, which is required, and a conversation id, which is optional. The presenter is built
 * from both plus the host activity's ServiceTaskComponent, and the layout is inflated through view
 * binding. Like the other steps, only ServiceRequestActionActivity can host it.
 */
package com.dorbenor.android.views.communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import com.dorbenor.android.presenters.communication.ServiceRequestedActionEditFragmentPresenter
import com.dorbenor.android.simpleimport.databinding.FragmentRequestActionEditFragmentBinding
import com.dorbenor.android.views.viewstate.BaseViewState

class ServiceRequestedActionEditFragment : RequestedActionEditFragment<ServiceRequestedActionEditFragmentPresenter.View, ServiceRequestedActionEditFragmentPresenter, BaseViewState<ServiceRequestedActionEditFragmentPresenter.View>, FragmentRequestActionEditFragmentBinding>(), ServiceRequestedActionEditFragmentPresenter.View {
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRequestActionEditFragmentBinding {
        return FragmentRequestActionEditFragmentBinding.inflate(inflater, container, false)
    }

    companion object {
        private const val ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID"
        private const val ARG_REQUESTED_ACTION_KEY = "ARG_REQUESTED_ACTION_KEY"

        /**
         * conversationId is stored even when null, and the presenter then receives null.
         */
        fun newInstance(requestedActionKey: String, conversationId: String?) =
            ServiceRequestedActionEditFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CONVERSATION_ID, conversationId)
                    putString(ARG_REQUESTED_ACTION_KEY, requestedActionKey)
                }
            }
    }

    override fun createPresenter(): ServiceRequestedActionEditFragmentPresenter =
        with(requireArguments()) {
            // Only the action key is required; getString returns null for an absent conversation
            // id, which the presenter accepts.
            if (!containsKey(ARG_REQUESTED_ACTION_KEY)) throw IllegalStateException("Param ARG_REQUESTED_ACTION_KEY should be provided")
            ServiceRequestedActionEditFragmentPresenter(
                getString(ARG_CONVERSATION_ID),
                getString(ARG_REQUESTED_ACTION_KEY)!!,
                (activity as ServiceRequestActionActivity).taskComponent
            )
        }

    override fun createViewState(): BaseViewState<ServiceRequestedActionEditFragmentPresenter.View> = BaseViewState()

    /**
     * Fixed tag for this step; the summary currently adds it using the fragment's own tag property
     * instead.
     */
    override fun getTagName(): String = "ServiceRequestedActionEditFragment"
}
