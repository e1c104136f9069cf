/*
 * Provides a request-action form field where the user signs: the button or a tap on the preview
 * web view asks the presenter to start signing, and the presenter answers through the View methods
 * below. When the presenter reports a validated signature together with a session id, the web view
 * loads an embedded signature page for that session, and a progress bar shows until the page
 * finishes. The signing screen is opened by the event listener, but only when it implements the
 * nested EventListener. That screen's result returns through handleResult, which hands the session
 * id back to the presenter.
 */
package com.dorbenor.android.views.communication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.dorbenor.android.core.helpers.ResourceHelper.get
import com.dorbenor.android.presenters.communication.RequestActionSignaturePresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.LayoutSignatureComponentViewBinding
import com.dorbenor.android.utils.Constants
import com.dorbenor.android.utils.extensions.displayViolations
import com.dorbenor.android.utils.extensions.prepareForSignature
import com.dorbenor.android.utils.extensions.setReadOnly

import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.domain.dtos.signing.SignResponse
import io.dorbenor.shared.validation.Violation

class RequestActionSignatureView(
    context: Context,
    presenter: RequestActionSignaturePresenter,
) : BaseRequestActionView<RequestActionSignaturePresenter.View, RequestActionSignaturePresenter>(
    context,
    presenter
), RequestActionSignaturePresenter.View {

    /**
     * Inflated with attachToParent set to true, so the layout becomes a child of this view at
     * construction.
     */
    private val binding = LayoutSignatureComponentViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Set by the creator of this view; while it is null, input changes and signature-screen
     * requests are dropped without error.
     */
    override var eventListener: RequestedActionEditViewFactory.EventListener? = null

    init {
        binding.signBtn.setOnClickListener { presenter.signBtnClicked() }
        // Tapping the signature preview starts signing as well; the touch is always consumed
        binding.signWebview.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                // Only ACTION_UP starts signing, so one tap triggers it once; down and move events
                // are consumed too, which keeps the web view from scrolling or reacting to touches
                // itself.
                presenter.signBtnClicked()
            }
            return@setOnTouchListener true
        }
        binding.signWebview.prepareForSignature()
        // A transparent background lets the layout behind the web view show through wherever the
        // page draws nothing.
        binding.signWebview.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun bind() {
        presenter.onBindViewCalled()
    }

    override fun showInfos(title: String?, description: String?) {
        // The container is hidden only when both values are null and is never made visible again
        // here; the title and description views are only ever shown, so a null value leaves that
        // view as the layout had it.
        if (title == null && description == null) {
            binding.infosContainer.visibility = GONE
        }

        title?.let {
            binding.titleTxt.text = it
            binding.titleTxt.visibility = View.VISIBLE
        }
        description?.let {
            binding.descTxt.text = it
            binding.descTxt.visibility = View.VISIBLE
        }
    }

    override fun showSignatureValidated(validated: Boolean, result: String?) {
        // A validated signature without a session id is handled like an unvalidated one: the
        // preview is hidden and the hint asks the user to sign.
        if (!validated || result == null) {
            binding.run {
                signWebview.visibility = GONE
                signatureHint.text = get(R.string.click_to_sign)
                signatureHint.visibility = View.VISIBLE
            }
        } else {
            binding.run {

                // A new client is set on each call; once the page finishes, the progress bar
                // becomes INVISIBLE, which keeps its space, and the hint switches back from the
                // loading text.
                val webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        signatureProgressBar.visibility = View.INVISIBLE
                        signatureHint.text = get(R.string.click_to_sign)
                    }
                }
                signWebview.webViewClient = webViewClient
                signatureHint.text = get(R.string.signature_loading)
                signWebview.visibility = View.VISIBLE
                signatureHint.visibility = View.VISIBLE
                signatureProgressBar.visibility = View.VISIBLE
                // For example, result "abc" loads BASE_URL followed by
                // "sign/embedded-signature-field?sessionId=abc".
                signWebview.loadUrl("${Constants.BASE_URL}sign/embedded-signature-field?sessionId=$result")
            }
        }
    }

    override fun <T> notifyInputValueChanged(
        requestedAction: RequestedAction,
        responseType: DynamicType<T>,
        value: T
    ) {
        // Forwards the change to the listener with the final argument always false.
        eventListener?.onInputValueChanged(requestedAction, responseType, value, false)
    }

    /**
     * Nothing happens when the listener is missing or does not implement the nested EventListener.
     */
    override fun showSignatureView(signResponse: SignResponse, companyId: String?) {
        (eventListener as? EventListener)?.openSignatureView(signResponse, companyId)
    }

    override fun setValue(value: Attribute?, dynamicType: DynamicType<*>, updateDynamicType: Boolean) {
    }

    override fun <T> getValue(): T {
        return presenter.getValue()
    }

    override fun onViewVisible() {
        // Hides the keyboard before telling the presenter that the view is visible.
        hideSoftKeyboard()
        presenter.onViewVisible()
    }

    override fun displayViolations(violations: List<Violation>){
        binding.rootContent.displayViolations(violations)
    }

    override fun setReadOnlyState(isReadOnly: Boolean) {
        binding.run {
            // Both entry points to signing, the preview and the button, get the same read-only
            // state.
            signWebview.setReadOnly(isReadOnly)
            signBtn.setReadOnly(isReadOnly)
        }
    }

    override fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The base class sees every result first; this view reacts only to request code 54345 with
        // RESULT_OK and the signature-result extra present, and the session id passed on may still
        // be null.
        super.handleResult(requestCode, resultCode, data)
        if (
            requestCode == 54345
            && resultCode == Activity.RESULT_OK
            && data != null
            && data.hasExtra("PARAM_SIGNATURE_RESULT_ID")
        ) {
            val sessionId = data.getStringExtra("PARAM_SIGNATURE_RESULT_ID")
            presenter.onSignatureValidated(sessionId)
        }
    }

    /**
     * Extends the factory's listener with a callback that opens the signing screen for a sign
     * response and an optional company id.
     */
    interface EventListener : RequestedActionEditViewFactory.EventListener {
        fun openSignatureView(signResponse: SignResponse, companyId: String?)
    }
}
