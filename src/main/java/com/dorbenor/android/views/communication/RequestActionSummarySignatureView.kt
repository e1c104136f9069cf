/*
 * Renders a signature answer as an embedded web page. For a non-null result on a visible type, it
 * adds the field description, inflates the signature layout, keeps the layout's progress bar in a
 * field and loads the signature page into the layout's web view. Otherwise it shows the empty
 * step. The progress bar stays visible until the page finishes loading, and then the web view is
 * shown.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.Constants
import com.dorbenor.android.utils.extensions.prepareForSignature
import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper

class RequestActionSummarySignatureView(
        context: Context,
        company: Company?,
        requestedAction: RequestedAction,
        actionTaskHelper: ExtendedActionTaskHelper,
        i18NHelper: I18NHelper,
        isEditAllowed: Boolean) :
        BaseRequestActionSummaryView(context, company, requestedAction, actionTaskHelper, i18NHelper, isEditAllowed) {

    /**
     * Assigned in renderSummary before initSignatureView runs, and initSignatureView with a
     * non-null result reads it. Calling initSignatureView first would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var progressbar: ProgressBar

    override fun renderSummary(requestedAction: RequestedAction, dynamicType: DynamicType<*>, result: Any?) {
        super.renderSummary(requestedAction, dynamicType, result)
        if (result != null && !dynamicType.hidden) {
            renderFieldDescription(binding.attributeContainer, dynamicType)
            val signView = LayoutInflater.from(context).inflate(R.layout.layout_request_action_signature_summary, this, false)
            this.progressbar = signView.findViewById(R.id.signature_progress_bar)
            binding.attributeContainer.addView(signView)
            val webView = signView.findViewById<WebView>(R.id.sign_webview)
            // The non-null result is cast to String before it is handed on.
            initSignatureView(webView, result as String)
        } else {
            renderEmptyStep(binding.attributeContainer)
        }
    }

    fun initSignatureView(webView: WebView, result: String?): WebView {
        // The web view is disabled, prepared for signature display and made transparent before any
        // page is requested.
        webView.isEnabled = false
        webView.prepareForSignature()
        webView.setBackgroundColor(Color.TRANSPARENT)
        // With a null result nothing is loaded and the progress bar is left untouched.
        if (result != null) {
            progressbar.visibility = View.VISIBLE
            // The result is the signing session id shown in the embedded signature field
            webView.loadUrl(Constants.BASE_URL + "sign/embedded-signature-field?sessionId=$result")
            // The client is installed right after the load is issued, and its onPageFinished swaps
            // the progress bar for the web view. INVISIBLE keeps the bar's space in the layout.
            webView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    progressbar.visibility = View.INVISIBLE
                    webView.visibility = View.VISIBLE
                }
            }
        }
        // Returned for callers that want the reference, and renderSummary ignores it.
        return webView
    }
}
