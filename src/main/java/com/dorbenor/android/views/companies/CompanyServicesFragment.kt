/*
 * Shows the services a company offers and routes the user from them to a group detail screen, a
 * conversation or a task request screen. The fragment builds a CompanyServicesListPresenter from
 * the company id argument and the activity-scoped CompanyDetailViewModel, collects the presenter's
 * screenState_ flow, and turns each state into a view change or a navigation step. Adapter clicks
 * and dialog choices go back into presenter methods, so the presenter decides what happens and the
 * fragment only renders it. The task launcher is registered in onAttach, and a successful task
 * result closes the host activity.
 */
package com.dorbenor.android.views.companies

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentActionsListBinding
import com.dorbenor.android.utils.extensions.getPrimaryButtonTextColor
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseActivityInteractor
import com.dorbenor.android.views.BaseFragmentInteractor
import com.dorbenor.android.views.communication.ActionConversationsDialog
import com.dorbenor.android.views.communication.ActionTaskRequestActivity
import com.dorbenor.android.views.layouts.helper.DividerItemDecorator
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.lifecycle.AppInstance
import com.dorbenor.shared.clients.presentation.factories.CompanyViewModelFactory
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyServicesListPresenter
import com.dorbenor.shared.clients.presentation.presenters.companies.CompanyServicesListPresenter.ServicesListState
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import io.dorbenor.shared.domain.dtos.action.ActionComponentDTO
import io.dorbenor.shared.domain.dtos.action.ActionDescriptionDTO
import io.dorbenor.shared.domain.dtos.action.ActionGroupDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.http.ExistingConversations
import kotlinx.coroutines.launch

/**
 * The fragment is the adapter's EventListener and forwards each click to the presenter; updateView
 * and showServiceGroups are open and can be overridden.
 */
open class CompanyServicesFragment : BaseFragmentInteractor<FragmentActionsListBinding, CompanyServicesListPresenter>(),
    CompanyActionsAdapter.EventListener {

    /**
     * Stays null until the first ShowServiceGroups state arrives, and outlives the view, so
     * showServiceGroups checks whether the RecyclerView still holds it.
     */
    private var adapter: CompanyActionsAdapter? = null

    override fun getTagName(): String {
        return "CompanyServicesFragment"
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentActionsListBinding {
        return FragmentActionsListBinding.inflate(inflater, container, false)
    }

    /**
     * activityViewModels scopes this to the host activity, so every fragment in that activity that
     * asks for it gets the same CompanyDetailViewModel instance.
     */
    protected val viewModel: CompanyDetailViewModel by activityViewModels { CompanyViewModelFactory }
    /**
     * Assigned in onAttach, before any navigateToActionTask call can use it.
     */
    private lateinit var taskLauncher: ActivityResultLauncher<Intent>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // AndroidX requires registerForActivityResult before the fragment is started; onAttach is
        // early enough for that.
        initLauncher()
    }

    private fun initLauncher() {
        taskLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    activity?.finish()
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set before the observers start, so it is in place before the first state is
        // rendered.
        updateView()
        binding.btnContact.setOnClickListener { onContactUsClicked() }

        initObservers()
    }

    override fun createPresenter(): CompanyServicesListPresenter {

        // Fails fast when the id is absent; newInstance always puts it, so only a fragment built
        // another way reaches this throw.
        if (!requireArguments().containsKey(PARAMETER_COMPANY_ID)) {
            throw UnsupportedOperationException("PARAMETER_COMPANY_ID should be provided!")
        }

        // The presenter runs in the fragment's lifecycleScope, which is tied to the fragment
        // rather than to its view.
        return CompanyServicesListPresenter(
            lifecycleScope,
            requireArguments().getString(PARAMETER_COMPANY_ID, ""),
            viewModel,
            networkStatusProvider = AppInstance.networkStatusProvider,
        )
    }

    open fun updateView() {
        (activity as BaseActivityInteractor<*>).setActionbarTitle(getString(R.string.services))
    }

    private fun initObservers() {
        // Listen to the screen state
        viewLifecycleOwner.lifecycleScope.launch {
            presenter.screenState_.collect { screenState ->
                if (!isVisible) return@collect
                // The progress bar is hidden first on every state, so only ShowLoadingProgress
                // leaves it showing.
                hideProgress()
                when (screenState) {
                    is ServicesListState.ShowLoadingProgress -> showProgress()
                    is ServicesListState.ShowError -> notifyError(screenState.msgKey)
                    is ServicesListState.ShowServiceGroups -> showServiceGroups(
                        services = screenState.services,
                        companyId = screenState.companyId,
                        companyName = screenState.companyName
                    )

                    is ServicesListState.ShowNoServices -> showNoServices(screenState.brandingCompany)
                    is ServicesListState.NavigateToGroupDetail -> navigateToGroupDetail(screenState.action)
                    is ServicesListState.NavigateToConversation -> navigateToConversation(screenState.conversation.id)
                    is ServicesListState.NavigateToActionTask -> navigateToActionTask(screenState.action)
                    is ServicesListState.ShowExitingActionConversations -> showActionConversations(
                        screenState.action,
                        screenState.exitingActionConversations
                    )
                    else -> {}
                }
            }
        }
    }

    private fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    private fun onContactUsClicked() {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // ACTION_SENDTO with a mailto: URI narrows the chooser to email apps; the recipient
            // goes in EXTRA_EMAIL as an array.
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(SUPPORT_EMAIL))
            putExtra(Intent.EXTRA_SUBJECT, "")
        }
        startActivity(Intent.createChooser(intent, ""))
    }

    override fun onStop() {
        (activity as BaseActivityInteractor<*>).showActionBarAnimated()
        super.onStop()
    }

    open fun showServiceGroups(
        services: List<ActionComponentDTO>,
        companyId: String,
        companyName: String?
    ) {
        // The company name is formatted into the string resource; a null companyName is passed to
        // the formatter unchanged.
        binding.serviceInfoTxt.text = getString(R.string.company_actions_desc, companyName)
        binding.serviceInfoTxt.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.VISIBLE
        binding.btnContact.visibility = View.GONE

        // There are three cases. If the adapter exists and is still attached, only its data is
        // replaced. If it exists but the RecyclerView holds another adapter or none, as after a
        // view rebuild, a new adapter is built. If there is no adapter yet, the branch below
        // builds one.
        adapter?.let { actionsAdapter ->
            if (binding.recyclerView.adapter == actionsAdapter) {
                actionsAdapter.notifyDataSetChanged(services)
            } else {
                adapter = CompanyActionsAdapter(
                    services,
                    this,
                    companyId,
                    AndroidLoggedInUserProvider.getToken()
                )
                // Setup is posted to the RecyclerView's message queue and runs after the current
                // pass; a new divider decoration is added each time this runs on the same
                // RecyclerView.
                binding.recyclerView.post {
                    binding.recyclerView.layoutManager = LinearLayoutManager(context)
                    binding.recyclerView.addItemDecoration(
                        DividerItemDecorator(
                            requireContext(),
                            DividerItemDecoration.VERTICAL,
                            false
                        )
                    )
                    binding.recyclerView.adapter = adapter
                }
            }
        } ?: kotlin.run {
            // First emission: no adapter yet, so one is built with the current login token and
            // attached the same way as above.
            adapter = CompanyActionsAdapter(
                services,
                this,
                companyId,
                AndroidLoggedInUserProvider.getToken()
            )
            binding.recyclerView.post {
                binding.recyclerView.layoutManager = LinearLayoutManager(context)
                binding.recyclerView.addItemDecoration(
                    DividerItemDecorator(
                        requireContext(),
                        DividerItemDecoration.VERTICAL,
                        false
                    )
                )
                binding.recyclerView.adapter = adapter
            }
        }
    }

    private fun showNoServices(brandingCompany: Company?) {
        // The empty state swaps the list for the description and the contact button, which is the
        // reverse of showServiceGroups.
        binding.serviceInfoTxt.text = getString(R.string.no_services_available_description)
        binding.serviceInfoTxt.visibility = View.VISIBLE
        binding.btnContact.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE

        // Branding colors apply only when a branding company is given; otherwise the button keeps
        // its default look.
        brandingCompany?.let {
            binding.btnContact.setTextColor(getPrimaryButtonTextColor(it))
            binding.btnContact.background =
                binding.btnContact.background.apply {
                    // mutate() gives this button its own drawable state, so the tint does not
                    // spread to other views that share the same drawable.
                    mutate().setTint(
                        getPrimaryColor(it)
                    )
                }
        }
    }

    /**
     * groupId is force-unwrapped, so a group without an id throws a NullPointerException here.
     */
    private fun navigateToGroupDetail(action: ActionGroupDTO) {
        (activity as BaseActivityInteractor<*>).navigateTo(
            CompanyServiceDetailFragment.newInstance(
                requireArguments().getString(
                    PARAMETER_COMPANY_ID, ""
                ), action.groupId!!
            )
        )
    }

    private fun navigateToConversation(conversationId: String) {
        // navigate to conversation!
        val intent =
            DorbenorApplication.instance.component.injectableProvider.getConvDetailActivityIntent(
                requireContext(),
                conversationId,
                null,
                null
            )
        (activity as BaseActivityInteractor<*>).navigateTo(intent)
        // The host activity is finished after the conversation screen starts, so Back does not
        // return to this list.
        activity?.finish()
    }

    private fun navigateToActionTask(action: ActionDescriptionDTO) {
        taskLauncher.launch(
            ActionTaskRequestActivity.getIntent(
                requireContext(),
                action,
                requireArguments().getString(PARAMETER_COMPANY_ID, "")
            ).apply {
                // REORDER_TO_FRONT brings an existing instance of the task activity to the front
                // instead of stacking a new one.
                addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            })
    }

    private fun notifyError(message: String) {
        // msgKey from ShowError is shown as the toast text without further lookup.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun onActionGroupClicked(action: ActionGroupDTO) {
        presenter.handleGroupAction(action)
    }

    override fun onActionDescriptionClicked(action: ActionDescriptionDTO) {
        presenter.handleAction(action)
    }

    private fun showActionConversations(
        action: ActionDescriptionDTO,
        existingConversations: ExistingConversations
    ) {
        activity?.let { activity ->
            val existingDialog =
                activity.supportFragmentManager.findFragmentByTag("ActionConversationsDialog")
            // A dialog that is already visible stops a repeated state from opening a second copy.
            if (existingDialog?.isVisible == true) return
            ActionConversationsDialog.newInstance(
                existingConversations,
                object : ActionConversationsDialog.EventListener {
                    // Each dialog choice is sent back to the presenter together with the action
                    // the dialog was opened for.
                    override fun onConversationSelected(conversationDTO: ConversationDTO) {
                        presenter.onActionConversationSelected(action, conversationDTO)
                    }

                    override fun onStartProcessSelected() {
                        presenter.onStartActionProcessSelected(action)
                    }

                    override fun onCancel() {
                        // Dismissing the dialog ends the action process for that action.
                        presenter.onEndActionProcessSelected(action)
                    }
                }).show(activity.supportFragmentManager, "ActionConversationsDialog")
        }
    }

    companion object {
        private const val PARAMETER_COMPANY_ID = "PARAMETER_COMPANY_ID"
        private const val SUPPORT_EMAIL = "support@mail.example"

        /**
         * This puts the company id in the arguments, where createPresenter requires it.
         */
        fun newInstance(companyId: String) = CompanyServicesFragment().apply {
            arguments = Bundle().apply { putString(PARAMETER_COMPANY_ID, companyId) }
        }
    }
}
