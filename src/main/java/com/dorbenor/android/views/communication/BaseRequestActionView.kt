/*
 * Base for editable request-action steps that connects itself to its presenter each time it is
 * attached to a window and answers stepper verification. It reports itself for a path only when
 * that path equals the one the presenter supplies. Verification defers to eventListener. The
 * document, activity-result and progress hooks are empty defaults for subclasses.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.dorbenor.android.presenters.communication.BaseRequestActionPresenter
import com.dorbenor.android.utils.hideSoftKeyboard
import com.stepstone.stepper.VerificationError

abstract class BaseRequestActionView<V : BaseRequestActionPresenter.View, P : BaseRequestActionPresenter<V>>(
        context: Context,
        var presenter: P
) : RequestActionEditDynamicTypeView(context), BaseRequestActionPresenter.View {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // This runs on every attach to a window, so re-attaching calls presenter.attachView again.
        attachToPresenter()
    }

    @Suppress("UNCHECKED_CAST")
    open fun attachToPresenter() {
        // The cast to V is unchecked, so a subclass that does not actually implement V is not
        // caught at this point.
        presenter.attachView(this as V)
    }

    override val dynamicTypePath: String get() = presenter.getDynamicTypePath()

    override fun getViewForPath(path: String): BaseRequestActionEditView? {
        return if (dynamicTypePath == path) this else null
    }

    override fun verifyStep(): VerificationError? {
        // Passes when there is no listener or it returns true. Only an explicit false gives an
        // error, and with its null message onError shows no toast.
        return if (eventListener?.canGoNextStep() != false) null
        else VerificationError(null)
    }

    override fun onError(error: VerificationError) {
        error.errorMessage?.also {
            Toast.makeText(context, it, Toast.LENGTH_LONG).show()
        }
    }

    open fun hideSoftKeyboard() {
        (context as? Activity)?.also {
            it.hideSoftKeyboard()
        }
    }

    open fun docSelectionResult(result: List<Uri>) {}
    open fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun hideProgress() {}

    override fun showProgress() {}
}
