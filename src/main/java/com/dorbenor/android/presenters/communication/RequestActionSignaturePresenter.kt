/*
 * Presenter for a requested action that is answered with a signature, keeping the signed value in
 * result. attachView restores any result already stored in actionTaskHelper.results under the
 * action's response type and shows the action's title and description. signBtnClicked checks
 * connectivity, runs actionTaskHelper.sign() asynchronously and opens the signature view with the
 * response. The view then reports back through onSignatureValidated, which stores the value and
 * passes it on with the response type, as onViewVisible also does.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.utils.HandlerUtil
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.NetworkHelper
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.signing.SignResponse
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class RequestActionSignaturePresenter(
    val company: Company?,
    val requestActionMessageDTO: RequestActionMessageDTO,
    requestedAction: RequestedAction,
    actionTaskHelper: ExtendedActionTaskHelper,
    private val i18NHelper: I18NHelper
): BaseRequestActionPresenter<RequestActionSignaturePresenter.View>(requestedAction, actionTaskHelper) {

    var result: String? = null
        private set

    override fun attachView(view: View) {
        super.attachView(view)
        // The !! throws NullPointerException if the action has no response type, and a stored
        // entry that is not a String throws ClassCastException.
        val responseType = actionTaskHelper.getResponseType(requestedAction)!!
        result = actionTaskHelper.results[responseType] as String?
        result?.let {
            ifViewAttached {
                it.showSignatureValidated(true, result)
            }
        }
        ifViewAttached {
            it.showInfos(requestedAction.title, requestedAction.description)
        }
    }

    fun onSignatureValidated(signatureResult: String?) {
        result = signatureResult
        // A null signatureResult clears result but sends no notification, so listeners keep the
        // last value they were given.
        result?.let {
            ifViewAttached {
                it.showSignatureValidated(true, result)
            }
            val responseType = actionTaskHelper.getResponseType(requestedAction)!!
            ifViewAttached {
                it.notifyInputValueChanged(requestedAction, responseType, getValue())
            }
        }
    }

    fun signBtnClicked() {
        // When the check returns false, `|| return` leaves before any signing request is made.
        NetworkHelper.isOnlineWithToast() || return
        try {
            // Errors passed to the callback are only logged and reach no view; the catch below
            // covers exceptions thrown while starting the call.
            actionTaskHelper.sign().execute { response, e ->
                e?.let {
                    it.log()
                }
                response?.let {
                    // The callback may run off the main thread, so the view update is posted
                    // there.
                    HandlerUtil.runOnMainThread {
                        ifViewAttached {
                            it.showSignatureView(response, company?.fId)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.log()
        }
    }

    fun onViewVisible() {
        val responseType = actionTaskHelper.getResponseType(requestedAction)!!
        ifViewAttached {
            it.notifyInputValueChanged(requestedAction, responseType, getValue())
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(): T {
        // Because of type erasure, a T that does not match the stored String fails where the
        // caller uses the value, not here.
        return result as T
    }

    fun onBindViewCalled() {

    }

    interface View : BaseRequestActionPresenter.View {
        /**
         * Tying value to the response type's T lets the view forward the value typed.
         */
        fun <T> notifyInputValueChanged(requestedAction: RequestedAction, responseType: DynamicType<T>, value: T)
        fun showSignatureView(signResponse: SignResponse, companyId: String?)
        fun showInfos(title: String?, description: String?)
        fun showSignatureValidated(validated: Boolean, result: String?)
    }
}
