/*
 * Presenter for a settings web page that needs a login token: it starts a short-token fetch from
 * the view model as soon as it is built, and observes the token state once a lifecycle owner is
 * attached. When the state reports Complete, it builds a login URL on the configured web app base
 * URL, with the app page as an encoded redirect, stores it in url and asks the view to load it.
 * Other states drive progress, error and no-network messages. Reload and page callbacks reuse the
 * stored url or start a new fetch.
 */
package com.dorbenor.android.presenters.web

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import androidx.lifecycle.LifecycleOwner
import com.dorbenor.android.core.data.model.misc.Event
import com.dorbenor.android.core.util.LanguageUtil
import com.dorbenor.android.presentation.settings.SettingsViewModel
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.utils.BrandingManager
import com.dorbenor.android.utils.providers.AndroidInstanceProvider
import com.dorbenor.android.views.MvpDorbenorView
import io.dorbenor.shared.configuration.ConfigOptions
import java.net.URLEncoder

class WebSettingsPresenter(
    private val redirectPath: String,
    private val viewModel: SettingsViewModel,
) : BasePresenter<WebSettingsPresenter.View>() {

    /**
     * Login URL from the last completed token; it stays null until a Complete state arrives, and
     * onReloadClick uses that to choose between fetching again and reloading.
     */
    private var url: String? = null

    interface View : MvpDorbenorView {
        fun loadUrl(url: String)
        fun showUnknownError()
        fun showNoInternet()
        fun showTitle(title: String)
        fun handleWebViewError(request: WebResourceRequest?, error: WebResourceError?)
    }

    init {
        // The fetch starts at construction, so it is already under way before
        // onLifeCycleOwnerAttach registers the observer.
        viewModel.fetchShortToken()
    }

    override fun onViewCreated() {
        super.onViewCreated()
        ifViewAttached { view ->
            view.showTitle(AndroidInstanceProvider.instanceMaker.applicationConfigProvider.getOption(ConfigOptions.WEBAPP_BASE_URL)
                .substringAfterLast("/"))
        }
    }

    override fun onLifeCycleOwnerAttach(lifecycleOwner: LifecycleOwner) {
        super.onLifeCycleOwnerAttach(lifecycleOwner)
        viewModel.getShortTokenState().observe(lifecycleOwner) { state ->
            onTokenStateChange(state)
        }
    }

    fun onReloadClick() {
        // A null url means no token has completed yet, so only a new fetch can help; otherwise the
        // same login URL and token are loaded again.
        if (url == null) {
            viewModel.fetchShortToken()
        } else {
            ifViewAttached { view -> view.loadUrl(checkNotNull(url)) }
        }
    }

    fun prepareUrl(tokenValue: String) {
        val baseURL = AndroidInstanceProvider.instanceMaker.applicationConfigProvider.getOption(ConfigOptions.WEBAPP_BASE_URL)
        // redirectPath is joined to the base URL with nothing between them, so it must carry its
        // own leading separator.
        val redirect = baseURL + redirectPath + "?" + getRedirectQueryString()
        url = "$baseURL/api/f/token/login?" + getQueryString(tokenValue, redirect)
    }

    /**
     * The whole redirect is URL-encoded so that its own ? and & stay inside the redirect
     * parameter. The token is appended as it is.
     */
    fun getQueryString(tokenValue: String, redirect: String) = "redirect=${URLEncoder.encode(redirect, "utf-8")}&token=$tokenValue"

    fun getRedirectQueryString(): String {
        val disabledFeatures = "disable-features=shop-transactions"
        val params = "webview=true&$disabledFeatures&forceAppLanguage=${LanguageUtil.getCurrentLanguageDefault()}"
        val brandingCompanyId = BrandingManager.getBrandingCompanyId()
        // sponsoredBy is added only for a non-blank branding id. A null or blank id leaves just
        // the webview, feature and language parameters.
        return if (brandingCompanyId.isNullOrBlank()) {
            params
        } else {
            "$params&sponsoredBy=$brandingCompanyId"
        }
    }

    fun onNavigationStarted() {
        ifViewAttached { view -> view.showProgress() }
    }

    fun onPageLoaded() {
        ifViewAttached { view -> view.hideProgress() }
    }

    fun onTokenStateChange(tokenEvent: Event<SettingsViewModel.ShortTokenState>) {
        ifViewAttached { view ->
            val tokenState = tokenEvent.contentIfNotHandled
            if (tokenState is SettingsViewModel.ShortTokenState.InProgress) {
                view.showProgress()
            } else if (tokenState is SettingsViewModel.ShortTokenState.Error) {
                view.hideProgress()
                view.showUnknownError()
            } else if (tokenState is SettingsViewModel.ShortTokenState.Complete) {
                // prepareUrl must run before loadUrl, because checkNotNull(url) throws while url
                // is still null.
                prepareUrl(tokenState.token)
                view.hideProgress()
                view.loadUrl(checkNotNull(url))
            } else if (tokenState is SettingsViewModel.ShortTokenState.NoNetwork) {
                view.hideProgress()
                view.showNoInternet()
            }
        }
    }

    fun onWebViewError(request: WebResourceRequest?, error: WebResourceError?) {
        ifViewAttached { view ->
            view.hideProgress()
            view.handleWebViewError(request, error)
        }
    }
}
