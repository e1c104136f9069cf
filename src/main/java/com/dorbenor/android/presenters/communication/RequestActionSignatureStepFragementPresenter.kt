/*
 * Drives the signing step of a request-action task. The signature button checks that the task is
 * at its END step and the device is online, then runs the helper's checkSigners and sign calls and
 * opens the signing page from the returned SignResponse. The view later hands in a callback URL
 * and an optional base64 image, and waitForSignatureConfirmation waits on them until the helper
 * reports the signature finished. The sign response, the pending callback URL and image, and the
 * confirmation flag are restored through the restore methods after recreation, and
 * onDependencyAvailable resumes from them. After a submit, the user attributes are saved, with an
 * optional confirmation dialog, before the view is told the request is fulfilled.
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
import com.dorbenor.shared.clients.extensions.getSignatureUrl
import com.dorbenor.shared.clients.extensions.getTitleText
import com.dorbenor.shared.clients.helpers.NetworkHelper
import io.dorbenor.dynamicAttributes.shared.instanceTypes.BaseComposedAttribute
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedActionType
import io.dorbenor.shared.domain.dtos.signing.SignResponse
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Subclasses supply the task helper, the initialization check and submitActionResult; all view
 * calls go through viewInteraction from BasePresenter.
 */
abstract class RequestActionSignatureStepFragementPresenter<V : RequestActionSignatureStepFragementPresenter.View> :
    BasePresenter<V>() {

    abstract val actionTaskHelper: ExtendedActionTaskHelper

    /**
     * Set by signBtnClicked after a successful sign call or by restoreSignResponse;
     * waitForSignatureConfirmation does nothing but cache its inputs while this is null.
     */
    var signResponse: SignResponse? = null
        private set
    var brandingCompany: Company? = null


    /**
     * Holds the callback URL when confirmation could not start yet; onDependencyAvailable uses its
     * presence to decide whether to resume the signature flow.
     */
    private var callBackUrlPendingToProcess: String? = null
    private var imgPendingToProcess: String? = null

    /**
     * Becomes true only in the success callback of waitForSignatureBeingFinished, and nothing
     * shown here resets it.
     */
    private var isSignatureConfirmed: Boolean = false

    /**
     * Gates restoreSignatureState and waitForSignatureConfirmation, so neither reaches the helper
     * before the subclass is ready.
     */
    abstract fun isInitialized(): Boolean

    interface View : MvpDorbenorView {
        fun setDescription(description: String)
        fun setTitle(text: String)
        fun setActionBarTitle(title: String)
        fun setSubmitButtonState(enabled: Boolean)
        fun applyBrandColors(company: Company)
        fun applyDefaultColors()
        fun showUpdateAccountConfirmation(
            changeAccountDataMap: Map<String, Pair<String?, String?>>,
            conversationId: String
        )

        fun restoreFromViewState()
        fun popBackStack()
        fun notifyRequestActionFulfilled(conversationId: String, requestActionMsg: RequestActionMessageDTO)
        fun showSignatureView(brandingCompanyId: String?, signatureURL: String, contractTitle: String)
        fun showUnableToSignError()
        fun dismiss()
        fun restoreSignResponse(signResponse: SignResponse)

        fun notifySignatureDismissed(result: BaseComposedAttribute, requestActionMsg: RequestActionMessageDTO)

        fun restoreCallbackurl(url: String)
        fun restoreImg(img: String)
        fun cacheCallbackUrl(callBackUrlPendingToProcess: String?)
        fun cacheImg(imgPendingToProcess: String?)
        fun onSignatureConfirmed()
        fun confirmLeavingTask(brandingCompany: Company?)
    }

    /**
     * Posted to the main thread because it is reached from the saveUserAttributes callback in
     * onSubmitSuccess.
     */
    private fun showConfirmationDialog(attributePairMap: Map<String, Pair<String?, String?>>, conversationId: String, actionTaskHelper: ExtendedActionTaskHelper) {
        HandlerUtil.runOnMainThread {
            viewInteraction { showUpdateAccountConfirmation(attributePairMap, conversationId) }
        }
    }

    abstract fun submitActionResult()

    /**
     * Returns true when the press is consumed by showing the leave confirmation, false to let the
     * caller handle it normally.
     */
    fun onHomePressed(): Boolean {
        if (actionTaskHelper.shouldSaveOnBack) {
            viewInteraction { confirmLeavingTask(brandingCompany) }
            return true
        }
        return false
    }


    open fun onLeavingConfirmed() {
        viewInteraction { dismiss() }
    }

    /**
     * With no callback URL, or with a URL but a null signResponse, the inner let yields null and
     * the elvis falls through to restoreFromViewState. With both present and the signature not yet
     * confirmed, restoreSignatureState resumes the wait.
     */
    fun onDependencyAvailable() {
        callBackUrlPendingToProcess?.let{
            signResponse?.let{
                if (!isSignatureConfirmed){
                    restoreSignatureState()
                } else {
                    viewInteraction { restoreFromViewState() }
                }
            }
        }?: viewInteraction { restoreFromViewState() }

        // Branding colors and the action bar title are applied at once; title and description come
        // asynchronously from the end step and are posted back to the main thread.
        viewInteraction {
            brandingCompany?.let {
                applyBrandColors(it)
            } ?: applyDefaultColors()

            actionTaskHelper.endStep.execute({ requestedAction ->
                HandlerUtil.runOnMainThread {
                    requestedAction.title?.let { title ->
                        setTitle(title)
                    }
                    requestedAction.description?.let { description ->
                        setDescription(description)
                    }
                }
            }, { exception ->
                exception.log()
            })

            actionTaskHelper.request.title?.let { title ->
                setActionBarTitle(title)
            }
        }
    }

    /**
     * Re-enables the submit button so the user can retry after the generic failure message.
     */
    fun onSubmitError() {
        viewInteraction {
            hideProgress()
            setSubmitButtonState(true)
            notifyError(ResourceHelper.get(R.string.unknown_failure))
        }
    }

    /**
     * saveUserAttributes calls its first callback when the task can finish directly and its second
     * with a map of attribute changes to confirm. Both routes end in notifyTaskFulfilled, either
     * here or through onConfirmAccountUpdate or onCancelAccountUpdate.
     */
    @SuppressLint("CheckResult")
    fun onSubmitSuccess(conversationId: String, actionTaskHelper: ExtendedActionTaskHelper) {
        TaskUtil.saveUserAttributes(actionTaskHelper, {
            notifyTaskFulfilled(conversationId, actionTaskHelper)
        }, {
            showConfirmationDialog(attributePairMap = it, conversationId = conversationId, actionTaskHelper=actionTaskHelper)
        })
    }

    private fun notifyTaskFulfilled(
        conversationId: String,
        actionTaskHelper: ExtendedActionTaskHelper
    ) {
        // Single.just emits the stored request as is, so the throwable branch is only logging, and
        // subscribing on the main thread keeps the view update there.
        Single.just(actionTaskHelper.request).subscribeOn(AndroidSchedulers.mainThread()).subscribe { dto, throwable ->
            throwable?.let {
                it.log()
            } ?: run {
                viewInteraction {
                    hideProgress()
                    notifyRequestActionFulfilled(conversationId, dto!!)
                }
            }
        }
    }

    /**
     * Declining the account update still completes the task, only without saving the attributes.
     */
    fun onCancelAccountUpdate(conversationId: String): Unit {
        notifyTaskFulfilled(conversationId, actionTaskHelper)
    }

    /**
     * Saves the attributes without another dialog, then completes the task the same way as a
     * cancel.
     */
    fun onConfirmAccountUpdate(conversationId: String): Unit {
        TaskUtil.directlySaveUserAttributesWithoutDialog(actionTaskHelper) {
            notifyTaskFulfilled(conversationId, actionTaskHelper)
        }
    }

    /**
     * Does nothing until isInitialized is true. A confirmed signature is only re-announced to the
     * view; an unconfirmed one restarts the wait only if a callback URL is pending.
     */
    fun restoreSignatureState() {
        if (isInitialized()) {
            if (isSignatureConfirmed) {
                viewInteraction { onSignatureConfirmed() }
            } else {
                callBackUrlPendingToProcess?.let { callbackUrl ->
                    waitForSignatureConfirmation(callbackUrl, imgPendingToProcess)
                }
            }
        }
    }

    /**
     * Needs both initialization and a signResponse. Otherwise the inputs are kept here and cached
     * in the view, so they can come back through restoreCallbackUrl and restoreImg and be replayed
     * by restoreSignatureState.
     */
    fun waitForSignatureConfirmation(callBackUrl: String, base64Img: String?) {
        if (isInitialized() && (signResponse != null)) {
            actionTaskHelper.waitForSignatureBeingFinished(
                signResponse!!,
                base64Img,
                callBackUrl
            ).execute(
                {
                    // Recorded before notifying the view, so a later restoreSignatureState
                    // re-announces the confirmation instead of waiting again.
                    isSignatureConfirmed = true
                    viewInteraction {
                        onSignatureConfirmed()
                    }
                },
                {
                    // On failure the submit button is re-enabled so the user can try signing
                    // again.
                    it.log()
                    viewInteraction {
                        hideProgress()
                        showUnableToSignError()
                        setSubmitButtonState(true)
                    }
                }
            )
        } else {
            // Kept even when only initialization is missing, so the later resume uses the same URL
            // and image.
            callBackUrlPendingToProcess = callBackUrl
            imgPendingToProcess = base64Img
            viewInteraction {
                cacheCallbackUrl(callBackUrlPendingToProcess)
                cacheImg(imgPendingToProcess)
            }
        }
    }

    /**
     * Progress is shown and the button disabled up front, and every failure path below hides
     * progress again. Every path except the not-END branch also re-enables the button.
     */
    fun signBtnClicked() {
        // Read once before the async chain, so the signing page uses the branding at the time of
        // the click.
        val brandingCompanyId = brandingCompany?.fId
        viewInteraction {
            showProgress()
            setSubmitButtonState(false)
            actionTaskHelper.resolvedCurrentStep().execute({
                // Only the END step may sign; any other step shows a generic error and dismisses
                // the screen.
                if (it.actionType == RequestedActionType.END) {
                    if (NetworkHelper.isOnlineWithToast()) {
                        actionTaskHelper.checkSigners().execute({ hasSignersLeft ->
                            // go on with signature
                            actionTaskHelper.sign().execute({ signResponse, ex ->
                                if (ex == null) {
                                    // Qualified with the presenter because the lambda parameter
                                    // shadows the property; it is stored before the signing page
                                    // opens, so waitForSignatureConfirmation can use it.
                                    this@RequestActionSignatureStepFragementPresenter.signResponse = signResponse
                                    signResponse?.let {
                                        HandlerUtil.runOnMainThread {
                                            hideProgress()
                                            setSubmitButtonState(true)
                                            showSignatureView(brandingCompanyId, it.getSignatureUrl(), actionTaskHelper.request.getTitleText())
                                        }
                                    }
                                } else {
                                    ex.log()
                                    HandlerUtil.runOnMainThread {
                                        hideProgress()
                                        setSubmitButtonState(true)
                                        showUnableToSignError()
                                    }
                                }
                            })
                        }, {
                            it.log()
                            HandlerUtil.runOnMainThread {
                                hideProgress()
                                setSubmitButtonState(true)
                                showUnableToSignError()
                            }
                        })
                    } else {
                        // Offline: the button is simply re-enabled.
                        HandlerUtil.runOnMainThread {
                            hideProgress()
                            setSubmitButtonState(true)
                        }
                    }
                } else {
                    // not at the end step: report an error and close
                    HandlerUtil.runOnMainThread {
                        hideProgress()
                        notifyError(ResourceHelper.get(R.string.unknown_failure))
                        dismiss()
                    }
                }
            }, {
                it.log()
                HandlerUtil.runOnMainThread {
                    hideProgress()
                    setSubmitButtonState(true)
                    showUnableToSignError()
                }
            })
        }
    }

    /**
     * Always consumes the back press and hands the current results and request to the view before
     * popping.
     */
    fun onBackPressed(): Boolean {
        viewInteraction {
            notifySignatureDismissed(result = actionTaskHelper.results, requestActionMsg = actionTaskHelper.request)
            popBackStack()
        }
        return true
    }

    /**
     * Exposed with getBase64Img so the view can save the pending values.
     */
    fun getCallbackUrl(): String? = callBackUrlPendingToProcess

    fun getBase64Img(): String? = imgPendingToProcess

    /**
     * The restore setters only fill the fields; the flow resumes when onDependencyAvailable or
     * restoreSignatureState runs.
     */
    fun restoreSignResponse(signResponse: SignResponse) {
        this.signResponse = signResponse
    }

    fun restoreCallbackUrl(callBackUrl: String) {
        callBackUrlPendingToProcess = callBackUrl
    }

    fun restoreImg(base64Img: String) {
        imgPendingToProcess = base64Img
    }

}
