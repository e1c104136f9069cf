/*
 * Shows a cancelable bottom sheet of quick actions: a fixed set of buttons, two buttons that
 * appear only when their configuration options are enabled, and a row of company actions loaded at
 * run time. onAttach injects the view model from the hosting activity's component. onViewCreated
 * wires the buttons and then calls subscribeEvents, which collects the view model's action list
 * state and asks it to load company actions. A CompanyActionLoaded emission makes
 * renderDynamicActions rebuild the company row. Each action click calls the matching eventListener
 * callback, if a listener is set, and then dismisses the sheet.
 */
package com.dorbenor.android.views.dashboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.viewModelScope

import com.dorbenor.android.components.DashboardRootComponentProvider
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutDashboardBottomsheetBinding
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.RoundedBottomSheetDialog
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.shared.clients.data.model.action.Action
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.getLogoDescriptor
import com.dorbenor.shared.clients.presentation.viewModels.action.ActionListViewModel

import io.dorbenor.shared.configuration.functions.FunctionOptions

import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class DashboardBottomSheet : RoundedBottomSheetDialog() {

    /**
     * Set only by newInstance, and each callback is called through ?., so when this is null a
     * click just dismisses the sheet.
     */
    var eventListener: EventListener? = null

    private lateinit var binding: LayoutDashboardBottomsheetBinding

    /**
     * Keeps the running state collector so that a new subscription or onDestroyView can cancel it.
     */
    private var actionListJob: Job? = null

    @Inject
    lateinit var viewModel: ActionListViewModel

    companion object {
        fun newInstance(eventListener: EventListener): DashboardBottomSheet {
            val fragment = DashboardBottomSheet()
            fragment.eventListener = eventListener
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        if (context is DashboardRootComponentProvider) {
            // Injection is skipped when viewModel is already set, so an instance that attaches
            // again keeps its existing view model.
            if(!::viewModel.isInitialized)
                context.provideDashboardRootComponent().inject(this)
        } else {
            // Thrown before super.onAttach, so a host that lacks the component provider fails
            // right at attach time.
            throw IllegalStateException("Activity hosting DashboardBottomSheet should implement DashboardRootComponentProvider")
        }
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is reassigned every time the view is created, and any method that touches it
        // before this point throws because it is lateinit.
        binding = LayoutDashboardBottomsheetBinding.inflate(inflater, container, false)
        isCancelable = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initClickListeners()
        subscribeEvents()
    }

    override fun onDestroyView() {
        // The collector runs in viewModelScope, which outlives this view, so it is stopped here
        // before it can render into a binding whose view is gone.
        actionListJob?.cancel()
        actionListJob = null
        super.onDestroyView()
    }

    open fun initClickListeners() {
        val applicationConfigProvider = AndroidInstanceProvider.instanceMaker.applicationConfigProvider
        binding.scanActionView.setOnClickListener {
            eventListener?.onScanActionClick()
            this.dismiss()
        }

        binding.uploadActionIew.setOnClickListener {
            eventListener?.onUploadActionClick()
            this.dismiss()
        }

        binding.newSpaceActionView.setOnClickListener {
            eventListener?.onNewSpaceActionClick()
            this.dismiss()
        }

        // The tag action is made visible and given a listener only when EDIT_TAGS is enabled;
        // otherwise it is hidden and has no listener.
        if (applicationConfigProvider.getOption(FunctionOptions.Document.EDIT_TAGS)) {
            binding.newTagActionView.visibility = View.VISIBLE
            binding.newTagActionView.setOnClickListener {
                eventListener?.onNewTagActionClick()
                this.dismiss()
            }
        } else {
            binding.newTagActionView.visibility = View.GONE
        }

        if (applicationConfigProvider.getOption(FunctionOptions.DorbenorBox.ENABLED)) {
            binding.newDorbenorBoxActionView.visibility = View.VISIBLE
            binding.newDorbenorBoxActionView.setOnClickListener {
                eventListener?.onNewDorbenorBoxActionClick()
                this.dismiss()
            }
        } else {
            binding.newDorbenorBoxActionView.visibility = View.GONE
        }

        binding.scanQrActionView.setOnClickListener {
            eventListener?.onScanQRClick()
            this.dismiss()
        }
    }

    fun subscribeEvents() {
        // Cancels any earlier collector, so the sheet has at most one active collection.
        actionListJob?.cancel()
        actionListJob = viewModel.viewModelScope.launch {
            viewModel.actionListState.collect {
                // Drops emissions that arrive while the fragment is detached, hidden or without a
                // view, because renderDynamicActions needs both binding and requireContext.
                if (isAdded && !isHidden && view != null) {
                    when (it) {
                        is ActionListViewModel.ActionListState.CompanyActionLoaded -> {
                            // Only CompanyAction entries are rendered, and every other state is
                            // ignored.
                            val companyActions = it.actions.filterIsInstance<Action.CompanyAction>()
                            renderDynamicActions(companyActions)
                        }

                        else -> {}
                    }
                }
            }
        }

        // Starts the load, and its result reaches the collector above as a CompanyActionLoaded
        // state.
        viewModel.getCompanyActionList()
    }

    fun renderDynamicActions(companyActions: List<Action.CompanyAction>) {
        // With no auth token the method returns before anything changes, so the container keeps
        // its earlier items and visibility.
        val authToken = AndroidLoggedInUserProvider.authToken ?: return
        val inflater = (requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        // The container is cleared first, so each emission replaces the row instead of adding to
        // it; for example, two loads of three actions leave three items.
        binding.companyActionsContainer.removeAllViews()

        for (action in companyActions) {
            // Throws if any company action has a null company.
            val company = action.company!!
            val view = inflater.inflate(R.layout.layout_company_action_item, binding.companyActionsContainer, false)
            val logoImageView = view.findViewById<LogoImageView>(R.id.comp_logo)
            val compNameTVew = view.findViewById<TextView>(R.id.comp_name)
            logoImageView.load(
                params = LogoImageView.Params(
                    company.getLogoDescriptor(),
                    null,
                    authToken,
                )
            )
            compNameTVew.text = company.companyName

            // The action is stored as the item's tag, but the click handler reports only its
            // company.
            view.tag = action
            view.setOnClickListener {
                eventListener?.onCompanyActionClick(company)
                this.dismiss()
            }

            binding.companyActionsContainer.addView(view)
        }

        // This runs even when the list is empty, so the separator and the scroll row are shown
        // with no items in them.
        binding.separator.visibility = View.VISIBLE
        binding.hsvCompanyActions.visibility = View.VISIBLE
    }

    /**
     * Each method matches one action in the sheet and is called just before the sheet dismisses
     * itself.
     */
    interface EventListener {
        fun onScanActionClick()
        fun onNewSpaceActionClick()
        fun onNewTagActionClick()
        fun onUploadActionClick()
        fun onCompanyActionClick(company: Company)
        fun onNewDorbenorBoxActionClick()
        fun onScanQRClick()
    }

}
