/*
 * Shows a read-only summary of every step in a request-action task and passes user input on to a
 * presenter, which drives it through the View interface. showRequestActionSummary rebuilds the
 * list of step rows, and submit, back and edit clicks go back to the presenter. Results are sent
 * up to the host activity through the optional listeners captured in onAttach. Whenever the view
 * is destroyed or its state is saved, the presenter's task results are copied into the view state
 * so that onEditCancelled can restore them. onViewCreated must run before any progress or summary
 * call, because those use lateinit views.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.viewbinding.ViewBinding

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onShow
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.communication.RequestActionSummaryFragmentPresenter
import com.dorbenor.android.presenters.communication.RequestedActionFragmentInteractor
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.FragmentRequestActionSummaryBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getPxForDp
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.utils.extensions.getCompanyWarningColor
import com.dorbenor.android.utils.extensions.getPrimaryColor
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.setDrawableAsBackground
import com.dorbenor.android.utils.extensions.setOnScrollListener
import com.dorbenor.android.views.BaseFragment
import com.dorbenor.android.views.viewstate.RequestActionSummaryFragmentViewState
import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

/*
 * The generic views for the request action summary step
 */
abstract class RequestActionSummaryFragment<V : RequestActionSummaryFragmentPresenter.View,
        P : RequestActionSummaryFragmentPresenter<V>, VS : RequestActionSummaryFragmentViewState<V>, VB : ViewBinding> :
    BaseFragment<V, P, VS, FragmentRequestActionSummaryBinding>(),
    RequestActionSummaryFragmentPresenter.View, RequestedActionFragmentInteractor {

    /**
     * Assigned in onViewCreated; showProgress, hideProgress and showRequestActionSummary throw if
     * they are called before that.
     */
    lateinit var progressBar: ProgressBar
    lateinit var actionContainerView: ViewGroup
    /**
     * Set only when the host activity implements the interface; otherwise the safe calls below
     * drop the notifications silently.
     */
    var eventListener: RequestActionEventListener? = null
    var docSelectionEventListener: RequestActionDocSelectionListener? = null

    override fun getTagName(): String = "RequestActionSummaryFragment"

    override fun onNewViewStateInstance() {
        /**
         * There is no arguments are needed for this state
         */
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each interface is checked on its own, so an activity may supply either listener, both,
        // or neither.
        if (activity is RequestActionEventListener) {
            eventListener = activity as RequestActionEventListener
        }
        if (activity is RequestActionDocSelectionListener) {
            docSelectionEventListener = activity as RequestActionDocSelectionListener
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRequestActionSummaryBinding {
        return FragmentRequestActionSummaryBinding.inflate(inflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progress_bar)
        actionContainerView = view.findViewById(R.id.action_container)
        binding.submitBtn.setOnClickListener {
            presenter.onSubmitClicked()
        }

        binding.btnBack.setOnClickListener { onBackPressed() }

        binding.summaryScrollView.setOnScrollListener()

        // Turns on the host toolbar subtitle once the summary view exists.
        RequestActionNavBarListener.executeNavBarAction(activity) {
            it.setCustomToolbarSubtitleVisibility(true)
        }
    }

    /**
     * The snapshot is taken before super so the saved view state holds the presenter's current
     * results.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        updateViewState()
        super.onSaveInstanceState(outState)
    }

     /**
      * The same snapshot is taken on view teardown, such as when leaving for an edit step, so the
      * results survive the view being recreated.
      */
     override fun onDestroyView() {
        updateViewState()
        super.onDestroyView()
    }

    fun updateViewState() {
        viewState.actionTaskResult = presenter.getActionTaskResults()
    }

    override fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    override fun notifyError(message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun onResume() {
        super.onResume()
        hideSoftKeyboard(context as Activity)
    }

    override fun setSubmitButtonState(enabled: Boolean) {
        binding.submitBtn.isEnabled = enabled
        // A disabled button stays visible but is dimmed to 65% opacity.
        binding.submitBtn.alpha = if (enabled) 1.0f else 0.65f
    }

    /**
     * The signature label takes precedence over custom text; null or blank custom text leaves the
     * current label as it is.
     */
    override fun setSubmitButtonText(signatureEnabled: Boolean, customText: String?) {
        if (signatureEnabled) {
            binding.submitBtn.text = ResourceHelper.get(R.string.sign_in_next_step)
        } else if (customText.isNullOrBlank().not()) {
            binding.submitBtn.text = customText
        }
    }

    override fun setSubmitButtonText(text: String) {
        binding.submitBtn.text = text
    }

    override fun applyBrandColors(company: Company) {
        binding.submitBtn.setDrawableAsBackground(
                getButtonBackgroundDrawable(company.getPrimaryColor())
        )
        // The back button gets the primary color at 12% alpha as a light fill and the full primary
        // color for its text.
        binding.btnBack.setDrawableAsBackground(
                getButtonBackgroundDrawable(ColorUtil.getColorWithAlpha(company.getPrimaryColor(), 0.12f))
        )
        binding.btnBack.setTextColor(company.getPrimaryColor())
    }

    override fun applyDefaultColors() {
        // Matches applyBrandColors but uses the app's default primary color instead of a company
        // color.
        ResourceHelper.getColor(R.color.colorPrimary).run {
            binding.submitBtn.setDrawableAsBackground(
                    getButtonBackgroundDrawable(this)
            )
            binding.btnBack.setDrawableAsBackground(
                    getButtonBackgroundDrawable(ColorUtil.getColorWithAlpha(this, 0.12f))
            )
            binding.btnBack.setTextColor(this)
        }
    }

    /**
     * Builds a flat fill with 4dp corners converted to pixels; each call creates a new drawable,
     * so the two buttons never share one.
     */
    private fun getButtonBackgroundDrawable(color: Int): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.cornerRadius = getPxForDp(4.0f)
        return drawable
    }

    override fun notifyRequestActionFulfilled(conversationId: String, requestActionMsg: RequestActionMessageDTO) {
        eventListener?.onRequestActionFulfilled(conversationId, requestActionMsg)
    }

    override fun notifySubmittedDocumentsChanged(submittedDocumentIds: List<String>) {
        docSelectionEventListener?.onDocumentsSubmitted(submittedDocumentIds)
    }

    override fun notifySummaryDismissed(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO) {
        eventListener?.onSummaryDismissed(result, requestActionMsg)
    }

    /**
     * When a snapshot exists, the presenter is moved to the end step and the saved results are
     * restored before it hears of the cancel; with no snapshot, only onEditCancelled runs.
     */
    fun onEditCancelled() {
        viewState.actionTaskResult?.let {
            presenter.goToEndStepIfApplicable()
            presenter.restoreActionTaskResults(it)
        }
        presenter.onEditCancelled()
    }

    fun onSignatureCancelled() {
        presenter.onSignatureCancelled()
    }

    override fun onBackPressed(): Boolean {
        return presenter.onBackPressed()
    }

    override fun onHomePressed(): Boolean {
        return presenter.onHomePressed()
    }

    override fun dismiss() {
        activityInteractor.dismissActivity()
    }

    override fun popBackStack() = super.popBackStack()


    override fun restoreActionTaskResults(result: BaseComposedAttribute) {
        presenter.restoreActionTaskResults(result)
    }

    /**
     * Only the requested action reaches the presenter; responseType and result are not used here.
     */
    override fun <T> onActionResult(requestedAction: RequestedAction, responseType: DynamicType<T>, result: T) {
        hideSoftKeyboard(requireActivity())
        presenter.onActionResult(requestedAction)
    }

    override fun showRequestActionSummary(company: Company?, actionTaskHelper: ExtendedActionTaskHelper, i18NHelper: I18NHelper) {
        // Clearing first makes repeated calls rebuild the list instead of appending duplicate
        // rows.
        actionContainerView.removeAllViews()
        for (requestedAction in actionTaskHelper.getStatus().actions) {
            // The loop stops at the first END action, so no later action is ever shown.
            if (requestedAction.actionType == RequestedActionType.END) break
            // HTML actions always get an editable summary; any other action gets one only when the
            // helper is a normal task helper. For example, a non-HTML action with
            // isNormalTaskHelper false is shown with no edit listener.
            val shouldDisplaySummary = requestedAction.actionType == RequestedActionType.HTML || actionTaskHelper.isNormalTaskHelper
            RequestedActionSummaryViewFactory.get(requireContext(), company, requestedAction, actionTaskHelper, i18NHelper, shouldDisplaySummary).run {
                (this as View).post { bind() }
                if (shouldDisplaySummary) {
                    setEditClickListener {
                        presenter.onRequestedActionClick(requestedAction)
                    }
                }
                // The factory result is cast to both View and ViewGroup, so it must be a ViewGroup
                // subclass or this line throws.
                actionContainerView.addView(this as ViewGroup)
            }
        }
    }

    /**
     * Without a company, the banner keeps its layout's own colors; with one, its icon and
     * background take the warning color, the background at 12% alpha.
     */
    fun showWarningView(company: Company?) {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_signer_info, null)
        company?.let {
            val color = it.getCompanyWarningColor()
            view.findViewById<ImageView>(R.id.iv_info).applyTint(color)
            view.findViewById<ViewGroup>(R.id.info_container).run {
                background = getButtonBackgroundDrawable(ColorUtil.getColorWithAlpha(color, 0.12f))
            }
        }
        // Index 0 places the banner above the action rows. Because showRequestActionSummary clears
        // the container, a banner added before it is removed.
        actionContainerView.addView(view, 0)
    }

    /**
     * Both the confirm choice and the cancel choice hand the same conversationId back to the
     * presenter.
     */
    override fun showUpdateAccountConfirmation(attributeMap: Map<String, Pair<String?, String?>>, conversationId: String) {
        ConfirmUpdatePersonalDataDialog(attributeMap, object : ConfirmUpdatePersonalDataDialog.EventListener{
            override fun onConfirmUpdate() {
                presenter.onConfirmAccountUpdate(conversationId)
            }

            override fun onCancel() {
                presenter.onCancelAccountUpdate(conversationId)
            }
        }).show(requireContext())
    }

    override fun confirmLeavingTask(brandingCompany: Company?) {
        // Uses the company's interaction color code when one exists; otherwise it falls back to
        // the app's default primary color.
        val primaryColor = brandingCompany?.interactionColorCode?.let { ColorUtil.parseColor(it, false) }
                ?: ResourceHelper.getColor(R.color.colorPrimary)
        // context!! throws if the fragment is no longer attached when this is called.
        MaterialDialog(context!!).run {
            title(R.string.confirm_leaving_task_title)
            message(R.string.confirm_leaving_task_summary_desc)
            // Only the positive button reaches the presenter; the negative button just closes the
            // dialog.
            positiveButton(R.string.leave_task_yes) {
                presenter.onLeavingConfirmed()
            }
            negativeButton(R.string.leave_task_no)

            // The button colors are set in onShow because the action buttons are only ready to
            // restyle once the dialog is shown.
            onShow {
                it.getActionButton(WhichButton.POSITIVE).updateTextColor(primaryColor)
                //Grey color for no button
                it.getActionButton(WhichButton.NEGATIVE).updateTextColor(ResourceHelper.getColor(R.color.f_light_grey))
            }
            show()
        }
    }

    /**
     * The title is set on the host activity's nav bar through the listener helper, not on a
     * toolbar owned by this fragment.
     */
    override fun setActionbarTitle(title: String) {
        RequestActionNavBarListener.executeNavBarAction(activity) {
            it.setCustomToolbarTitle(title)
        }
    }

   companion object {
    }
}
