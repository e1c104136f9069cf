/*
 * Shows an external login page in a full-screen dialog WebView and turns the page's navigations
 * into login results for a listener. onViewCreated first installs the WebView client and wipes
 * cache, history, web storage and cookies. It then loads the URL from the "EXTERNAL_URL" argument.
 * Every navigation passes through handleUrl, which parses it as a deep link: an external-login
 * link hands its token to the listener, an OpenID link hands its query parameters, and a failure
 * flag just closes the dialog. Load errors switch between a loading view, a no-internet view and a
 * generic error view, and each of these switches happens only while the dialog is visible.
 */
package com.dorbenor.android.views.authentication

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.DialogExternalLoginWebBinding
import com.dorbenor.android.utils.exceptions.UrlRedirectFailException
import com.dorbenor.android.utils.exceptions.UrlResourceLoadFailException
import com.dorbenor.android.utils.extensions.fetchErrorCode
import com.dorbenor.android.utils.extensions.fetchErrorDesc
import com.dorbenor.android.utils.extensions.getQueryString
import com.dorbenor.android.utils.extensions.isRedirected
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.logToConsole
import com.dorbenor.shared.clients.helpers.NetworkHelper
import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser
import java.util.HashMap
import java.util.Locale

class ExternalLoginWebViewDialog : DialogFragment() {

    /**
     * handleUrl calls these just before the dialog dismisses itself.
     */
    interface ExternalLoginStateListener {
        fun onExternalLoginTokenReceived(token: String)
        fun onOpenIdError(additionalParams: String)
    }

    /**
     * When this is null, handleUrl's safe calls drop the token or error, and the dialog still
     * closes.
     */
    var listener: ExternalLoginStateListener? = null

    /**
     * Set by navigateToURL to the last URL it loaded. handleWebViewError compares a failed
     * request's URL with it to tell a main-page failure from a sub-resource failure.
     */
    var renderingUrl: String? = null

    /**
     * Assigned in onCreateView, so any member that touches it before then throws.
     */
    lateinit var binding: DialogExternalLoginWebBinding

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the theme is set before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.ExternalDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogExternalLoginWebBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The client must be installed and stored data cleared before loadExternalLoginUrl starts
        // the first load, or that load would skip handleUrl and reuse old cookies.
        setUpWebView()
        setBackButtonClickListener()
        binding.closeDialogBtn.setOnClickListener {
            dismiss()
        }
        binding.btnTryAgain.setOnClickListener { reloadUrl() }
        binding.webErrorLayout.btnBackToLogin.setOnClickListener { dismiss() }
        loadExternalLoginUrl()
    }

    /**
     * additionalParams is joined with "&", so the base URL must already have a query. For example,
     * a base ending "?a=1" with "b=2" gives "?a=1&b=2". A missing argument is logged and the
     * dialog is closed.
     */
    fun loadExternalLoginUrl(additionalParams: String = "") {
        arguments?.getString("EXTERNAL_URL")?.let {
            val url = if (additionalParams.isNotEmpty()) {
                "$it&$additionalParams"
            } else it
            navigateToURL(url)
        } ?: kotlin.run {
            log(IllegalArgumentException("Argument EXTERNAL_LOGIN_URL not provided!!"))
            dismissAllowingStateLoss()
        }
    }

    fun setBackButtonClickListener() {
        // Acting only on ACTION_UP makes one press take one step, and returning true keeps the
        // dialog's own back handling from also closing it.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    /**
     * Steps back through the page history before closing. Because setup clears history, the first
     * page loaded is the furthest back this can go.
     */
    fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            dismiss()
        }
    }

    fun setUpWebView() {
        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.webView.webViewClient = object : WebViewClient() {

            // True means handleUrl dealt with the URL and the WebView must not load it; false lets
            // loading go on.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleUrl(url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showProgress()
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                hideProgress()
                // Callbacks can arrive after dismissal, so the title is only updated while visible
                // and only with a non-empty page title.
                if (isVisible && view?.title?.isNullOrEmpty() == false) {
                    binding.dialogTitle.text = view.title
                }
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }

            // This fires for sub-resources as well as pages, so handleWebViewError filters which
            // failures reach the user.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                hideProgress()
                handleWebViewError(request, error)
            }
        }
        // Every opening of the dialog starts with no cache, history, web storage or cookies.
        // removeAllCookies runs asynchronously, and no callback is passed.
        clearWebViewCache()
    }

    /**
     * When offline, any failed request, even an image, shows the no-internet view. When online,
     * only the page at renderingUrl or a redirect shows the error layout.
     */
    fun handleWebViewError(request: WebResourceRequest?, error: WebResourceError?) {
        val errorCode = error.fetchErrorCode()
        val errorDesc = error.fetchErrorDesc()
        val isRedirectRequest = request.isRedirected()
        val url = request?.url?.toString()
        log("ExternalLoginWebViewDialog : $errorCode - $errorDesc")
        log("isRedirect: $isRedirectRequest url: $url")
        log("requestHeaders: ${request?.requestHeaders}")
        if (!NetworkHelper.isOnline()) {
            showNoInternet()
            val exception = UrlResourceLoadFailException(errorCode, url)
            log(exception)
        } else {
            // Failures of the main page or of a redirect are shown; other resource failures are only logged
            if (isRedirectRequest || url == renderingUrl) {
                val redirectFailException = UrlRedirectFailException(errorCode, url)
                log(redirectFailException)
                showUnknownError()
            } else {
                val exception = UrlResourceLoadFailException(errorCode, url)
                log(exception)
            }
        }
    }

    /**
     * A parse exception is logged and treated as no deep link, so the URL still reaches the
     * validity check below. Only links the parser marks valid can close the dialog.
     */
    fun handleUrl(url: String): Boolean {
        val deeplink: DeepLink? = try {
            URLDecodingDeepLinkParser.urlDecoding().parse(url)
        } catch (e: Exception) {
            log(e)
            null
        }

        if (deeplink != null && deeplink.isValid) {
            // Even without a token the dialog closes; only the listener call is skipped.
            if (deeplink.type == DeepLink.LinkType.EXTERNAL_LOGIN) {
                deeplink.queryParams?.get("token")?.let { externalToken ->
                    listener?.onExternalLoginTokenReceived(externalToken)
                } ?: kotlin.run {
                    log(IllegalStateException("EXTERNAL_LOGIN deeplink does not have a token in queryParams!!"))
                }
                dismissAllowingStateLoss()
                return true
            } else if (deeplink.type == DeepLink.LinkType.OPEN_ID) {
                listener?.onOpenIdError(deeplink.queryParams.getQueryString())
                dismissAllowingStateLoss()
                return true
            } else if (deeplink.queryParams?.get("externalLoginFailed") == "true") {
                dismissAllowingStateLoss()
                return true
            }
        }
        // URLs that URLUtil.isValidUrl rejects, such as one with a custom app scheme, are handed
        // to other apps instead of the WebView.
        if (!URLUtil.isValidUrl(url)) {
            loadUrlExternally(url)
            return true
        }
        return false
    }

    fun loadUrlExternally(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (anfe: ActivityNotFoundException) {
            logToConsole(anfe)
            Toast.makeText(
                context,
                getString(R.string.deeplink_app_not_found),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Bound to the try-again button; showProgress also hides whichever error view is showing
     * before the page is fetched again.
     */
    fun reloadUrl() {
        showProgress()
        binding.webView.reload()
    }

    fun clearWebViewCache() {
        binding.webView.clearCache(true)
        binding.webView.clearHistory()
        WebStorage.getInstance().deleteAllData()
        CookieManager.getInstance().removeAllCookies(null)
    }

    fun navigateToURL(url: String) {
        // Returns without loading when the fragment is detached or has no view, since binding
        // would then be unusable.
        if (!isAdded || view == null) {
            return
        }
        binding.webView.apply {
            val extraHeaders = HashMap<String, String>() /* Additional web headers */
            // Only the language code is sent, for example "en" rather than "en-US".
            val acceptLanguageHeader = Locale.getDefault().language
            extraHeaders["Accept-Language"] = acceptLanguageHeader
            // These settings are applied again on every call, before loadUrl.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Drop the WebView marker from the default user agent
            settings.userAgentString =
                (WebSettings.getDefaultUserAgent(requireContext())).replace(
                    "; wv)",
                    ")",
                    false
                )
            webChromeClient = WebChromeClient()
            loadUrl(url, extraHeaders)
            renderingUrl = url
        }
    }

    /**
     * Each of the show methods hides the other two views, so at most one of loading, no-internet
     * and error layout is shown at a time.
     */
    fun showNoInternet() {
        if (isVisible) {
            hideSoftKeyboard(requireView())
            binding.loadingView.isVisible = false
            // errorView is reused here with a no-internet title; showUnknownError uses the
            // separate webErrorLayout instead.
            binding.txtErrorTitle.text = getString(R.string.no_internet_connection)
            binding.webErrorLayout.root.isVisible = false
            binding.errorView.isVisible = true
        }
    }

    fun showUnknownError() {
        if (isVisible) {
            hideSoftKeyboard(requireView())
            binding.loadingView.isVisible = false
            binding.errorView.isVisible = false
            binding.webErrorLayout.root.isVisible = true
        }
    }

    fun showProgress() {
        if (isVisible) {
            binding.errorView.isVisible = false
            binding.webErrorLayout.root.isVisible = false
            binding.loadingView.isVisible = true
        }
    }

    /**
     * Only the loading view is hidden, so an error view shown during the load stays up.
     */
    fun hideProgress() {
        if (isVisible) {
            binding.loadingView.isVisible = false
        }
    }
}
