/*
 * Shows an Android identity-verification step inside a requested-action flow, switching its
 * layout's root between a welcome child and a status child. Presenter callbacks post their UI
 * changes to the main thread and record the outcome in identStatus. Button text and enabled state
 * go to the host through EventListener. onSubmitButtonClicked reads identStatus to decide whether
 * to start or restart the ident via the presenter. getValue stops the presenter's timer and packs
 * the presenter's ident id and success flag into a composed attribute.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.communication.RequestActionIdentViewPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutRequestActionIdentViewBinding
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.extensions.getPrimaryFlatButtonColor
import com.dorbenor.android.views.layouts.NextStepButton
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.dynamicAttributes.shared.combinedAttributes.IdentResultSchema
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.ident.IdentStatus
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.validation.Violation

class RequestActionIdentView(
    context: Context,
    val actionTaskHelper: ExtendedActionTaskHelper,
    val requestedAction: RequestedAction,
    presenter: RequestActionIdentViewPresenter<RequestActionIdentViewPresenter.View>
) :
    BaseRequestActionView<RequestActionIdentViewPresenter.View, RequestActionIdentViewPresenter<RequestActionIdentViewPresenter.View>>(
        context,
        presenter
    ),
    RequestActionIdentViewPresenter.View {

    /**
     * Set only by applyBrandColors; while it is null, showSuccess and showCompleted leave the
     * status card's background as it is.
     */
    var companyBackgroundColor: Int? = null
    override var eventListener: RequestedActionEditViewFactory.EventListener? = null
    /**
     * Becomes true on the first submit click and is never reset in this class; onViewVisible
     * passes it to the presenter each time the step is shown.
     */
    var isStartButtonClicked: Boolean = false
    /**
     * Gates button-text updates so that a step that is not on screen does not overwrite the host's
     * shared next button.
     */
    var isViewVisible: Boolean = false
    /**
     * Drives onSubmitButtonClicked, so it must match what the status screen shows: NEW and
     * IN_PROCESS start, FAILED restarts, COMPLETED ignores the click.
     */
    var identStatus: IdentStatus = IdentStatus.NEW
    /**
     * Presenter callbacks may arrive off the main thread, so every view change below is posted
     * through this handler instead of run directly.
     */
    val mainThreadHandler = Handler(context.mainLooper)
    val binding: LayoutRequestActionIdentViewBinding = LayoutRequestActionIdentViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    init {
        // The content stays hidden until the presenter calls showContent.
        binding.rootContent.visibility = View.GONE
    }

    override fun bind() {
        // The headline and description prefer the prefilled response type's texts and fall back to
        // the action's title and description; if both are empty, the layout's own text stays. The
        // presenter is notified only on success, and an error is just logged.
        actionTaskHelper.getPreFilledResponseTypeByKey(requestedAction.key)
            .execute({ preFilledResponseType ->
                if (!preFilledResponseType.fieldDescription.isNullOrEmpty()) {
                    binding.txtIdentStepHeadline.text = preFilledResponseType.fieldDescription
                } else if (!requestedAction.title.isNullOrEmpty()) {
                    binding.txtIdentStepHeadline.text = requestedAction.title
                }
                if (!preFilledResponseType.helpText.isNullOrEmpty()) {
                    binding.txtIdentStepDesc.text = preFilledResponseType.helpText
                } else if (!requestedAction.description.isNullOrEmpty()) {
                    binding.txtIdentStepDesc.text = requestedAction.description
                }
                presenter.onBindViewCalled()
            }, { throwable ->
                log(throwable)
            })
    }

    override fun applyBrandColors(company: Company) {
        companyBackgroundColor = company.getPrimaryFlatButtonColor()
    }

    /**
     * The presenter's timer task is stopped before its identInformationId and isSuccessful are
     * read into the result attribute.
     */
    override fun <T : Any?> getValue(): T? {
        presenter.stopTimerTask()
        return BaseComposedAttribute().apply {
            set(IdentResultSchema.IDENT_INFORMATION_ID, presenter.identInformationId)
            set(IdentResultSchema.SUCCESSFUL, presenter.isSuccessful)
        } as? T
    }

    override fun onViewVisible() {
        isViewVisible = true
        (eventListener as EventListener).setNextButtonText(resources.getString(R.string.please_wait))
        presenter.updateViewStatus(isStartButtonClicked)
    }

    fun onViewInvisible() {
        isViewVisible = false
    }

    override fun showContent() {
        mainThreadHandler.post {
            binding.rootContent.visibility = View.VISIBLE
        }
    }

    /**
     * If the status child is showing, showPrevious steps back one child to the welcome view, then
     * the status resets to NEW and the button reads "start" when visible.
     */
    override fun loadWelcomeView() {
        val binding = binding
        mainThreadHandler.post {
            if (binding.rootContent.currentView.id != R.id.ident_welcome_view) {
                binding.rootContent.showPrevious()
            }

            identStatus = IdentStatus.NEW

            if (isViewVisible) {
                (eventListener as EventListener).setNextButtonText(resources.getString(R.string.start))
            }
            binding.warningView.visibility = View.GONE

        }
    }

    override fun showSuccess() {
        val binding = binding
        mainThreadHandler.post {
            // displayedChild 0 is the welcome view, so showNext moves to the status child; if the
            // status child is already shown, nothing moves.
            if (binding.rootContent.displayedChild < 1) {
                binding.rootContent.showNext()
            }
            companyBackgroundColor?.let {
                binding.imgStatusBgCardView.setCardBackgroundColor(ColorUtil.getColorWithAlpha(it, 1f))
            }
            binding.imgStatus.setImageDrawable(context.resources.getDrawable(R.drawable.ic_check_small))
            binding.txtIdentStatus.text = resources.getString(R.string.ident_successful_nect_title)
            binding.txtIdentStatusDesc.text =
                resources.getString(R.string.ident_successful_nect_desc)
            binding.warningViewStatus.visibility = View.VISIBLE
            identStatus = IdentStatus.COMPLETED
        }
    }

    /**
     * Returns to the welcome view with the restart label and the warning shown; identStatus
     * briefly becomes NEW in the same runnable but ends as IN_PROCESS.
     */
    override fun showInProgress() {

        val binding = binding
        mainThreadHandler.post {
            if (binding.rootContent.currentView.id != R.id.ident_welcome_view) {
                binding.rootContent.showPrevious()
            }

            identStatus = IdentStatus.NEW
            if (isViewVisible) {
                (eventListener as EventListener).setNextButtonText(resources.getString(R.string.restart))
            }
            binding.warningView.visibility = View.VISIBLE

            identStatus = IdentStatus.IN_PROCESS
        }
    }

    override fun showFailure() {
        val binding = binding
        mainThreadHandler.post {
            if (binding.rootContent.displayedChild < 1) {
                binding.rootContent.showNext()
            }
            // Failure always uses the fixed warning colour, not the company colour.
            binding.imgStatusBgCardView.setCardBackgroundColor(ResourceHelper.getColor(R.color.warning_color))
            binding.imgStatus.setImageDrawable(context.resources.getDrawable(R.drawable.ic_clear))
            binding.txtIdentStatus.text = resources.getString(R.string.ident_failed_nect_title)
            binding.txtIdentStatusDesc.text = resources.getString(R.string.ident_failed_nect_desc)
            binding.warningViewStatus.visibility = View.GONE
            // Unlike setSubmitButtonText, this does not check isViewVisible, so "try again" is set
            // even while the step is hidden.
            if (eventListener is EventListener) {
                (eventListener as? EventListener)?.setNextButtonText(resources.getString(R.string.try_again))
            }
            identStatus = IdentStatus.FAILED
        }
    }

    /**
     * Same layout switch as showSuccess, with different texts, and the status warning is hidden.
     */
    override fun showCompleted() {
        val binding = binding
        mainThreadHandler.post {
            if (binding.rootContent.displayedChild < 1) {
                binding.rootContent.showNext()
            }
            companyBackgroundColor?.let {
                binding.imgStatusBgCardView.setCardBackgroundColor(ColorUtil.getColorWithAlpha(it, 1f))
            }
            binding.imgStatus.setImageDrawable(context.resources.getDrawable(R.drawable.ic_check_small))
            binding.txtIdentStatus.text =
                resources.getString(R.string.ident_successful_via_existing_title)
            binding.txtIdentStatusDesc.text =
                resources.getString(R.string.ident_successful_via_existing_desc)
            binding.warningViewStatus.visibility = View.GONE
            identStatus = IdentStatus.COMPLETED
        }
    }

    override fun setNextButtonEnabled(isEnabled: Boolean) {
        mainThreadHandler.post {
            if (eventListener is EventListener) {
                (eventListener as EventListener).setNextButtonState(isEnabled)
            }
        }
    }

    /**
     * isViewVisible is read when the posted runnable runs, not when this is called.
     */
    private fun setSubmitButtonText(text: String) {
        mainThreadHandler.post {
            if (eventListener is EventListener && isViewVisible) {
                (eventListener as EventListener).setNextButtonText(text)
            }
        }
    }

    override fun hideProgressBar() {
        mainThreadHandler.post {
            binding.progressbar.visibility = View.GONE
        }
    }

    override fun showProgessBar() {
        mainThreadHandler.post {
            binding.progressbar.visibility = View.VISIBLE
        }
    }

    /**
     * Hidden steps ignore state changes. FINISH uses the state's extra text when it is non-blank,
     * e.g. an extra of "Send" is shown as is, while a blank extra shows the submit string; states
     * other than the three listed leave the text unchanged.
     */
    override fun setNextButtonState(state: NextStepButton.BUTTON_STATE) {
        if (!isViewVisible) return

        when (state) {
            NextStepButton.BUTTON_STATE.SUMMARY -> {
                setSubmitButtonText(ResourceHelper.get(R.string.summary))
            }
            NextStepButton.BUTTON_STATE.FINISH -> {
                val text = state.extra
                if (text.isNullOrBlank()) {
                    setSubmitButtonText(ResourceHelper.get(R.string.submit))
                } else {
                    setSubmitButtonText(text)
                }

            }
            NextStepButton.BUTTON_STATE.NEXT_STEP -> {
                setSubmitButtonText(ResourceHelper.get(R.string.next))
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * The timer is stopped on every click, even when the status is COMPLETED and nothing else
     * happens.
     */
    fun onSubmitButtonClicked() {
        isStartButtonClicked = true
        presenter.stopTimerTask()
        when (identStatus) {
            IdentStatus.NEW -> {
                presenter.onStartButtonClicked(false)
            }
            IdentStatus.IN_PROCESS -> {
                presenter.onStartButtonClicked(false)
            }
            IdentStatus.FAILED -> {
                // showInProgress only posts its work, so when this runs on the main thread,
                // identStatus is still FAILED while onStartButtonClicked(true) runs.
                showInProgress()
                presenter.onStartButtonClicked(true)
            }
            else -> {
                // do nothing
                return
            }
        }
    }

    override fun setReadOnlyState(isReadOnly: Boolean) {

    }

    override fun setValue(value: Attribute?, dynamicType: DynamicType<*>, updateDynamicType: Boolean) {
    }

    override fun displayViolations(violations: List<Violation>) {
    }

    override fun openUrl(url: String) {
        // Opens the URL with whatever app handles ACTION_VIEW for it, started from this view's
        // context.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }

    fun getCurrentState() = identStatus

    /**
     * Adds next-button control to the factory's listener; this view casts eventListener to this
     * type before calling either method.
     */
    interface EventListener : RequestedActionEditViewFactory.EventListener {
        fun setNextButtonState(isEnabled: Boolean)
        fun setNextButtonText(submitText: String)
    }

    companion object {

    }
}
