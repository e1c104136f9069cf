/*
 * Shows the web login and registration page in a WebView and passes its navigation and errors to
 * WebLoginPresenter, which calls back through the View methods here to show progress, show error
 * layouts, or leave the screen. Params is built from the launch intent before super.onCreate. Web
 * storage and cookies are then cleared, and loadLoginUrl builds the page URL from a configured
 * base plus a query string of device, client, attribution, branding and language values. The
 * WebViewClient forwards URL overrides, page start and finish, and load errors to the presenter.
 * renderingUrl holds the last URL this activity loaded, so handleWebViewError can tell a failed
 * page from a failed sub-resource. The initial sync result comes back through syncLauncher to the
 * presenter.
 */
package com.dorbenor.android.views.authentication

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.transition.ChangeBounds
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import com.afollestad.materialdialogs.MaterialDialog
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.core.util.LanguageUtil
import com.dorbenor.android.presenters.authentication.WebLoginPresenter
import com.dorbenor.android.repository.local.MixpanelProvider
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityWebLoginBinding
import com.dorbenor.android.utils.Constants
import com.dorbenor.android.utils.exceptions.UrlRedirectFailException
import com.dorbenor.android.utils.exceptions.UrlResourceLoadFailException
import com.dorbenor.android.utils.extensions.fetchErrorCode
import com.dorbenor.android.utils.extensions.fetchErrorDesc
import com.dorbenor.android.utils.extensions.getLocalAttributionData
import com.dorbenor.android.utils.extensions.isRedirected
import com.dorbenor.android.utils.hideSoftKeyboard
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.views.DeepLinkHandlerActivity
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.logToConsole
import com.dorbenor.shared.clients.helpers.NetworkHelper
import com.dorbenor.shared.clients.presentation.factories.LoginViewModelFactory
import com.dorbenor.shared.clients.presentation.viewModels.authentication.LoginViewModel
import com.google.gson.Gson

import io.dorbenor.shared.configuration.ConfigOptions
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser
import io.reactivex.disposables.Disposable

import java.net.URLEncoder
import java.util.HashMap
import java.util.Locale

class WebLoginActivity :
    AccountAuthenticatorActivity<WebLoginPresenter.View, WebLoginPresenter, BaseViewState<WebLoginPresenter.View>>(),
    WebLoginPresenter.View {

    companion object {
        /**
         * A Class prints as "class " followed by its qualified name, so log lines from
         * handleWebViewError start with that text.
         */
        val TAG = WebLoginActivity::class.java.toString()

        /**
         * The "branding_deeplink" extra is read back by brandedDeeplinkQueryString and
         * createPresenter, so the key must stay identical in all three places.
         */
        fun getIntent(context: Context, brandedDeeplink: String?, branchIoHadError: Boolean): Intent {
            return Intent(context, WebLoginActivity::class.java).apply {
                putExtra("branding_deeplink", brandedDeeplink)
                putExtra("PREF_BRANCH_IO_HAD_ERROR", branchIoHadError)
            }
        }
    }

    private lateinit var binding: ActivityWebLoginBinding
    /**
     * Disposed and cleared in onStop, so a subscription does not stay alive after the activity
     * stops.
     */
    private var networkConnectivitySubscription: Disposable? = null
    private lateinit var params: WebLoginActivity.Params
    private lateinit var syncLauncher: ActivityResultLauncher<Intent>
    /**
     * Set only when this activity itself calls loadUrl, in navigateToURL or loadUrlInternally.
     * Links the page follows on its own do not update it.
     */
    private var renderingUrl: String? = null
    private val viewModel: LoginViewModel by viewModels {
        LoginViewModelFactory
    }

    private var isLoading = false
    /**
     * exit does nothing while this is true.
     */
    private var isInTransition = false


    /**
     * Both fields stay null unless the intent has data that parses as a valid deep link. actKey is
     * set only for TEAM_MEMBER_REGISTRATION links, from their "actkey" query parameter. Example: a
     * valid registration link carrying actkey=abc gives url as the link text and actKey "abc". A
     * valid link of any other type gives only url.
     */
    class Params(intent: Intent) {
        var url: String? = null
        var actKey: String? = null
        init {
            if (intent.data != null) {
                val deeplink = URLDecodingDeepLinkParser.urlDecoding().parse(intent.dataString!!)
                if (deeplink.isValid) {
                    url = deeplink.toString()
                    if (deeplink.type == DeepLink.LinkType.TEAM_MEMBER_REGISTRATION) {
                        actKey = deeplink.queryParams?.get("actkey")
                    }
                }
            }
        }
    }

    /**
     * A new actKey reloads the whole login page so it opens the team-invitation path with that
     * key. Otherwise a url is handed to presenter.handleUrl, and an intent with neither changes
     * nothing but params.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            this.params = Params(it)
            this.params.actKey?.let {
                loadLoginUrl()
            } ?: this.params.url?.let {
                presenter.handleUrl(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Assigned first so params is already set when later steps, such as loadLoginUrl, read it.
        // Reading a lateinit property before assignment throws.
        params = Params(intent)

        super.onCreate(savedInstanceState)
        // registerForActivityResult must run before the activity reaches STARTED, so the launcher
        // is registered here and not when sync is first needed.
        initLauncher()
        binding = ActivityWebLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Both error layouts use the same reload action, so the presenter decides what a retry
        // reloads.
        binding.errorView.btnTryAgain.setOnClickListener { presenter.onReloadClick() }
        binding.webErrorLayout.btnBackToLogin.setOnClickListener { presenter.onReloadClick() }

        binding.webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.webview.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading the URL itself, so every link the page
            // follows goes through the presenter's decision.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return presenter.handleUrl(url)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                presenter.onPageLoaded()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                presenter.onNavigationStarted()
                super.onPageStarted(view, url, favicon)
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
            }

            // This fires for failures of the main page and of sub-resources alike. Filtering by
            // request type happens in handleWebViewError.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                presenter.onWebViewError(request, error)
            }

            // HTTP error statuses only stop the loading indicator. No error layout is shown, so
            // the page's own error content stays visible.
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?,
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                hideProgress()
            }
        }

        // Clear stored web data and cookies of the login & registration WebView
        WebStorage.getInstance().deleteAllData()
        // Cleared before the first load, so the page does not start with a session or stored data
        // from an earlier login.
        CookieManager.getInstance().removeAllCookies(null)
        loadLoginUrl()
    }

    private fun initLauncher() {
        // RESULT_OK passes the "AUTH_BUNDLE" bundle from the result extras to the presenter, or
        // null if it is missing. RESULT_CANCELED reports a sync error, and any other result code
        // is ignored.
        syncLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            result?.let {
                if (it.resultCode == RESULT_OK) {
                    val intent: Intent? = it.data
                    val authenticationBundle = intent?.extras?.getBundle("AUTH_BUNDLE")

                    presenter.onInitialSyncFinished(authenticationBundle)
                } else if (it.resultCode == RESULT_CANCELED) {
                    presenter.onErrorOccurredForInitialSync()
                }
            }
        }
    }

    /**
     * Clearing cache and history means back navigation inside the WebView cannot return to pages
     * from before this load. With an actKey the URL becomes the base plus
     * "/accept-team-invitation/?" plus queryString, which then also ends with "&actkey=".
     */
    override fun loadLoginUrl() {
        binding.webview.clearCache(true)
        binding.webview.clearHistory()
        binding.rootContent.visibility = View.VISIBLE
        binding.errorView.root.visibility = View.GONE
        binding.webErrorLayout.root.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
        var baseUrl = AndroidInstanceProvider.instanceMaker.applicationConfigProvider.getOption(ConfigOptions.LOGIN_WIDGET_URL)
        if (params.actKey != null) {
            baseUrl += "/accept-team-invitation"
        }
        navigateToURL("$baseUrl/?$queryString")
    }

    /**
     * additionalParams is appended after "&" exactly as given, without encoding, so the caller
     * must pass an already-encoded query fragment. An empty string adds nothing.
     */
    override fun loadLoginUrlForOpenIdError(additionalParams: String) {
        binding.webview.clearCache(true)
        binding.webview.clearHistory()
        binding.rootContent.visibility = View.VISIBLE
        binding.errorView.root.visibility = View.GONE
        binding.webErrorLayout.root.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
        var baseUrl = AndroidInstanceProvider.instanceMaker.applicationConfigProvider.getOption(ConfigOptions.LOGIN_WIDGET_URL) + "/openid/error"

        navigateToURL("$baseUrl/?$queryString" + (if (additionalParams.isNotEmpty()) "&$additionalParams" else ""))
    }

    override fun updateWebUtmParams() {
        // Needs JavaScript enabled, which navigateToURL sets, and a page that defines
        // updateUtmParameters. The attribution JSON is placed inside single quotes in the script
        // text.
        binding.webview.loadUrl("javascript:updateUtmParameters('$utmJsonString')")
    }


    /**
     * Rebuilt on every access, so config, locale and attribution values are read fresh for each
     * load. Each single value is UTF-8 URL-encoded here. The utm and branding fragments come
     * already encoded from getAppendedQueryFormat, and language is appended unencoded. Optional
     * parts (utm, branding, signupCompanyId, actkey) are left out entirely when empty or null, so
     * no empty "&" appears.
     */
    private val queryString: String
        get() {
            val loginRedirectBaseUrl = "dorbenor://${AndroidInstanceProvider.instanceMaker.applicationConfigProvider.getOption(ConfigOptions.WEBAPP_DOMAIN)}"
            val apiUrl = Constants.BASE_URL
            val webappApiBaseUrl = AndroidInstanceProvider.instanceMaker.applicationConfigProvider.getOption(ConfigOptions.WEBAPP_API_BASE_URL)

            return "platform=" + URLEncoder.encode("Android", "utf-8") +
                    "&deviceId=" + URLEncoder.encode(Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID), "utf-8") +
                    "&clientId=" + URLEncoder.encode(
                ResourceHelper.get(R.string.oauth_client_id),
                "utf-8"
            ) +
                    "&clientSecret=" + URLEncoder.encode(
                ResourceHelper.get(R.string.oauth_client_secret),
                "utf-8"
            ) +
                    "&mixpanelDistinctId=" + URLEncoder.encode(MixpanelProvider.distinctId, "utf-8") +
                    "&apiUrl=" + URLEncoder.encode(apiUrl, "utf-8") +
                    (if (utmQueryString.isEmpty()) "" else "&$utmQueryString") +
                    (if (brandedDeeplinkQueryString.isEmpty()) "" else "&$brandedDeeplinkQueryString") +
                    "&appName=" + URLEncoder.encode(ResourceHelper.get(R.string.variant_name), "utf-8") +
                    (if (partnerId.isEmpty()) "" else "&signupCompanyId=" + URLEncoder.encode(partnerId, "utf-8")) +
                    "&loginRedirectBaseUrl=" + URLEncoder.encode(loginRedirectBaseUrl, "utf-8") +
                    "&webappApiBaseUrl=" + URLEncoder.encode(webappApiBaseUrl, "utf-8") +
                    "&language=" + LanguageUtil.getCurrentLanguageDefault() +
                    (params.actKey?.let { "&actkey=" + URLEncoder.encode(it, "utf-8") } ?: "")
        }

    private val utmQueryString: String
        get() {
            // An empty attribution map yields "", which queryString then skips.
            val attrutionData = getLocalAttributionData()
            return getAppendedQueryFormat(attrutionData)
        }

    private val utmJsonString: String
        get() {
            val attrutionData = getLocalAttributionData()
            return Gson().toJson(attrutionData).toString()
        }

    /**
     * Reads the extra from the intent the activity was created with. A missing, invalid or
     * parameterless link yields "". Example: a valid link whose query is a=1 and b="x y" yields
     * "a=1&b=x+y", because URLEncoder turns a space into "+".
     */
    private val brandedDeeplinkQueryString: String
        get() {
            val brndDeeplink = intent.getStringExtra("branding_deeplink")
            if (brndDeeplink != null) {
                val parsedDeeplink = URLDecodingDeepLinkParser.urlDecoding()
                    .parse(brndDeeplink)
                if (parsedDeeplink.isValid && parsedDeeplink.queryParams != null) {
                    return parsedDeeplink.queryParams?.let {
                        getAppendedQueryFormat(it)
                    }.orEmpty()
                }
            }
            return ""
        }

    /**
     * Joins encoded key=value pairs in the map's iteration order, adding "&" after every pair
     * except the last. Example: {utm_source=ads, utm_medium=cpc} gives
     * "utm_source=ads&utm_medium=cpc", and an empty map gives "".
     */
    private fun getAppendedQueryFormat(mParam: Map<String, String>): String {

        val size = mParam.size
        var queryString = ""
        mParam.entries.forEachIndexed { index, mutableEntry ->
            queryString += URLEncoder.encode(mutableEntry.key, "utf-8") + "=" + URLEncoder.encode(mutableEntry.value, "utf-8")
            if (index < size - 1) {
                queryString += "&"
            }
        }
        return queryString
    }


    /**
     * A null BRAND_ID becomes "", which makes queryString omit signupCompanyId.
     */
    private val partnerId: String
        get() = AndroidInstanceProvider.instanceMaker.applicationConfigProvider.getOption(FunctionOptions.BRAND_ID).orEmpty()

    /**
     * Unlike navigateToURL, this does not touch the WebView settings. It relies on the JavaScript,
     * storage and user-agent values already applied, since WebSettings stay on the WebView between
     * loads.
     */
    override fun loadUrlInternally(url: String) {
        val header = HashMap<String, String>()
        header["Accept-Language"] = Locale.getDefault().language
        binding.webview.loadUrl(url, header)
        renderingUrl = url
    }

    /**
     * The settings are applied before each load, so the first page already runs with JavaScript,
     * DOM storage and the adjusted user agent.
     */
    private fun navigateToURL(url: String) {
        val header = HashMap<String, String>()
        header["Accept-Language"] = Locale.getDefault().language

        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true

        // Drop the WebView marker from the user agent
        binding.webview.settings.userAgentString = WebSettings.getDefaultUserAgent(this).replace("; wv)", ")")
        binding.webview.webChromeClient = WebChromeClient()

        binding.webview.loadUrl(url, header)

        renderingUrl = url
    }

    override fun onResume() {
        super.onResume()
        presenter.onViewResumed()
    }

    override fun onStart() {
        super.onStart()
        // A ChangeBounds transition of 1000 ms is set on each start for shared elements entering
        // this window.
        val transition = ChangeBounds()
        transition.duration = 1000L
        window.sharedElementEnterTransition = transition
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The presenter receives the lifecycle owner only after onCreate has finished and the
        // views exist.
        presenter.onLifeCycleOwnerAttach(this)
    }

    override fun onStop() {
        super.onStop()
        networkConnectivitySubscription?.dispose()
        networkConnectivitySubscription = null
    }

    override fun notifyError(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    /**
     * The authenticator result bundle is set before finish so the caller receives it along with
     * RESULT_OK.
     */
    override fun finishWithResult(arguments: Bundle) {
        setAccountAuthenticatorResult(arguments)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun navigateToDashboard(arguments: Bundle) {
        setAccountAuthenticatorResult(arguments)
        navigateToDashboard()
    }

    override fun navigateToDashboard() {
        val intent = Intent(applicationContext, DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityClass())
        // CLEAR_TASK together with NEW_TASK replaces the whole task, so Back from the dashboard
        // cannot return to this screen.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Its outcome returns through the callback registered in initLauncher, which reports to the
     * presenter.
     */
    override fun showInitialSync(authenticationBundle: Bundle) {
        val syncIntent = DorbenorApplication.instance.component.injectableProvider.getSyncActivity(
            applicationContext,
            false, authenticationBundle
        )
        syncLauncher.launch(syncIntent)
    }

    override fun showErrorOccurredInitialSync() {
        Toast.makeText(baseContext, R.string.error_initial_sync, Toast.LENGTH_LONG).show()
    }

    override fun createPresenter(): WebLoginPresenter {
        var brandingDeeplink = intent.getStringExtra("branding_deeplink")
        // callingActivity is non-null only when this activity was started for a result, which
        // tells the presenter whether a caller is waiting.
        return WebLoginPresenter(brandingDeeplink, callingActivity != null, viewModel, this.lifecycleScope)
    }

    override fun createViewState() = BaseViewState<WebLoginPresenter.View>()
    override fun onNewViewStateInstance() {
    }

    override fun showForcedLogoutInfo(info: String) {
        MaterialDialog(this)
            .message(text = info)
            .positiveButton(R.string.ok_action).show()
    }

    override fun onBackPressed() {
        // Back never navigates the WebView history or finishes this activity. It always goes
        // through exit.
        exit()
    }

    /**
     * Hides both error layouts, so starting to load always clears an error shown earlier.
     */
    override fun showProgress() {
        isLoading = true
        binding.loadingView.visibility = View.VISIBLE
        binding.errorView.root.visibility = View.GONE
        binding.webErrorLayout.root.visibility = View.GONE
    }

    /**
     * Only the loading view is hidden, and any visible error layout stays as it is.
     */
    override fun hideProgress() {
        isLoading = false
        binding.loadingView.visibility = View.GONE
    }

    /**
     * After a 1000 ms delay, unless a transition is running, a HOME intent sends the app to the
     * background. The activity itself is not finished. Handler() binds to the looper of the
     * calling thread.
     */
    override fun exit() {
        if (!isInTransition) {
            val handler = Handler()
            handler.postDelayed({
                val startMain = Intent(Intent.ACTION_MAIN)
                startMain.addCategory(Intent.CATEGORY_HOME)
                startMain.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                this@WebLoginActivity.startActivity(startMain)
            }, 1000)
        }
    }

    override fun navigateToDeepLinkUrl(arguments: Bundle, url: String?) {
        setAccountAuthenticatorResult(arguments)
        setResult(Activity.RESULT_OK)
        val intent = Intent(this, DeepLinkHandlerActivity::class.java)
        intent.data = Uri.parse(url)
        // The deep link opens in a fresh task, so this login screen is not left behind it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        this.startActivity(intent)
        finish()
    }

    /**
     * The generic error view's retry button calls onReloadClick, so recovery goes through the
     * presenter.
     */
    private fun showNoInternet() {
        hideSoftKeyboard(this)
        binding.loadingView.visibility = View.GONE
        binding.errorView.txtErrorTitle.text = getString(R.string.no_internet_connection)
        binding.errorView.root.visibility = View.VISIBLE
        binding.webErrorLayout.root.visibility = View.GONE
    }

    /**
     * Shown for failures of the page itself. Its button leads back to the login page through
     * onReloadClick.
     */
    private fun showUnknownError() {
        hideSoftKeyboard(this)
        binding.loadingView.visibility = View.GONE
        binding.errorView.root.visibility = View.GONE
        binding.webErrorLayout.root.visibility = View.VISIBLE
    }

    /**
     * When no installed app can open the URL, startActivity throws ActivityNotFoundException,
     * which is logged and shown as a short toast.
     */
    override fun loadUrlExternally(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            logToConsole(e)
            Toast.makeText(this, getString(R.string.deeplink_app_not_found), Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * When offline, any failed request shows the no-internet view. When online, the error layout
     * appears only if the failed request was a redirect or matches renderingUrl, the page this
     * activity loaded. Other failures, such as images or scripts, are only logged. Example:
     * online, a failing favicon that differs from renderingUrl and is not a redirect is logged as
     * UrlResourceLoadFailException, and the page stays on screen.
     */
    override fun handleWebViewError(request: WebResourceRequest?, error: WebResourceError?) {
        val errorCode = error.fetchErrorCode()
        val description = error.fetchErrorDesc()
        val redirect = request.isRedirected()
        val url = request?.url?.toString()
        log(TAG + " : " + errorCode + " - " + description)
        log("isRedirect: $redirect url: $url")
        log("requestHeaders: ${request?.requestHeaders}")
        if (!NetworkHelper.isOnline()) {
            showNoInternet()
            log(UrlResourceLoadFailException(errorCode, url))
        } else {
            if (redirect || url == renderingUrl) {
                log(UrlRedirectFailException(errorCode, url))
                showUnknownError()
            } else {
                log(UrlResourceLoadFailException(errorCode, url))
            }
        }
    }
}
