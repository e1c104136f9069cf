/*
 * Opens the editor for one requested action inside ActionTaskRequestActivity and inherits the
 * editing screen from RequestedActionEditFragment. newInstance packs the action key and an
 * optional conversation id into the fragment arguments. createPresenter reads them back and builds
 * the presenter with the host activity's task component.
 */
package com.dorbenor.android.views.communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.dorbenor.android.presenters.communication.ActionTaskEditFragmentPresenter
import com.dorbenor.android.simpleimport.databinding.FragmentRequestActionEditFragmentBinding
import com.dorbenor.android.views.viewstate.BaseViewState

class ActionTaskEditFragment :
    RequestedActionEditFragment<ActionTaskEditFragmentPresenter.View, ActionTaskEditFragmentPresenter, BaseViewState<ActionTaskEditFragmentPresenter.View>, FragmentRequestActionEditFragmentBinding>(),
    ActionTaskEditFragmentPresenter.View {

    override fun createPresenter(): ActionTaskEditFragmentPresenter {
        val arguments = requireArguments()
        // A missing key fails fast here; the !! below can then only fail if null was stored under
        // it.
        if (!arguments.containsKey(ARG_REQUESTED_ACTION_KEY)) {
            throw IllegalStateException("Missing argument $ARG_REQUESTED_ACTION_KEY")
        }

        // May be null, since newInstance accepts a null conversation id and passes it on
        // unchanged.
        val conversationId = arguments.getString(ARG_CONVERSATION_ID)
        val requestedActionKey = arguments.getString(ARG_REQUESTED_ACTION_KEY)!!
        // The host must be an ActionTaskRequestActivity, otherwise this cast throws
        // ClassCastException.
        val component = (activity as ActionTaskRequestActivity).taskComponent
        return ActionTaskEditFragmentPresenter(conversationId, requestedActionKey, component)
    }

    override fun createViewState(): BaseViewState<ActionTaskEditFragmentPresenter.View> {
        return BaseViewState()
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRequestActionEditFragmentBinding {
        return FragmentRequestActionEditFragmentBinding.inflate(inflater, container, false)
    }

    override fun getTagName(): String {
        return TAG
    }

    companion object {
        const val TAG = "ActionTaskEditFragment"
        private const val ARG_CONVERSATION_ID = "ARG_CONVERSATION_ID"
        private const val ARG_REQUESTED_ACTION_KEY = "ARG_REQUESTED_ACTION_KEY"

        /**
         * Build the fragment through this factory so that the argument names it writes match the
         * ones createPresenter reads.
         */
        fun newInstance(requestedActionKey: String, conversationId: String?): ActionTaskEditFragment {
            val fragment = ActionTaskEditFragment()

            val args = Bundle()
            args.putString(ARG_CONVERSATION_ID, conversationId)
            args.putString(ARG_REQUESTED_ACTION_KEY, requestedActionKey)
            fragment.arguments = args
            return fragment
        }
    }
}
