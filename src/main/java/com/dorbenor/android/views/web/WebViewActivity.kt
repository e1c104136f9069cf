/*
 * Shows a web page inside a WebView, with a presenter deciding what happens to each URL. A caller
 * builds the launch Intent with getIntent, and onCreate parses its extras into Params before
 * anything else, so createPresenter and the WebView callbacks can read the URL, title and auth
 * flag. The WebViewClient sends every navigation and every page start and finish to the presenter.
 * The presenter then calls back into the View methods here to load a URL in the WebView, hand it
 * to another app, open a conversation, or finish with a login-token result.
 */
package com.dorbenor.android.views.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.presenters.web.WebViewActivityPresenter
import com.dorbenor.android.repository.network.services.HttpRequestHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.simpleimport.databinding.ActivityWebViewBinding
import com.dorbenor.android.utils.extensions.setDecorColor
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.BaseActivity
import com.dorbenor.android.views.communication.ConversationDetailActivity
import com.dorbenor.android.views.viewstate.BaseViewState
import com.dorbenor.shared.clients.extensions.log
import java.util.Locale

class WebViewActivity : BaseActivity<WebViewActivityPresenter.View, WebViewActivityPresenter, BaseViewState<WebViewActivityPresenter.View>>(), WebViewActivityPresenter.View {
    lateinit var binding: ActivityWebViewBinding

    lateinit var params: Params

    /**
     * Reads the launch options from the Intent extras and throws UnsupportedOperationException
     * when the URL extra is absent. Missing values fall back to an empty title, false flags,
     * colorPrimary for the bar background and white for its text. The decor colour falls back to
     * whichever background colour was resolved: with only a background of 0xFF112233 supplied,
     * decorColor is also 0xFF112233.
     */
    class Params(intent: Intent) {
        val url: String
        val title: String
        val redirectUrl: Boolean
        val needsAuth: Boolean
        val needFullScreen: Boolean
        val actionBarBgColor: Int
        val actionBarTxtColor: Int
        val decorColor: Int
        val shouldGetTitleFromWebView: Boolean

        init {
            if (!intent.hasExtra(PARAM_URL)) {
                throw UnsupportedOperationException("PARAM_URL & PARAM_TITLE should be provided!")
            }

            // The !! throws a NullPointerException if the extra key exists but holds null.
            this.url = intent.getStringExtra(PARAM_URL)!!
            this.title = if (intent.hasExtra(PARAM_TITLE)) intent.getStringExtra(PARAM_TITLE)!! else ""
            this.redirectUrl = intent.getBooleanExtra(PARAM_REDIRECT_URL, false)
            this.needsAuth = intent.getBooleanExtra(PARAM_NEEDS_AUTH, false)
            this.needFullScreen = intent.getBooleanExtra(PARAM_FULLSCREEN, false)
            this.actionBarBgColor = intent.getIntExtra(PARAM_ACTIONBAR_BG_COLOR, ResourceHelper.getColor(R.color.colorPrimary))
            this.actionBarTxtColor = intent.getIntExtra(PARAM_ACTIONBAR_TXT_COLOR, ResourceHelper.getColor(R.color.white))
            this.decorColor = intent.getIntExtra(PARAM_DECOR_COLOR, this.actionBarBgColor)
            this.shouldGetTitleFromWebView = intent.getBooleanExtra(PARAM_TITLE_FROM_WEBVIEW, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Parsed before super.onCreate so params is already set when createPresenter and the later
        // callbacks read it; a missing URL extra throws here.
        params = Params(intent)

        super.onCreate(savedInstanceState)

        if (!intent.hasExtra(PARAM_URL) || intent.getStringExtra(PARAM_URL) == null) {
            log(Exception("WebViewActivity must be provided PARAM_URL as part of intent"))
            finish()
        }

        // Android requires requestWindowFeature to run before setContentView, so this must stay
        // ahead of the inflation below.
        if (params.needFullScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        binding = ActivityWebViewBinding.inflate(layoutInflater)

        setContentView(binding.root)

        if (params.needFullScreen) {
            // This local shadows the params property only inside this block; it drops the top
            // margin so the WebView fills the screen once the action bar is hidden.
            val params = binding.webview.layoutParams as FrameLayout.LayoutParams
            params.topMargin = 0
            binding.webview.layoutParams = params
            // The !! throws if the theme provides no support action bar.
            supportActionBar!!.hide()
        }
        binding.webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.webview.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView from loading the URL itself; the presenter decides,
            // using the redirect flag from the launch Intent.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return presenter.handleUrl(url, params.redirectUrl)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                presenter.onPageLoaded()
                // Replaces the bar title only when the caller asked for it and the page has a
                // non-empty title; otherwise the title set in navigateToURL stays.
                view?.takeIf {
                    this@WebViewActivity.params.shouldGetTitleFromWebView
                            && it.title.isNullOrEmpty().not()
                }?.also {
                    setActionbarTitle(it.title)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // The presenter is notified before the base implementation runs.
                presenter.onNavigationStarted()
                super.onPageStarted(view, url, favicon)
            }
        }
    }

    override fun exit() {
        // Reports cancellation to the caller with an empty result Intent.
        setResult(Activity.RESULT_CANCELED, Intent())
        finish()
    }

    /**
     * Returns the token and user data as extras under the keys "token", "userId" and "userName";
     * the user values may be null.
     */
    override fun handleLoginToken(token: String, userId: String?, userName: String?) {
        val result = Intent()
        result.putExtra("token", token)
        result.putExtra("userId", userId)
        result.putExtra("userName", userName)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate, so binding exists when the colours are applied to the bar, the
        // progress bar and the home button.
        setActionbarColors(params.actionBarTxtColor, params.actionBarBgColor)
        binding.progressbar.setDecorColor(params.decorColor)
        setHomeButtonAsBack(params.decorColor)
    }


    // Also applies the background color to the root container
    override fun setActionbarColors(foregroundColor: Int, backgroundColor: Int) {
        super.setActionbarColors(foregroundColor, backgroundColor)
        binding.rootContainer.setBackgroundColor(backgroundColor)
    }

    /**
     * Finishing here means Back from the conversation returns to the screen before this one, not
     * to the web page.
     */
    override fun openConversation(url: String) {
        startActivity(ConversationDetailActivity.getIntentFromDeepLink(this, url))
        finish()
    }

    /**
     * Sends only an Accept-Language header and leaves the WebView settings as they are; with
     * default locale fr-FR, the header value is "fr".
     */
    override fun loadUrlInternally(url: String) {
        val extraHeaders = hashMapOf<String, String>()

        extraHeaders["Accept-Language"] = Locale.getDefault().language

        binding.webview.loadUrl(url, extraHeaders)
    }

    override fun loadUrlExternally(url: String) {
        // A link that no installed app can handle is dropped without an error.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // No installed app handles this link, so it is not opened.
        }
    }

    /**
     * Builds a mailto: compose Intent with the address as the recipient and an empty subject,
     * shown through a chooser with an empty title.
     */
    override fun loadMailClient(email: String) {
        val data = Intent(Intent.ACTION_SENDTO)
        data.data = Uri.parse("mailto:")
        data.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        data.putExtra(Intent.EXTRA_SUBJECT, "")
        startActivity(Intent.createChooser(data, ""))
    }

    /**
     * The presenter is built from the parsed launch options, so params must be assigned first.
     */
    override fun createPresenter(): WebViewActivityPresenter = WebViewActivityPresenter(params.title, params.url, params.needsAuth)

    override fun createViewState(): BaseViewState<WebViewActivityPresenter.View> = BaseViewState()

    override fun onNewViewStateInstance() {}

    /**
     * When addAuthHeaders is true, the logged-in user's token goes into a bearer authorization
     * header, together with the app's HTTP user agent. Without it, only Accept-Language is sent.
     */
    override fun navigateToURL(title: String, url: String, addAuthHeaders: Boolean) {
        val extraHeaders = hashMapOf<String, String>()

        extraHeaders["Accept-Language"] = Locale.getDefault().language
        if (addAuthHeaders) {
            val loggedInUserToken = AndroidLoggedInUserProvider.getToken()
            extraHeaders["authorization"] = "bearer $loggedInUserToken"
            extraHeaders["User-Agent"] = HttpRequestHelper.USER_AGENT
        }

        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true
        binding.webview.settings.useWideViewPort = true
        binding.webview.settings.loadWithOverviewMode = true
        // Removes the "; wv" marker from the default user agent, so "(Linux; Android 13; Pixel;
        // wv)" becomes "(Linux; Android 13; Pixel)".
        binding.webview.settings.userAgentString = WebSettings.getDefaultUserAgent(applicationContext).replace("; wv)", ")")
        binding.webview.webChromeClient = WebChromeClient()
        binding.webview.loadUrl(url, extraHeaders)
        // Set after loading starts; onPageFinished may overwrite it with the page title.
        setActionbarTitle(title)
    }

    override fun showProgress() {
        binding.progressbar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        binding.progressbar.visibility = View.GONE
    }

    override fun onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when there is no
        // earlier page.
        if (binding.webview.canGoBack()) {
            binding.webview.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The toolbar home button follows the same history-first back behaviour.
     */
    override fun onHomePressed() = onBackPressed()

    override fun requireCheckingForAuthToken(): Boolean {
        // Ties the base activity's token check to the auth flag from the launch Intent.
        return params.needsAuth
    }

    override fun hasFragments(): Boolean = false

    companion object {
        private const val PARAM_URL = "PARAM_URL"
        private const val PARAM_TITLE = "PARAM_TITLE"
        private const val PARAM_NEEDS_AUTH = "PARAM_NEEDS_AUTH"
        private const val PARAM_FULLSCREEN = "PARAM_FULLSCREEN"
        private const val PARAM_REDIRECT_URL = "PARAM_REDIRECT_URL"
        private const val PARAM_TITLE_FROM_WEBVIEW = "PARAM_TITLE_FROM_WEBVIEW"
        private const val PARAM_ACTIONBAR_BG_COLOR = "PARAM_ACTIONBAR_BG_COLOR"
        private const val PARAM_ACTIONBAR_TXT_COLOR = "PARAM_ACTIONBAR_TXT_COLOR"
        private const val PARAM_DECOR_COLOR = "PARAM_DECOR_COLOR"

        /**
         * Always writes the URL, title and flags. Colour extras are written only when non-null, so
         * Params falls back to its defaults when a colour is omitted.
         */
        fun getIntent(
                context: Context,
                url: String,
                needsAuth: Boolean = false,
                title: String = "",
                redirectUrl: Boolean = false,
                needFullScreen: Boolean = false,
                @ColorInt actionBarBgColor: Int? = null,
                @ColorInt actionBarTxtColor: Int? = null,
                @ColorInt decorColor: Int? = null,
                shouldGetTitleFromWebView: Boolean = false
        ): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(PARAM_URL, url)
            intent.putExtra(PARAM_TITLE, title)
            intent.putExtra(PARAM_NEEDS_AUTH, needsAuth)
            intent.putExtra(PARAM_FULLSCREEN, needFullScreen)
            intent.putExtra(PARAM_REDIRECT_URL, redirectUrl)
            intent.putExtra(PARAM_TITLE_FROM_WEBVIEW, shouldGetTitleFromWebView)
            if (actionBarBgColor != null) {
                intent.putExtra(PARAM_ACTIONBAR_BG_COLOR, actionBarBgColor)
            }

            if (actionBarTxtColor != null) {
                intent.putExtra(PARAM_ACTIONBAR_TXT_COLOR, actionBarTxtColor)
            }

            if (decorColor != null) {
                intent.putExtra(PARAM_DECOR_COLOR, decorColor)
            }

            return intent
        }

    }
}
