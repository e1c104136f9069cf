/*
 * Shows the results of a task's requested actions as a vertical list of summary views, with an
 * optional signature block, a "signed on" line and a control to download an archive summary. The
 * presenter is built from a component that the hosting context must supply. The presenter then
 * drives the screen by calling this fragment's View methods. Tapping an HTML action's summary goes
 * back to the presenter, which can answer with navigateToView. That call stacks an
 * ActionResultViewHtmlFragment over R.id.root_content. The archive control starts a round trip
 * through presenter.downloadSummary and comes back through startSummaryDownload.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.dorbenor.android.components.ActionResultSummaryComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.communication.ActionResultSummaryFragmentPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentActionResultSummaryBinding
import com.dorbenor.android.utils.extensions.getInteractionColor
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.documents.export.ShareDocumentActivity
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class ActionResultSummaryFragment :
    BaseFragment<ActionResultSummaryFragmentPresenter.View, ActionResultSummaryFragmentPresenter, BaseViewState<ActionResultSummaryFragmentPresenter.View>, FragmentActionResultSummaryBinding>(),
    ActionResultSummaryFragmentPresenter.View {

    override fun onNewViewStateInstance() {}

    /**
     * The host context must implement ActionResultSummaryComponentProvider, otherwise an
     * IllegalStateException is thrown here instead of failing later when the presenter needs its
     * component.
     */
    override fun createPresenter(): ActionResultSummaryFragmentPresenter {
        if (context !is ActionResultSummaryComponentProvider) {
            throw IllegalStateException(
                "Activity hosting ActionResultSummaryFragment " +
                    "should implement ActionResultSummaryComponentProvider"
            )
        }
        val component = (context as ActionResultSummaryComponentProvider).provideActionResultSummaryComponent()
        return ActionResultSummaryFragmentPresenter(component)
    }

    override fun createViewState(): BaseViewState<ActionResultSummaryFragmentPresenter.View> {
        return BaseViewState()
    }

    override fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun notifyError(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the HTML detail screen, so no keyboard
        // stays open over the summary; the context is assumed to be an Activity.
        hideSoftKeyboard(context as Activity)
    }

    /**
     * Rebuilds the list from scratch, so calling it again replaces the views rather than
     * duplicating them.
     */
    override fun showRequestActionSummary(
        company: Company?,
        actionTaskHelper: ExtendedActionTaskHelper,
        i18NHelper: I18NHelper,
    ) {
        binding.actionContainer.removeAllViews()
        // Actions are shown in their stored order and the loop stops at the first END, so for
        // actions [TEXT, HTML, END, TEXT] only two views are added and the trailing TEXT is never
        // shown.
        for (action in actionTaskHelper.getStatus().actions) {
            if (action.actionType == RequestedActionType.END) {
                break
            }

            val isHtmlAction = action.actionType == RequestedActionType.HTML
            val actionResultView: RequestedActionSummaryViewFactory.SummaryView? =
                RequestedActionSummaryViewFactory.get(
                    requireContext(),
                    company,
                    action,
                    actionTaskHelper,
                    i18NHelper,
                    isHtmlAction
                )
            (actionResultView as View).post { actionResultView.bind() }

            // Only HTML summaries are editable; the tapped action is handed to the presenter,
            // which decides whether to open the HTML detail.
            if (actionResultView is RequestActionSummaryHtmlView) {
                actionResultView.setEditClickListener {
                    presenter.onHtmlRequestedActionClick(action)
                }
            }

            binding.actionContainer.addView(actionResultView as ViewGroup)
        }
    }

    override fun showSignatureView(
        company: Company?,
        title: String?,
        description: String?,
        stepResult: BaseComposedAttribute?,
    ) {
        // Appends without clearing, so the signature block lands after any action views already in
        // the container.
        binding.actionContainer.addView(
            ActionResultSignatureSummaryView(
                requireContext(),
                company,
                title,
                description,
                stepResult
            )
        )
    }

    /**
     * Public entry point for the host to tell the presenter the fragment has become visible.
     */
    fun onVisible() {
        presenter.onVisible()
    }

    override fun setActionbarTitle(title: String?, subTitle: String?) {
        activityInteractor?.setActionbarTitle(title)
        // A null subtitle leaves whatever subtitle the action bar already had.
        subTitle?.let {
            activityInteractor?.setActionbarSubTitle(it)
        }
    }

    override fun applyBrandColors(company: Company) {
        binding.archiveSummary.setTextColor(company.getInteractionColor())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Needed so onCreateOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentActionResultSummaryBinding {
        return FragmentActionResultSummaryBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter decides what to download and answers through startSummaryDownload.
        binding.archiveSummary.setOnClickListener {
            presenter.downloadSummary()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Removes menu items contributed by the activity or other fragments, so this screen shows
        // an empty options menu.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Download and sharing are handed to ShareDocumentActivity through the intent its helper
     * builds.
     */
    override fun startSummaryDownload(conversationId: String, url: String, title: String) {
        val intent = ShareDocumentActivity.getDownloadTaskSummaryIntent(
            requireContext(),
            conversationId,
            url,
            title
        )
        navigateTo(intent)
    }

    /**
     * The detail fragment is added over root_content, not swapped in, and the transaction goes on
     * the back stack, so Back pops it and shows this summary again.
     */
    override fun navigateToView(requestedAction: RequestedAction, conversationId: String?, company: Company?) {
        val fragment: Fragment = ActionResultViewHtmlFragment.newInstance(requestedAction.key)
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.add(R.id.root_content, fragment, fragment.tag)
            ?.show(fragment)
            ?.addToBackStack("ActionResultSumFrgBackStack")
            ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            ?.commit()
    }

    override fun showDocumentSigned(dateString: String) {
        binding.txtDocumentSigned.visibility = View.VISIBLE
        // The localized template receives dateString as its single format argument.
        binding.txtDocumentSigned.text = String.format(
            ResourceHelper.get(R.string.document_signed_on_date),
            dateString
        )
    }

    override fun getTagName(): String {
        return TAG
    }

    companion object {
        const val TAG = "ActionResultSummaryFragment"

        /**
         * Takes no arguments; everything shown comes from the presenter.
         */
        fun newInstance(): ActionResultSummaryFragment {
            return ActionResultSummaryFragment()
        }
    }
}
