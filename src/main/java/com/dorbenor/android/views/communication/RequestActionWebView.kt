/*
 * Hosts a web-based request action in a JavaScript-enabled WebView and forwards page and
 * navigation events to RequestActionWebPresenter. The presenter supplies the HTML through
 * showWebView and the answer through getValue. This view reports bind completion and page start
 * and finish, and toggles progress and read-only state. Link clicks never navigate inside the
 * view: close links go to the event listener, and all others go to an external app.
 */
package com.dorbenor.android.views.communication

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dorbenor.android.presenters.communication.RequestActionWebPresenter
import com.dorbenor.android.simpleimport.databinding.LayoutWebComponentViewBinding
import com.dorbenor.android.utils.extensions.setReadOnly
import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.dynamicAttributes.shared.instanceTypes.Attribute
import io.dorbenor.dynamicAttributes.shared.schemaTypes.DynamicType
import io.dorbenor.shared.domain.dtos.communication.messages.requestAction.RequestedAction
import io.dorbenor.shared.utils.conversations.tasks.ExtendedActionTaskHelper
import io.dorbenor.shared.validation.Violation

class RequestActionWebView(context: Context, presenter: RequestActionWebPresenter<RequestActionWebPresenter.View>) :
    BaseRequestActionView<RequestActionWebPresenter.View, RequestActionWebPresenter<RequestActionWebPresenter.View>>(context, presenter), RequestActionWebPresenter.View {

    /**
     * Set by the owner, and close links reach it through a cast to the nested EventListener
     * interface.
     */
    override var eventListener: RequestedActionEditViewFactory.EventListener? = null
    val binding : LayoutWebComponentViewBinding = LayoutWebComponentViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // JavaScript is enabled before the client is installed and before any page is loaded.
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Page finish is reported after the base callback runs, while page start below is
                // reported before it.
                presenter.onPageLoaded()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                presenter.onNavigationStarted()
                super.onPageStarted(view, url, favicon)
            }

            // close:// links dismiss the web view, every other link is opened outside the app
            override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                when {
                    url.lowercase().startsWith("close://") -> {
                        eventListener?.let { (it as EventListener).onCloseWebViewClick() }
                        return true
                    }
                    else -> loadUrlExternally(context, url)
                }
                // Returning true for every URL means the WebView itself never follows a clicked
                // link.
                return true
            }
        }
    }

    /**
     * Hands the link to whichever installed app answers ACTION_VIEW for it.
     */
    fun loadUrlExternally(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No installed app handles this link; it is not opened.
        }
    }

    override fun bind() {
        // Posting queues the presenter call on the web view's message queue, so it runs after the
        // current UI work rather than during bind.
        binding.webview.post { presenter.onBindViewCalled() }
    }

    override fun setReadOnlyState(isReadOnly: Boolean) {
        binding.webview.setReadOnly(isReadOnly)
    }

    /**
     * Values and brand colors come from the web page, so these hooks do nothing here.
     */
    override fun setValue(value: Attribute?, dynamicType: DynamicType<*>, updateDynamicType: Boolean) {}
    override fun applyBrandColors(company: Company) {}
    override fun notifyBindCompleted(requestedAction: RequestedAction, helper: ExtendedActionTaskHelper) {
        // Once binding completes, sends the presenter's current value for the action's response
        // type to the event listener.
        eventListener?.onInputValueChanged(requestedAction, helper.getResponseType(requestedAction)!!, getValue(), false)
    }

    override fun onViewVisible() {
        hideSoftKeyboard()
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getValue() = presenter.getValue() as T

    override fun displayViolations(violations: List<Violation>) {
    }

    override fun showWebView(htmlContent: String) {
        // The HTML is loaded with no base URL, UTF-8 encoding and no history URL.
        binding.webview.loadDataWithBaseURL(null, htmlContent, "text/html; charset=utf-8", "utf-8", null)
    }

    override fun showProgress() {
        super.showProgress()
        // The web progress bar is toggled on top of the base class's progress handling, and hiding
        // uses GONE so it takes no space.
        binding.progressbar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        super.hideProgress()
        binding.progressbar.visibility = View.GONE
    }

    interface EventListener : RequestedActionEditViewFactory.EventListener {
        fun onCloseWebViewClick()
    }
}
