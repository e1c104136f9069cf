/*
 * Hosts the service-task wizard step, building its presenter from fragment arguments and the host
 * activity's task component. The presenter then calls back into this view to open document
 * selection, push the summary or signature screens, or ask whether to leave the task. Create it
 * through newInstance, because createPresenter fails without both ids. It must also run inside
 * ServiceRequestActionActivity, because the activity is cast to that type.
 */
package com.dorbenor.android.views.communication

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.communication.ServiceTaskWizardFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentRequestActionWizardBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.views.viewstate.RequestActionWizardFragmentViewState
import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute

class ServiceTaskWizardFragment : RequestActionWizardFragment<ServiceTaskWizardFragmentPresenter.View, ServiceTaskWizardFragmentPresenter, RequestActionWizardFragmentViewState<ServiceTaskWizardFragmentPresenter.View>, FragmentRequestActionWizardBinding>(), ServiceTaskWizardFragmentPresenter.View {

    override fun getTagName(): String = "ServiceTaskWizardFragment"

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRequestActionWizardBinding {
        return FragmentRequestActionWizardBinding.inflate(inflater, container, false)
    }

    override fun createPresenter(): ServiceTaskWizardFragmentPresenter {
        // Both argument keys are checked up front so a wrongly created fragment fails with a clear
        // message. A key that is present but holds null still throws at the !! below.
        if (!requireArguments().containsKey("ARG_SERVICE_ID") || !requireArguments().containsKey("ARG_SERVICE_DOCUMENT_ID")) {
            throw IllegalStateException("Param ARG_SERVICE_ID && ARG_SERVICE_DOCUMENT_ID should be provided")
        }

        return ServiceTaskWizardFragmentPresenter(
                serviceId = requireArguments().getString("ARG_SERVICE_ID")!!,
                serviceDocumentId = requireArguments().getString("ARG_SERVICE_DOCUMENT_ID")!!,
                taskComponent = (activity as ServiceRequestActionActivity).taskComponent
        )
    }

    override fun createViewState(): RequestActionWizardFragmentViewState<ServiceTaskWizardFragmentPresenter.View> {
        return RequestActionWizardFragmentViewState()
    }

    override fun notifySavedResultsLoaded() {

    }

    override fun initiateDocumentSelection(identifier: String,
                                           brandingCompanyId: String?,
                                           title: String,
                                           stepIndex: Int,
                                           subTitle: String?,
                                           isMultiSelectionAllowed: Boolean,
                                           isSelectionMandatory: Boolean,
                                           preSelectedDocIds: List<String>?) {
        // The picked document ids come back through docSelectionLauncher's result callback, not
        // through a return value here.
        val intent = SelectDocumentOptionsActivity.getIntent(
                requireContext(),
                null,
                identifier,
                brandingCompanyId,
                title,
                stepIndex,
                subTitle,
                isMultiSelectionAllowed,
                isSelectionMandatory,
                preSelectedDocIds)
        docSelectionLauncher.launch(intent)
    }

    override fun navigateToSummary(serviceId: String, serviceDocumentId: String, brandingCompanyId: String?, results: BaseComposedAttribute?) {
        val rsSumFragment = ServiceRequestActionSummaryFragment.newInstance(serviceId, serviceDocumentId, brandingCompanyId)
        // Summary and signature screens are both pushed with the same "REQUEST_ACTION_FRGS" key,
        // so their results arrive under one key.
        activityInteractor.navigateForResult(rsSumFragment, "REQUEST_ACTION_FRGS")
    }

    override fun navigateToSignature() {
        val signatureFragment = ServiceRequestActionSignatureFragment.newInstance()
        activityInteractor.navigateForResult(signatureFragment, "REQUEST_ACTION_FRGS")

    }

    override fun confirmLeavingTask(brandingCompany: Company?) {
        // The positive button uses the branding company's interaction color when the company and
        // its color code are non-null. Otherwise it falls back to colorPrimary.
        val interactionColor = brandingCompany?.interactionColorCode?.let { ColorUtil.parseColor(it, false) }
                ?: ResourceHelper.getColor(R.color.colorPrimary)
        MaterialDialog(requireContext()).apply {
            title(R.string.confirm_leaving_task_title)
            message(R.string.confirm_leaving_task_summary_desc)
            // Only the positive button reaches the presenter. The negative button just closes the
            // dialog and leaves the wizard where it was.
            positiveButton(R.string.leave_task_yes) {
                presenter.onLeavingConfirmed()

            }
            negativeButton(R.string.leave_task_no)
            // Button colors are set in the onShow callback, so they are applied once the dialog is
            // actually displayed.
            onShow {
                it.getActionButton(WhichButton.POSITIVE).updateTextColor(interactionColor)
                it.getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
            }
        }.show()
    }

    companion object {

        fun newInstance(
                serviceId: String,
                serviceDocumentId: String
        ): ServiceTaskWizardFragment {
            val b = Bundle()
            // These keys must match the ones createPresenter checks and reads.
            b.putString("ARG_SERVICE_DOCUMENT_ID", serviceDocumentId)
            b.putString("ARG_SERVICE_ID", serviceId)
            val serviceStartFragment = ServiceTaskWizardFragment()
            serviceStartFragment.arguments = b
            return serviceStartFragment
        }
    }
}
