/*
 * Base presenter for one requested action inside a task. On attach it marks the view read-only
 * when either the request or its response type is read-only. It also exposes the dynamic attribute
 * path of that response type.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.android.presenters.BasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.dorbenor.dynamicAttributes.shared.utils.DynamicAttributePath
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

open class BaseRequestActionPresenter<V: BaseRequestActionPresenter.View>(val requestedAction: RequestedAction, val actionTaskHelper: ExtendedActionTaskHelper): BasePresenter<V>() {

    override fun attachView(view: V) {
        super.attachView(view)
        // If getResponseType returns null, the safe call makes the second check false, so only
        // requestedAction.readOnly decides.
        view.setReadOnlyState(requestedAction.readOnly || actionTaskHelper.getResponseType(requestedAction)?.readOnly == true)
    }

    fun getDynamicTypePath() : String {
        // The response type must be non-null here, because the !! throws otherwise.
        return DynamicAttributePath(actionTaskHelper.getResponseType(requestedAction)!!).fullPath
    }

    interface  View: MvpView {
        fun setReadOnlyState(isReadOnly : Boolean)
        fun showProgress()
        fun hideProgress()
    }
}
