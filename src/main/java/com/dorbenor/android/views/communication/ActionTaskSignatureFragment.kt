/*
 * Supplies the signature step's parts to RequestActionSignatureFragment: a presenter built from
 * the hosting ActionTaskRequestActivity's taskComponent, a fresh SignatureFragmentViewState, the
 * inflated signature layout binding, and the tag used to find it.
 */
package com.dorbenor.android.views.communication

import android.view.LayoutInflater
import android.view.ViewGroup

import com.dorbenor.android.presenters.communication.ActionTaskSignatureFragmentPresenter
import com.dorbenor.android.simpleimport.databinding.FragmentSignatureStepBinding
import com.dorbenor.android.views.viewstate.SignatureFragmentViewState

class ActionTaskSignatureFragment :
    RequestActionSignatureFragment<ActionTaskSignatureFragmentPresenter.View, ActionTaskSignatureFragmentPresenter, SignatureFragmentViewState<ActionTaskSignatureFragmentPresenter.View>, FragmentSignatureStepBinding>(),
    ActionTaskSignatureFragmentPresenter.View {

    companion object {
        fun newInstance() : ActionTaskSignatureFragment = ActionTaskSignatureFragment()
    }

    /**
     * The cast throws ClassCastException unless the fragment is attached to
     * ActionTaskRequestActivity, whose taskComponent must already be built in its onCreate.
     */
    override fun createPresenter(): ActionTaskSignatureFragmentPresenter =
        ActionTaskSignatureFragmentPresenter((activity as ActionTaskRequestActivity).taskComponent)

    override fun createViewState(): SignatureFragmentViewState<ActionTaskSignatureFragmentPresenter.View> = SignatureFragmentViewState()
    /**
     * attachToParent is false because the fragment framework adds the returned root view to the
     * container itself.
     */
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSignatureStepBinding =
            FragmentSignatureStepBinding.inflate(inflater, container, false)
    override fun getTagName(): String = "ActionTaskSignatureFragment"
}
