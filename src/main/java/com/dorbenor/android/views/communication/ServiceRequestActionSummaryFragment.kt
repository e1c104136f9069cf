/*
 * Summary step of the service flow. Its arguments carry the service id, the service document id
 * and an optional branding company id. The presenter is built from the two ids plus the host
 * activity's ServiceTaskComponent. From here the user goes to the edit step or the signature step.
 * Each is added over root_content on the "ReqActSumFrgBackStack" back stack, so popping returns to
 * this summary. Each also reconfigures the action bar home button, as back for edit and as cancel
 * for signature, with the company's primary color when a company is given.
 */
package com.dorbenor.android.views.communication

import android.os.Bundle
import androidx.fragment.app.FragmentTransaction

import com.dorbenor.android.presenters.communication.ServiceRequestActionSummaryFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentRequestActionWizardBinding
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.views.viewstate.RequestActionSummaryFragmentViewState
import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction

class ServiceRequestActionSummaryFragment : RequestActionSummaryFragment<ServiceRequestActionSummaryFragmentPresenter.View, ServiceRequestActionSummaryFragmentPresenter, RequestActionSummaryFragmentViewState<ServiceRequestActionSummaryFragmentPresenter.View>, FragmentRequestActionWizardBinding>(), ServiceRequestActionSummaryFragmentPresenter.View {


    companion object {
        private const val ARG_SERVICE_ID = "ARG_SERVICE_ID"
        private const val ARG_SERVICE_DOC_ID = "ARG_SERVICE_DOC_ID"
        private const val ARG_BRANDING_COMPANY_ID = "ARG_BRANDING_COMPANY_ID"

        /**
         * brandingCompanyId may be null; the bundle then stores a null value under that key.
         */
        fun newInstance(serviceId: String, serviceDocId: String, brandingCompanyId: String?) =
            ServiceRequestActionSummaryFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_SERVICE_ID, serviceId)
                    putString(ARG_SERVICE_DOC_ID, serviceDocId)
                    putString(ARG_BRANDING_COMPANY_ID, brandingCompanyId)
                }
            }
    }

    override fun createPresenter(): ServiceRequestActionSummaryFragmentPresenter =
        with(requireArguments()) {
            // The check covers only key presence, so it catches fragments not built through
            // newInstance. A key stored with a null value passes and fails at the following !!
            // instead.
            if (!containsKey(ARG_SERVICE_ID) || !containsKey(ARG_SERVICE_DOC_ID)) throw IllegalStateException("Param ARG_SERVICE_ID && ARG_SERVICE_DOC_ID should be provided")
            ServiceRequestActionSummaryFragmentPresenter(getString(ARG_SERVICE_ID)!!, getString(
                ARG_SERVICE_DOC_ID)!!, (activity as ServiceRequestActionActivity).taskComponent
            )
        }

    override fun createViewState(): RequestActionSummaryFragmentViewState<ServiceRequestActionSummaryFragmentPresenter.View> = RequestActionSummaryFragmentViewState()

    override fun navigateToEdit(requestedAction: RequestedAction, conversationId: String?, company: Company?) {
        onSaveInstanceState(Bundle())
        ServiceRequestedActionEditFragment.newInstance(requestedAction.key, conversationId).let { newFragment ->
            activity?.let {
                // add rather than replace keeps this summary attached underneath, so popping the
                // back stack shows it again without recreating it.
                it.supportFragmentManager.beginTransaction()
                    .add(R.id.root_content, newFragment, newFragment.tag).show(newFragment)
                    .addToBackStack("ReqActSumFrgBackStack")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit()
                // A null company passes a null color through to the interactor.
                activityInteractor.setHomeButtonAsBack(company?.getPrimaryColor())
            }
        }
    }

    override fun navigateToSignature(company: Company?) {
        ServiceRequestActionSignatureFragment.newInstance().let { newFragment ->
            activity?.let {
                it.supportFragmentManager.beginTransaction()
                    .add(R.id.root_content, newFragment, newFragment.tag).show(newFragment)
                    .addToBackStack("ReqActSumFrgBackStack")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .commit()
                // Cancel instead of back, because leaving the signature step is reported to the
                // activity as a dismissal (onSignatureDismissed).
                activityInteractor.setHomeButtonAsCancel(company?.getPrimaryColor())
            }
        }
    }

    /**
     * The activity finds this fragment by this same literal in onEditCancelled and
     * onSignatureDismissed, so the strings must stay identical.
     */
    override fun getTagName(): String {
        return "ServiceRequestActionSummaryFragment"
    }
}
