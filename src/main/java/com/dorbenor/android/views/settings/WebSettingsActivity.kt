/*
 * Shows a web settings page inside a WebView, with the URL and the back-or-cancel home button
 * choice supplied through the launching Intent. getIntent writes the extras, and onCreate reads
 * them into Params before anything else. The WebViewClient passes page start, finish and load
 * errors on to the presenter. The presenter drives the view through methods such as loadUrl,
 * showProgress and handleWebViewError. Those methods share two fields: isLoading, which gates the
 * reload menu item, and renderingUrl, which tells a failed main page apart from a failed
 * sub-resource. Subclasses can react to URLs by overriding handleUrl.
 */
package com.dorbenor.android.views.settings

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.components.settings.DaggerSettingsComponent
import com.dorbenor.android.components.settings.SettingsComponent
import com.dorbenor.android.components.settings.SettingsComponentProvider
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.modules.settings.SettingsModule
import com.dorbenor.android.presentation.settings.SettingsViewModel
import com.dorbenor.android.presenters.web.WebSettingsPresenter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityWebSettingsBinding
import com.dorbenor.android.simpleimport.databinding.LayoutWebLoginErrorBinding
import com.dorbenor.android.simpleimport.databinding.LayoutWebLoginNetworkErrorBinding
import com.dorbenor.android.utils.exceptions.UrlRedirectFailException
import com.dorbenor.android.utils.exceptions.UrlResourceLoadFailException
import com.dorbenor.android.utils.extensions.WebDownloadListener
import com.dorbenor.android.utils.extensions.fetchErrorCode
import com.dorbenor.android.utils.extensions.fetchErrorDesc
import com.dorbenor.android.utils.extensions.isRedirected
import com.dorbenor.android.utils.extensions.setDecorColor
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.views.BaseActivity
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.NetworkHelper
import java.util.Locale
import javax.inject.Inject

open class WebSettingsActivity : BaseActivity<WebSettingsPresenter.View, WebSettingsPresenter, BaseViewState<WebSettingsPresenter.View>>(),
        WebSettingsPresenter.View, SettingsComponentProvider {

    /**
     * Built lazily on first access, whether that comes from initDependencies or from
     * provideSettingsComponent, so both use the same component instance.
     */
    val component: SettingsComponent by lazy {
        DaggerSettingsComponent.builder()
                .dorbenorAppComponent(DorbenorApplication.instance.component)
                .viewModel(SettingsModule.ViewModel(this))
                .build()
    }

    override fun provideSettingsComponent(): SettingsComponent {
        return component
    }

    @Inject
    lateinit var viewModel: SettingsViewModel

    /**
     * createPresenter reads viewModel, so this injection has to have run before the presenter is
     * created.
     */
    override fun initDependencies() {
        super.initDependencies()
        component.inject(this)
    }

    private lateinit var binding: ActivityWebSettingsBinding
    private lateinit var loginErrorBinding: LayoutWebLoginErrorBinding
    private lateinit var loginNetworkErrorBinding: LayoutWebLoginNetworkErrorBinding

    private lateinit var params: Params
    /**
     * Set by showProgress and cleared by hideProgress; while it is true, the reload menu item is
     * ignored.
     */
    private var isLoading = false
    /**
     * The last URL handed to loadUrl. handleWebViewError compares failing request URLs against it.
     */
    private var renderingUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Parsed before super.onCreate so params is already set if base-class setup calls
        // createPresenter. A missing URL extra makes Params throw, and the activity fails to
        // start.
        params = Params(intent)

        super.onCreate(savedInstanceState)

        binding = ActivityWebSettingsBinding.inflate(layoutInflater)
        loginErrorBinding = binding.webErrorLayout
        loginNetworkErrorBinding = binding.errorView

        setContentView(binding.root)

        // Both the network-error and the login-error buttons run the same reload.
        loginNetworkErrorBinding.btnTryAgain.setOnClickListener { presenter.onReloadClick() }
        loginErrorBinding.btnBackToLogin.setOnClickListener { presenter.onReloadClick() }

        binding.webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.webview.setDownloadListener(WebDownloadListener(this))
        binding.webview.webViewClient = object : WebViewClient() {

            // Returning handleUrl's result lets a subclass take over a navigation. The default
            // false lets the WebView load the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleUrl(url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                presenter.onPageLoaded()
                // The finished URL also goes through handleUrl, and its return value is ignored
                // here. This way subclasses see pages that did not pass through
                // shouldOverrideUrlLoading, such as the first loadUrl.
                url?.run {
                    handleUrl(this)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                presenter.onNavigationStarted()
                super.onPageStarted(view, url, favicon)
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }

            // The presenter decides what to do with the failure, which may include calling back
            // into handleWebViewError.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                presenter.onWebViewError(request, error)
            }

            override fun onReceivedHttpError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // An HTTP error status only stops the spinner. No error layout is shown, so the
                // server's error page stays visible.
                hideProgress()
            }
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        ResourceHelper.getColor(R.color.interaction).let {
            binding.loadingView.setDecorColor(it)
            // requestUp true gives a back-style home button; false gives a cancel-style one.
            if (params.requestUp) {
                setHomeButtonAsBack(it)
            } else {
                setHomeButtonAsCancel(it)
            }
        }
    }

    override fun showTitle(title: String) {
        setActionbarTitle(title)
        toolbar.setStartIcon(R.drawable.ic_lock_padded)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_web_view, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_reload -> {
                // Reload requests are dropped while a load is in progress. The item still falls
                // through to the base handler.
                if (!isLoading)
                    presenter.onReloadClick()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getDefaultMenuItemsDecorColor() = ResourceHelper.getColor(R.color.interaction)

    override fun loadUrl(url: String) {
        renderingUrl = url
        navigateToURL(url)
    }

    /**
     * Sends only the language code as Accept-Language, so a default locale of en_US gives "en".
     * The WebView settings are applied again on every navigation.
     */
    fun navigateToURL(url: String) {
        val headers: MutableMap<String, String> = HashMap()
        headers["Accept-Language"] = Locale.getDefault().language
        binding.webview.settings.javaScriptEnabled = true
        with(binding.webview) {
            settings.domStorageEnabled = true
            // Drop the WebView marker so the page treats the client as a regular browser
            settings.userAgentString =
                    WebSettings.getDefaultUserAgent(this@WebSettingsActivity).replace("; wv)", ")")
            settings.javaScriptCanOpenWindowsAutomatically = true
            binding.webview.webChromeClient = WebChromeClient()
            loadUrl(url, headers)
        }
    }

    /**
     * The presenter gets the URL from the Intent extras and the injected view model.
     */
    override fun createPresenter() = WebSettingsPresenter(params.url, viewModel)

    override fun createViewState() = BaseViewState<WebSettingsPresenter.View>()

    override fun onNewViewStateInstance() {
        // ignore
    }

    override fun hasFragments() = false

    /**
     * Hiding both error layouts here means a retry clears any earlier error screen.
     */
    override fun showProgress() {
        isLoading = true
        binding.loadingView.visibility = View.VISIBLE
        binding.errorView.root.visibility = View.GONE
        binding.webErrorLayout.root.visibility = View.GONE
    }

    override fun hideProgress() {
        isLoading = false
        binding.loadingView.visibility = View.GONE
    }

    /**
     * Shows the network error layout with the no-connection title and hides the generic error
     * layout. The loading view is not touched.
     */
    override fun showNoInternet() {
        hideSoftKeyboard(this)
        loginNetworkErrorBinding.txtErrorTitle.text = getString(R.string.no_internet_connection)
        binding.errorView.root.visibility = View.VISIBLE
        binding.webErrorLayout.root.visibility = View.GONE
    }

    override fun showUnknownError() {
        hideSoftKeyboard(this)
        binding.errorView.root.visibility = View.GONE
        binding.webErrorLayout.root.visibility = View.VISIBLE
    }

    /**
     * The WebResourceRequest and WebResourceError may be null, so every value is read through
     * extensions or safe calls.
     */
    override fun handleWebViewError(request: WebResourceRequest?, error: WebResourceError?) {
        val errorCode = error.fetchErrorCode()
        val errorDesc = error.fetchErrorDesc()
        val isRedirect = request.isRedirected()
        val currentUrl = request?.url?.toString()

        log("WebSettingsActivity : $errorCode - $errorDesc")
        log("WebSettingsActivity : isRedirect: $isRedirect url: $currentUrl , originalUrl : $renderingUrl")
        log("WebSettingsActivity : requestHeaders: ${request?.requestHeaders}")

        // Order matters here. Being offline wins first. Next, a failure on a request that is not a
        // redirect and whose URL differs from renderingUrl, such as an image on the page, is only
        // logged and the page stays. Anything else (the main URL itself or a redirect) counts as a
        // failed page and shows the generic error.
        when {
            !NetworkHelper.isOnline() -> {
                showNoInternet()
                UrlResourceLoadFailException(errorCode, currentUrl).log()
            }
            !isRedirect && currentUrl != renderingUrl -> {
                UrlResourceLoadFailException(errorCode, currentUrl).log()
            }
            else -> {
                UrlRedirectFailException(errorCode, currentUrl).log()
                showUnknownError()
            }
        }
    }

    /**
     * Hook for subclasses; returning true stops the WebView from loading the URL in
     * shouldOverrideUrlLoading.
     */
    open fun handleUrl(url: String): Boolean = false

    /**
     * Reads the launch extras. A missing URL extra throws UnsupportedOperationException. An extra
     * that is present but holds null fails at the !! instead.
     */
    class Params(intent: Intent) {

        val url: String
        val requestUp: Boolean

        init {
            if (!intent.hasExtra(PARAM_URL)) {
                throw UnsupportedOperationException("redirectPath should be provided!")
            }
            url = intent.getStringExtra(PARAM_URL)!!
            // Defaults to false when the extra is absent.
            requestUp = intent.getBooleanExtra(PARAM_REDIRECT_URL, false)
        }
    }

    companion object {

        private const val PARAM_URL = "PARAM_URL"
        private const val PARAM_REDIRECT_URL = "PARAM_REDIRECT_URL"

        /**
         * Builds the launch Intent. requestUp is stored under the PARAM_REDIRECT_URL key, which is
         * where Params reads it back.
         */
        fun getIntent(
                context: Context,
                webRedirectPath: String,
                requestUp: Boolean = false
        ): Intent {
            return Intent(context, WebSettingsActivity::class.java).apply {
                putExtra(PARAM_URL, webRedirectPath)
                putExtra(PARAM_REDIRECT_URL, requestUp)
            }
        }
    }
}
