/*
 * Drives a summary screen for a multi-step requested-action task held in an
 * ExtendedActionTaskHelper. Subclasses supply the helper, the I18NHelper, the isInitialized flag,
 * the handling of a requested-action click and the submit step. Each refresh through updateView
 * redraws the summary, enables submit only when the helper is complete, and sets the submit button
 * text from the current step. Submitting resolves the end step and either starts the signature
 * flow or calls submitActionResult. persistDTO then finishes and stores the task, saves user
 * attributes (possibly after an account-update confirmation) and reports fulfilment.
 * brandingCompany is shared state read by the color, signature, summary and leave-confirmation
 * calls.
 */
package com.dorbenor.android.presenters.communication

import android.annotation.SuppressLint

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.HandlerUtil
import com.dorbenor.android.utils.communication.TaskUtil
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.logToConsole

import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * This presenter handles display of the summary of a request action
 */
abstract class RequestActionSummaryFragmentPresenter<V : RequestActionSummaryFragmentPresenter.View> : BasePresenter<V>() {

    /**
     * Contract the presenter drives; every call on it here goes through ifViewAttached.
     */
    interface View : MvpDorbenorView {
        fun showRequestActionSummary(company: Company?, actionTaskHelper: ExtendedActionTaskHelper, i18NHelper: I18NHelper)
        fun notifyRequestActionFulfilled(conversationId: String, requestActionMsg: RequestActionMessageDTO)
        fun notifySummaryDismissed(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO)
        fun notifySubmittedDocumentsChanged(submittedDocumentIds: List<String>)
        fun navigateToSignature(company: Company?)
        fun dismiss()
        fun navigateToEdit(requestedAction: RequestedAction, conversationId: String?, company: Company?)
        fun setActionbarTitle(title: String)
        fun applyBrandColors(company: Company)
        fun applyDefaultColors()
        fun setSubmitButtonState(enabled: Boolean)
        fun confirmLeavingTask(brandingCompany: Company?)
        fun showUpdateAccountConfirmation(
            attributeMap: Map<String, Pair<String?, String?>>,
            conversationId: String
        )

        fun restoreActionTaskResults(result: BaseComposedAttribute)
        fun popBackStack()
        fun setSubmitButtonText(text: String)
        fun setSubmitButtonText(signatureEnabled: Boolean, customText: String?)
    }

    abstract fun onRequestedActionClick(requestedAction: RequestedAction)
    abstract val i18NHelper: I18NHelper
    abstract val actionTaskHelper: ExtendedActionTaskHelper
    abstract fun submitActionResult()
    /**
     * Checked by onSubmitClicked, getActionTaskResults, restoreActionTaskResults and updateView;
     * when false they do nothing or return null.
     */
    abstract val isInitialized: Boolean

    /**
     * Null selects default colors in onDependencyAvailable and is passed as is to the signature,
     * summary and leave-confirmation calls.
     */
    var brandingCompany: Company? = null
        set(value) {
            field = value
        }

    /**
     * Jumps to the first END action in the helper's status; with no END action nothing happens.
     */
    fun goToEndStepIfApplicable() {
        try {
            actionTaskHelper
                    .getStatus()
                    .actions
                    .firstOrNull { it.actionType == RequestedActionType.END }
                    ?.let { endAction ->
                        actionTaskHelper.goToStep(endAction.key).execute(
                            onData = {},
                            onError = { log(it) }
                        )
                    }
        } catch (e: Exception) {
            // Exceptions thrown synchronously while reading the status land here, while errors
            // from the step change go to log in onError.
            logToConsole(e)
        }
    }

    /**
     * onComplete runs only when goUntilEnd succeeds; on error it is just logged, so the caller's
     * continuation never runs.
     */
    fun moveHelperToEnd(onComplete: () -> Unit) {
        actionTaskHelper.goUntilEnd().execute(
            onData = {
                onComplete()
            },
            onError = { log(it) }
        )
    }

    /**
     * Resolves the end step asynchronously, then hops to the main thread because both branches
     * touch the view; a signature-enabled end step goes through the signature flow instead of
     * submitting directly.
     */
    fun onSubmitClicked() {
        if (isInitialized) {
            actionTaskHelper.endStep.execute(
                onData = { requestedAction ->
                    HandlerUtil.runOnMainThread {
                        if (requestedAction.isSignatureEnabled()) {
                            beginSignatureFlow()
                        } else {
                            submitActionResult()
                        }
                    }
                },
                onError = { log(it) }
            )
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()

        // Update the view
        updateView()
        setActionbarTitle()
    }

    /**
     * Returns null before initialization so callers can ask for results before the helper exists.
     */
    fun getActionTaskResults(): BaseComposedAttribute? {
        return if (isInitialized) actionTaskHelper.results else null
    }

    fun restoreActionTaskResults(result: BaseComposedAttribute) {
        if (isInitialized) {
            updateView()
        }
    }

    /**
     * Colors are applied before the summary is redrawn, both on the main thread.
     */
    fun onDependencyAvailable() {
        HandlerUtil.runOnMainThread {
            ifViewAttached { vw ->
                if (brandingCompany != null) vw.applyBrandColors(brandingCompany!!) else vw.applyDefaultColors()
            }
            updateView()
        }
    }

    fun onEditCancelled() {
        restoreActionBar()
    }

    open fun beginSignatureFlow() {
        ifViewAttached { vw -> vw.navigateToSignature(brandingCompany) }
    }

    /**
     * Called when an action returns from editing: restores the title, hides progress, advances the
     * helper to its end, and only after that succeeds refreshes the view.
     */
    fun onActionResult(
        currentAction: RequestedAction
    ) {
        setActionbarTitle()
        // Captured once so the callback reads the same helper instance as at call time.
        val helper = actionTaskHelper
        ifViewAttached { vw ->
            vw.hideProgress()
            moveHelperToEnd {
                updateView()
                when (currentAction.actionType) {
                    RequestedActionType.DOCUMENT -> {
                        // Only DOCUMENT actions push the updated list of submitted document IDs to
                        // the view.
                        vw.notifySubmittedDocumentsChanged(helper.getAllSubmittedDocumentIds())
                    }
                    else -> {
                        // nothing to do
                    }
                }
            }
        }
    }

    /**
     * Backbutton was pressed: Dismiss fragment without finishing or storing anything
     */
    fun onBackPressed(): Boolean {
        // Hands the current results and request back to the view before popping, and always
        // returns true, so the press counts as consumed.
        ifViewAttached { vw ->
            vw.notifySummaryDismissed(actionTaskHelper.results, actionTaskHelper.request)
            vw.popBackStack()
        }
        return true
    }

    /**
     * For a normal task helper, asks the user to confirm leaving the task; returns whether the press was handled
     */
    fun onHomePressed(): Boolean {
        return if (actionTaskHelper.isNormalTaskHelper) {
            ifViewAttached { vw -> vw.confirmLeavingTask(brandingCompany) }
            true
        } else {
            // False leaves the press for the caller to handle.
            false
        }
    }

    /**
     * Default reaction to a confirmed leave is dismissing the view; subclasses may override.
     */
    open fun onLeavingConfirmed() {
        ifViewAttached { vw -> vw.dismiss() }
    }

    fun setActionbarTitle() {
        ifViewAttached { vw ->
            vw.setActionbarTitle(ResourceHelper.get(R.string.summary))
        }
    }

    /**
     * Reads the optional "submit-button-text" parameter of the step and passes it with the step's
     * signature flag to the view.
     */
    open fun setSignatureButtonText(action: RequestedAction) {
        ifViewAttached { vw ->
            val customText = action.actionParameters["submit-button-text"]
            // Posted to the main thread because this runs from the helper's asynchronous
            // resolvedCurrentStep callback.
            HandlerUtil.runOnMainThread {
                vw.setSubmitButtonText(action.isSignatureEnabled(), customText)
            }

        }
    }

    fun updateView() {
        if (isInitialized) {
            ifViewAttached {
                HandlerUtil.runOnMainThread {
                    it.showRequestActionSummary(brandingCompany, actionTaskHelper, i18NHelper)
                    // Submit is enabled only when the helper reports complete; an unfinished task
                    // leaves it disabled.
                    it.setSubmitButtonState(actionTaskHelper.complete)
                    // The current step is resolved asynchronously, so the button text may update
                    // after the summary is shown.
                    actionTaskHelper.resolvedCurrentStep().execute(
                        onData = { currentStep ->
                            setSignatureButtonText(currentStep)
                        },
                        onError = {
                            log(it)
                        }
                    )
                }
            }
        }
    }

    fun onSignatureCancelled() {
        restoreActionBar()
    }

    /**
     * Shared by edit and signature cancellation; it only resets the title to the summary string.
     */
    fun restoreActionBar() {
        setActionbarTitle()
    }

    fun persistDTO(conversationDTO: ConversationDTO) {
        // On success the stored task's id is passed on as the conversation id; a null result logs
        // any error and re-enables submit through onSubmitError.
        actionTaskHelper.finishAndStore().execute(
            callback = { actionTaskDTO, error ->
                if (actionTaskDTO != null) {
                    onSubmitSuccess(actionTaskDTO.id, actionTaskHelper)
                } else {
                    error?.let { log(it) }
                    onSubmitError()
                }
            }
        )
    }

    @SuppressLint("CheckResult")
    fun onSubmitSuccess(conversationId: String, actionTaskHelper: ExtendedActionTaskHelper) {
        // Store the task's user attributes
        TaskUtil.saveUserAttributes(
            actionTaskHelper,
            {
                notifyTaskFulfilled(conversationId, actionTaskHelper)
            },
            { attrMap -> showConfirmationDialog(attrMap, conversationId, actionTaskHelper) }
        )
    }

    fun notifyTaskFulfilled(conversationId: String, actionTaskHelper: ExtendedActionTaskHelper) {
        // Wraps the task's request message and reports it with the conversation id on the main
        // thread after hiding progress; an error is only logged.
        Single.just(actionTaskHelper.request).subscribeOn(AndroidSchedulers.mainThread()).subscribe { requestActionMsg, error ->
            if (error == null) {
                ifViewAttached { vw ->
                    vw.hideProgress()
                    vw.notifyRequestActionFulfilled(conversationId, requestActionMsg)
                }
            } else {
                log(error)
            }
        }
    }

    fun showConfirmationDialog(
        attributeMap: Map<String, Pair<String?, String?>>,
        conversationId: String,
        actionTaskHelper: ExtendedActionTaskHelper
    ) {
        // Posted to the main thread because it runs from a TaskUtil callback.
        HandlerUtil.runOnMainThread {
            ifViewAttached { vw ->
                vw.showUpdateAccountConfirmation(attributeMap, conversationId)
            }
        }
    }

    fun onConfirmAccountUpdate(conversationId: String) {
        // Saves the attributes without prompting again, then reports fulfilment.
        TaskUtil.directlySaveUserAttributesWithoutDialog(actionTaskHelper, {
            notifyTaskFulfilled(conversationId, actionTaskHelper)
        })
    }

    fun onCancelAccountUpdate(conversationId: String) {
        // Cancelling skips the attribute save but still reports fulfilment, so the task completes
        // either way.
        notifyTaskFulfilled(conversationId, actionTaskHelper)
    }

    /**
     * Called if the submission was unsuccessful.
     */
    fun onSubmitError() {
        HandlerUtil.runOnMainThread {
            ifViewAttached { vw ->
                vw.hideProgress()
                // Re-enables submit so the user can retry after the failed store.
                vw.setSubmitButtonState(true)
            }
        }
    }
}
