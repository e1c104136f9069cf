/*
 * Shows one company's detail screen. A CompanyDetailPresenter is built from the company id in the
 * fragment arguments, and its screenState is collected and turned into UI work: tinting icons,
 * rebuilding the conversation, document and shared-space views, showing toasts, snackbars and
 * dialogs, or starting activities. Card clicks and invitation callbacks from
 * CommInvitationDisplayManager go back into the presenter. The activity-result launcher must be
 * registered in onAttach, before it is handed to the display manager, so that an accepted
 * invitation returns here. Several methods cast the host activity to BaseActivityInteractor, so
 * that cast fails if the fragment is hosted elsewhere.
 */
package com.dorbenor.android.views.companies

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.helpers.SharedPreferenceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentCompanyDetailBinding
import com.dorbenor.android.utils.communication.CommInvitationDisplayManager
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.interactionColor
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.views.BaseActivityInteractor
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.communication.ConversationDetailActivity
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.presentation.factories.CompanyViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyConversationPresenter
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyDetailPresenter
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyDetailPresenter.CompanyDetailViewState
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyDocumentsPresenter
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanySharedSpacesPresenter
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import com.google.android.material.snackbar.Snackbar
import io.dorbenor.dynamicAttributes.shared.CompanyAttributes
import io.dorbenor.shared.configuration.StaticCompanyIds
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.domain.dtos.company.CompanyConnectionSettingDTO
import kotlinx.coroutines.launch

class CompanyDetailFragment : BaseFragmentInteractor<FragmentCompanyDetailBinding, CompanyDetailPresenter>(),
    BaseCompanyAssociatedElementsView.CompanyAssociatedViewsListener, CommInvitationDisplayManager.EventListener {
    /**
     * The view model is scoped to the host activity, so other fragments of that activity share it,
     * and so do the presenters created below.
     */
    private val viewModel by activityViewModels<CompanyDetailViewModel> { CompanyViewModelFactory }

    /**
     * The attach flag is false because the fragment manager attaches the root view itself.
     */
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCompanyDetailBinding = FragmentCompanyDetailBinding.inflate(inflater, container, false)

    override fun getTagName(): String = "CompanyDetailFragment"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // registerForActivityResult only works before the fragment reaches the created state, so
        // it runs here and not when an invitation is shown.
        initLauncher()
    }

    private fun initLauncher() {
        displayManagerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // The callback acts only when both extras are present. If data is null, the
                    // first check is false and short-circuits, so the later non-null assertions
                    // are not reached in that case.
                    if (result.data?.hasExtra("PARAM_CONVERSATION_ID") == true && result.data?.hasExtra("PARAM_INVITATION_INFO_DTO")!!) {
                        // Posting puts the presenter call on the container's message queue, so it
                        // runs after the current result dispatch and not inside it.
                        binding.companyContainer.post {
                            presenter.onAcceptSuccess(conversationId = result.data?.getStringExtra("PARAM_CONVERSATION_ID")!!)
                        }
                    }
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            cardFaq.visibility = View.GONE
            cardServices.setOnClickListener {
                presenter.onServiceAction()
            }
            cardContact.setOnClickListener {
                presenter.onContactAction()
            }
        }
        initObservers()
    }

    override fun createPresenter(): CompanyDetailPresenter {
        // newInstance always sets this key. The empty default only applies if the key is present
        // with a null value.
        return if (requireArguments().containsKey("PARAMETER_COMPANY_ID")) {
            CompanyDetailPresenter(
                requireArguments().getString("PARAMETER_COMPANY_ID", ""),
                viewModel,
                lifecycleScope
            )
        } else {
            throw UnsupportedOperationException("PARAMETER_COMPANY_ID should be provided!")
        }
    }

    private fun initObservers() {
        // Collection is tied to the view lifecycle scope, so it is cancelled in onDestroyView and
        // never touches a binding that has been released.
        viewLifecycleOwner.lifecycleScope.launch {
            presenter.screenState.collect {
                when (it) {
                    is CompanyDetailViewState.ApplyBrandingAndShowAssociatedElements -> {
                        // Branding runs first, which also decides whether the services card is
                        // visible, and then the associated views are rebuilt.
                        applyBranding(it.company)
                        showAssociatedElements(it.company)
                    }

                    is CompanyDetailViewState.NavigateToConversation -> {
                        navigateToConversation(it.conversationId, it.presentationType)
                    }

                    CompanyDetailViewState.NavigateToContactDetail -> {
                        navigateToContactDetail()
                    }

                    is CompanyDetailViewState.ShowError -> {
                        // A non-null msgKey is shown to the user as it stands. Only a null key
                        // falls back to the generic failure string.
                        val errorMsg = it.msgKey ?: ResourceHelper.get(R.string.unknown_failure)
                        notifyError(errorMsg)
                    }

                    is CompanyDetailViewState.ShowInvitationInfo -> {
                        showInvitationInfo(
                            it.invitationInformationDTO,
                            it.companyConnectionSettingDTO,
                            it.inviteText
                        )
                    }

                    is CompanyDetailViewState.ShowIntegrationPass -> {
                        showIntegrationPass(it.points, it.link, ResourceHelper.get(R.string.redeem_title))
                    }

                    is CompanyDetailViewState.NavigateToCompanyServices -> {
                        navigateToCompanyServices()
                    }

                    is CompanyDetailViewState.ShowActivationEmailSent -> {
                        showActivationEmailSent()
                    }

                    is CompanyDetailViewState.ShowUserNotFound -> {
                        showUserNotFound()
                    }

                    is CompanyDetailViewState.ShowUserAlreadyActive -> {
                        showUserAlreadyActive()
                    }

                    else -> {}
                }
            }
        }
    }

    override fun onStop() {
        (activity as BaseActivityInteractor<*>).showActionBarAnimated()
        super.onStop()
    }

    private fun showAssociatedElements(company: Company) {
        // Clearing first means a repeated ApplyBrandingAndShowAssociatedElements state does not
        // stack duplicate sections. This also drops any integration pass view that was inserted at
        // index 0.
        binding.companyContainer.removeAllViews()
        val conversationView = CompanyConversationsView(
            requireContext(),
            company.primaryColorCode,
            CompanyConversationPresenter(
                company, viewModel, 2, lifecycleScope
            ),
            lifecycleScope,
            this
        )
        // Shared spaces is built second but added last. The on-screen order comes from the addView
        // calls below, not from the order of construction.
        val sharedSpacesView = CompanySharedSpacesView(
            requireContext(),
            company.primaryColorCode,
            CompanySharedSpacesPresenter(
                company, viewModel, 2, lifecycleScope
            ),
            lifecycleScope,
            this
        )
        // Unlike the other two sections, the documents view is given no listener.
        val documentsView = CompanyDocumentsView(
            requireContext(),
            company.primaryColorCode,
            CompanyDocumentsPresenter(
                company, viewModel, 2, lifecycleScope
            ),
            lifecycleScope
        )

        // Resulting order: conversations, then documents, then shared spaces.
        binding.companyContainer.addView(conversationView)
        binding.companyContainer.addView(documentsView)
        binding.companyContainer.addView(sharedSpacesView)

    }

    private fun applyBranding(company: Company) {
        binding.run {
            // One interaction colour, taken from the company, tints all three card icons.
            val interactionColor = company.interactionColor
            ivServices.applyTint(interactionColor)
            ivContact.applyTint(interactionColor)
            ivHelp.applyTint(interactionColor)
        }
        handleVisibility(company)
    }

    private fun handleVisibility(company: Company) {
        // Attribute values map as follows. True shows the services card. False shows it only for
        // the configured dorbenor company id. Null or an absent attribute hides it.
        val enterpriseCustomer = company.attributes?.get(CompanyAttributes.ENTERPRISE_CUSTOMER)
        // Non-enterprise companies still show services when they are the dorbenor company itself
        val isEnterpriseCustomer = if (enterpriseCustomer == false) {
            // Worked case: the attribute is false and fId equals the configured dorbenor id, so
            // the result is true and the card shows. If the ids differ, the result is false and
            // the card is hidden.
            company.fId == AndroidInstanceProvider.instanceMaker.applicationConfigProvider.getOption(StaticCompanyIds.DORBENOR_COMPANY_ID)
        } else {
            // True and null pass through unchanged, so only a strict true reaches the visible
            // branch below.
            enterpriseCustomer
        }
        binding.run {
            cardServices.visibility = if (isEnterpriseCustomer == true) View.VISIBLE else View.GONE
        }
    }

    private fun showActivationEmailSent() {
        // The snackbar is anchored to the communication container, not to the fragment root.
        Snackbar.make(
            binding.communicationContainer,
            ResourceHelper.get(R.string.verification_email_sent),
            Snackbar.LENGTH_SHORT
        ).show()
    }

    private fun showUserAlreadyActive() {
        Toast.makeText(context, ResourceHelper.get(R.string.email_already_verified), Toast.LENGTH_SHORT).show()
    }

    private fun showUserNotFound() {
        Toast.makeText(context, ResourceHelper.get(R.string.no_user_with_this_email), Toast.LENGTH_SHORT).show()
    }

    private fun navigateToConversation(conversationId: String, type: ConversationPresentation) {
        // The conversation intent comes from the application's injectable provider, and the host
        // activity performs the navigation.
        val intent: Intent = DorbenorApplication.instance.component.injectableProvider
            .getConvDetailActivityIntent(requireContext(), conversationId, null, type)
        (activity as BaseActivityInteractor<*>).navigateTo(intent)
    }

    private fun navigateToContactDetail() {
        val intent: Intent = CompanyInfoActivity.getIntentForCompanyInfo(
            requireContext(),
            requireArguments().getString("PARAMETER_COMPANY_ID", "")
        )
        // SINGLE_TOP reuses the company info activity if it is already on top of the task, instead
        // of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        (activity as BaseActivityInteractor<*>).navigateTo(intent)
    }

    private fun navigateToCompanyServices() {
        // Same flow as contact detail, but with the services intent for the same company id.
        val intent: Intent = CompanyInfoActivity.getIntentForCompanyServices(
            requireContext(),
            requireArguments().getString("PARAMETER_COMPANY_ID", "")
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        (activity as BaseActivityInteractor<*>).navigateTo(intent)
    }

    private fun showInvitationInfo(
        invitationInformationDTO: InvitationInformationDTO,
        companyConnectionSettingDTO: CompanyConnectionSettingDTO?,
        inviteText: String
    ) {
        // Passing this registers the fragment as the EventListener, so accept, reject and token
        // callbacks come back through the overrides below.
        val displayManager = DorbenorApplication.instance.component.injectableProvider
            .getCommInvitationDisplayManager(this)
        // The launcher registered in onAttach is handed over, so the invitation screen's result
        // arrives in the callback built in initLauncher.
        displayManager.showInvitationForFragment(
            fragment = this@CompanyDetailFragment,
            displayManagerLauncher,
            invitationInfo = invitationInformationDTO,
            companyConnectionSettingDTO = companyConnectionSettingDTO,
            invitationText = inviteText
        )
    }

    private fun showIntegrationPass(points: Int, link: String, title: String) {
        // Check if the redeem view is already present
        val firstChild = binding.companyContainer.getChildAt(0)
        if (firstChild is LinearLayout && firstChild.findViewById<View>(R.id.redeem_points_container) != null) {
            // Update the existing view with new data
            updateIntegrationPassView(firstChild, points, link, title)
        } else {
            // Inflate new redeem view and add it
            val redeemView =
                LayoutInflater.from(context).inflate(R.layout.layout_integration_pass, null)
            updateIntegrationPassView(redeemView, points, link, title)
            // Index 0 puts the pass above the associated element views.
            binding.companyContainer.addView(redeemView, 0)
        }
    }

    private fun updateIntegrationPassView(view: View, points: Int, link: String, title: String) {
        // Each call sets a new click listener, so the most recent link is the one that opens. For
        // example, points 120 shows the text "120".
        val redeemPointsContainer = view.findViewById<View>(R.id.redeem_points_container)
        view.findViewById<TextView>(R.id.points_text).text = points.toString()
        redeemPointsContainer.setOnClickListener {
            // Unlike the other navigations, this starts the deep-link activity directly and does
            // not go through the host activity's navigateTo.
            startActivity(
                ConversationDetailActivity.getIntentFromDeepLink(
                    requireContext(),
                    deepLinkString = link
                )
            )
        }
    }

    private fun notifyError(message: String) {
        // requireContext throws if the fragment is not attached when an error state arrives.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * This is the construction path that sets the id key that createPresenter requires.
         */
        fun newInstance(companyId: String): CompanyDetailFragment {
            val fragment = CompanyDetailFragment()
            val bundle = Bundle()
            bundle.putString("PARAMETER_COMPANY_ID", companyId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun showVerifyEmailWarning() {
        // Verification dialog: the negative button asks the presenter to resend the email, and the
        // positive button only dismisses.
        MaterialDialog(requireContext()).show {
            title(R.string.verify_your_email_address)
            message(R.string.email_verification_pending_desc)
            negativeButton(R.string.resend_email) {
                // The address is read from shared preferences at click time, not when the dialog
                // is built.
                presenter.onResendEmailClick(SharedPreferenceHelper.getString("dorbenorUSERMAIL", "")!!)
            }
            positiveButton(R.string.ok_action)
            // The recolouring is done in onShow because the action buttons exist only once the
            // dialog is shown.
            onShow {
                this.getActionButton(WhichButton.NEGATIVE)
                    .updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
            }
        }
    }

    override fun processInvitation(token: String) {
        // The invitation token is passed to the presenter unchanged.
        presenter.processInvitation(token)
    }

    /**
     * Assigned in onAttach. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var displayManagerLauncher: ActivityResultLauncher<Intent>

    override fun onAcceptInvite(
        invitationInfo: InvitationInformationDTO,
        password: String?
    ) {
        // Accepting forwards the invitation and optional password to the presenter. Success comes
        // back later through the launcher callback as onAcceptSuccess.
        presenter.onAcceptInvite(invitationInfo, password)
    }

    override fun onCancelInvite(conversationId: String) {
    }

    override fun onRejectInvite(
        conversationId: String,
        token: String,
        password: String?
    ) {
        // Rejection forwards the conversation id, token and optional password unchanged.
        presenter.onRejectInvite(conversationId, token, password)
    }
}
