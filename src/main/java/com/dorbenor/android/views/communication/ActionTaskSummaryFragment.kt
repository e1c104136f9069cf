/*
 * Forms the summary step of the action task flow. newInstance stores the action as JSON plus a
 * branding company id in the fragment arguments. The presenter is built from the hosting
 * ActionTaskRequestActivity's taskComponent. navigateToEdit and navigateToSignature push the edit
 * or signature fragment on top of this one in root_content and switch the activity's home button,
 * so back navigation returns to this summary.
 */
package com.dorbenor.android.views.communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentTransaction

import com.dorbenor.android.presenters.communication.ActionTaskSummaryFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentRequestActionSummaryBinding
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.views.viewstate.RequestActionSummaryFragmentViewState
import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.serialization.ObjectMapper

class ActionTaskSummaryFragment :
    RequestActionSummaryFragment<ActionTaskSummaryFragmentPresenter.View, ActionTaskSummaryFragmentPresenter, RequestActionSummaryFragmentViewState<ActionTaskSummaryFragmentPresenter.View>, FragmentRequestActionSummaryBinding>(),
    ActionTaskSummaryFragmentPresenter.View {

    companion object {
        /**
         * Arguments live in a Bundle so they survive fragment recreation. The action is encoded
         * with the same ActionDescriptionDTO serializer the activity uses for its intent.
         */
        fun newInstance(action: ActionDescriptionDTO, brandingCompanyId: String): ActionTaskSummaryFragment {
            val args = Bundle()
            val actionParamJson = ObjectMapper.jsonConfig.encodeToString(ActionDescriptionDTO.serializer(), action)
            args.putString("ARG_ACTION", actionParamJson)
            args.putString("ARG_BRANDING_COMPANY_ID", brandingCompanyId)
            val fragment = ActionTaskSummaryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Throws ClassCastException unless hosted by ActionTaskRequestActivity, which owns
     * taskComponent.
     */
    override fun createPresenter(): ActionTaskSummaryFragmentPresenter =
        ActionTaskSummaryFragmentPresenter((activity as ActionTaskRequestActivity).taskComponent)

    override fun createViewState(): RequestActionSummaryFragmentViewState<ActionTaskSummaryFragmentPresenter.View> = RequestActionSummaryFragmentViewState()
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRequestActionSummaryBinding =
            FragmentRequestActionSummaryBinding.inflate(inflater, container, false)

    override fun navigateToEdit(requestedAction: RequestedAction, conversationId: String?, company: Company?) {
        onSaveInstanceState(Bundle()) // saves the summary state before the edit fragment is shown
        // The edit fragment receives only the requested action's key and the conversation id,
        // which may be null.
        val editFragment = ActionTaskEditFragment.newInstance(requestedAction.key, conversationId)
        // When the fragment is detached, the whole navigation is skipped, including the home
        // button change.
        activity?.let {
            // add rather than replace keeps the summary fragment alive underneath, and the back
            // stack entry lets a back press pop the edit fragment to reveal the summary again.
            it.supportFragmentManager
                .beginTransaction()
                .add(R.id.root_content, editFragment, editFragment.tag)
                .show(editFragment)
                .addToBackStack("ReqActSumFrgBackStack")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit()
            activityInteractor.setHomeButtonAsBack(company?.getPrimaryColor())
        }
    }

    /**
     * Uses the same push pattern and back stack name as navigateToEdit, but turns the home button
     * into a cancel action instead of back.
     */
    override fun navigateToSignature(company: Company?) {
        val signatureFragment = ActionTaskSignatureFragment.newInstance()
        activity?.let {
            it.supportFragmentManager
                .beginTransaction()
                .add(R.id.root_content, signatureFragment, signatureFragment.tag)
                .show(signatureFragment)
                .addToBackStack("ReqActSumFrgBackStack")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit()
            activityInteractor.setHomeButtonAsCancel(company?.getPrimaryColor())
        }
    }

    override fun getTagName(): String = "ActionTaskSummaryFragment"
}
