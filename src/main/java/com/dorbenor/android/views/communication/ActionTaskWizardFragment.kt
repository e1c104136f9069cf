/*
 * Hosts one step-by-step wizard for an action task and serves as its presenter's view. The
 * presenter is built from the action JSON that newInstance stores in the arguments and from the
 * host activity's task component, so the fragment must be created through newInstance and hosted
 * by ActionTaskRequestActivity. The presenter then drives the flow by calling back here: document
 * selection is started through docSelectionLauncher, the summary and signature steps are pushed
 * through activityInteractor under one request key, and leaving the task goes through a
 * confirmation dialog that reports back to the presenter.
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
import com.dorbenor.android.presenters.communication.ActionTaskWizardFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentRequestActionWizardBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.views.viewstate.RequestActionWizardFragmentViewState
import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.serialization.ObjectMapper

import kotlinx.serialization.encodeToString

class ActionTaskWizardFragment :
    RequestActionWizardFragment<
            ActionTaskWizardFragmentPresenter.View,
            ActionTaskWizardFragmentPresenter,
            RequestActionWizardFragmentViewState<ActionTaskWizardFragmentPresenter.View>,
            FragmentRequestActionWizardBinding>(),
    ActionTaskWizardFragmentPresenter.View {

    companion object {
        /**
         * The action travels as a JSON string under ARG_ACTION, the same key createPresenter
         * decodes; the company ID is stored next to it under its own key.
         */
        fun newInstance(action: ActionDescriptionDTO, companyId: String) = ActionTaskWizardFragment().apply {
            arguments = Bundle().apply {
                putString("ARG_ACTION", ObjectMapper.jsonConfig.encodeToString(action))
                putString("ARG_BRANDING_COMPANY_ID", companyId)
            }
        }
    }

    override fun getTagName(): String = "ActionTaskWizardFragment"

    /**
     * If ARG_ACTION is missing, the getString default hands an empty string to fromJson. If the
     * host is not an ActionTaskRequestActivity, the cast throws.
     */
    override fun createPresenter(): ActionTaskWizardFragmentPresenter =
        ActionTaskWizardFragmentPresenter(
            ObjectMapper.fromJson(requireArguments().getString("ARG_ACTION", "")!!, ActionDescriptionDTO::class),
            (activity as ActionTaskRequestActivity).taskComponent,
        )

    override fun createViewState(): RequestActionWizardFragmentViewState<ActionTaskWizardFragmentPresenter.View> =
        RequestActionWizardFragmentViewState<ActionTaskWizardFragmentPresenter.View>()

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRequestActionWizardBinding {
        return FragmentRequestActionWizardBinding.inflate(inflater, container, false)
    }

    override fun initiateDocumentSelection(
        identifier: String,
        brandingCompanyId: String?,
        title: String,
        stepIndex: Int,
        subTitle: String?,
        isMultiSelectionAllowed: Boolean,
        isSelectionMandatory: Boolean,
        preSelectedDocIds: List<String>?,
    ) {
        // The selection screen is started through the launcher, so its outcome arrives later and
        // not as a return value of this method; the second intent argument is passed as null.
        docSelectionLauncher.launch(
            SelectDocumentOptionsActivity.getIntent(
                requireContext(),
                null,
                identifier,
                brandingCompanyId,
                title,
                stepIndex,
                subTitle,
                isMultiSelectionAllowed,
                isSelectionMandatory,
                preSelectedDocIds,
            )
        )
    }

    override fun navigateToSummary(
        action: ActionDescriptionDTO,
        brandingCompanyId: String,
        results: BaseComposedAttribute
    ) {
        // The summary and signature steps are both pushed with the request key
        // "REQUEST_ACTION_FRGS", so whoever handles results for that key receives both.
        activityInteractor.navigateForResult(
            ActionTaskSummaryFragment.newInstance(action, brandingCompanyId),
            "REQUEST_ACTION_FRGS"
        )
    }

    override fun notifySavedResultsLoaded() {
        // nothing to do
    }

    override fun navigateToSignature() {
        activityInteractor.navigateForResult(
            ActionTaskSignatureFragment.newInstance(),
            "REQUEST_ACTION_FRGS"
        )
    }

    override fun confirmLeavingTask(brandingCompany: Company?) {
        // The branding colour is used only when the company is non-null, valid() returns true and
        // it has an interactionColorCode. The takeIf check makes the later !! hold. For example, a
        // null company, or one whose code is null, falls back to R.color.colorPrimary.
        val productColor = brandingCompany
            .takeIf { it != null && it.valid() && it.interactionColorCode != null }
            ?.let { ColorUtil.parseColor(it.interactionColorCode!!, false) }
            ?: ResourceHelper.getColor(R.color.colorPrimary)

        MaterialDialog(requireContext()).apply {
            title(R.string.confirm_leaving_task_title)
            message(R.string.confirm_leaving_task_summary_desc)
            // Only confirming reports to the presenter. The negative button has no callback, so
            // choosing it just closes the dialog and the task stays open.
            positiveButton(R.string.leave_task_yes) {
                presenter.onLeavingConfirmed()
            }
            negativeButton(R.string.leave_task_no)

            // The colours are applied once the dialog is shown: the positive button gets the
            // branding or primary colour, and the negative button gets light grey.
            onShow { dialog ->
                dialog.getActionButton(WhichButton.POSITIVE)
                    .updateTextColor(productColor)
                dialog.getActionButton(WhichButton.NEGATIVE)
                    .updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
            }
        }.show()
    }
}
