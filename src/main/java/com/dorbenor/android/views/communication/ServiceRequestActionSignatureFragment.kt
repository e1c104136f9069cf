/*
 * Signature step of the service flow. It inflates its layout through view binding and builds its
 * presenter only from the ServiceTaskComponent owned by the host activity. The cast in
 * createPresenter means only ServiceRequestActionActivity can host it; any other host throws
 * ClassCastException.
 */
package com.dorbenor.android.views.communication

import android.view.LayoutInflater
import android.view.ViewGroup

import com.dorbenor.android.components.ServiceTaskComponent
import com.dorbenor.android.presenters.communication.ServiceRequestActionSignatureFragmentPresenter
import com.dorbenor.android.simpleimport.databinding.FragmentSignatureStepBinding
import com.dorbenor.android.views.viewstate.SignatureFragmentViewState

class ServiceRequestActionSignatureFragment : RequestActionSignatureFragment<ServiceRequestActionSignatureFragmentPresenter.View, ServiceRequestActionSignatureFragmentPresenter, SignatureFragmentViewState<ServiceRequestActionSignatureFragmentPresenter.View>, FragmentSignatureStepBinding>(), ServiceRequestActionSignatureFragmentPresenter.View {
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSignatureStepBinding {
        return FragmentSignatureStepBinding.inflate(inflater, container, false)
    }

    override fun createPresenter(): ServiceRequestActionSignatureFragmentPresenter {
        // The activity assigns taskComponent in onCreate before calling super, so it is set by the
        // time this runs.
        val taskComponent: ServiceTaskComponent = (activity as ServiceRequestActionActivity).taskComponent
        return ServiceRequestActionSignatureFragmentPresenter(taskComponent)
    }

    override fun createViewState(): SignatureFragmentViewState<ServiceRequestActionSignatureFragmentPresenter.View> = SignatureFragmentViewState()

    companion object {
        // Takes no arguments because the presenter gets everything from the shared component.
        fun newInstance() = ServiceRequestActionSignatureFragment()
    }

    override fun getTagName(): String = "ServiceRequestActionSignatureFragment"
}
