/*
 * Presenter for a requested action shown as HTML in a web view. The company's brand colors are
 * applied on attach and again on bind when a company is present. Binding loads
 * actionParameters["html"] and then reports completion. Navigation start and page load show and
 * hide progress.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class RequestActionWebPresenter<V: RequestActionWebPresenter.View>(
    val company: Company?,
    val requestActionMessageDTO: RequestActionMessageDTO,
    requestedAction: RequestedAction,
    actionTaskHelper: ExtendedActionTaskHelper,
    private val i18NHelper: I18NHelper
): BaseRequestActionPresenter<V>(requestedAction, actionTaskHelper) {

    override fun attachView(view: V) {
        super.attachView(view)
        ifViewAttached { view ->
            company?.let { view.applyBrandColors(it) }
        }
    }

    fun onBindViewCalled() {
        ifViewAttached { view ->
            company?.let { view.applyBrandColors(it) }
            // A missing "html" entry skips the web view.
            val html = requestedAction.actionParameters["html"]
            html?.let { view.showWebView(it) }
            // This runs even when no HTML was shown, so completion is reported in both cases.
            view.notifyBindCompleted(requestedAction, actionTaskHelper)
        }
    }

    fun onNavigationStarted() {
        ifViewAttached { view ->
            view.showProgress()
        }
    }

    fun onPageLoaded() {
        ifViewAttached { view ->
            view.hideProgress()
        }
    }

    /**
     * Always yields the empty string, so a caller whose T is not String fails where the value is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    fun<T> getValue(): T {
        return "" as T
    }

    interface View: BaseRequestActionPresenter.View {
        fun showWebView(htmlContent: String)
        fun applyBrandColors(company: Company)
        fun notifyBindCompleted(requestedAction: RequestedAction, helper: ExtendedActionTaskHelper)
    }
}
