/*
 * Presenter for an in-app web view: when the view is created it navigates to the title, url and
 * auth flag it was built with. It then routes each URL the web view reports through handleUrl.
 * Mailto links open the mail client, and valid deep links open a conversation, pass on an external
 * login token or close the screen. Any other URL is loaded externally or in place, depending on
 * the redirect flag. Progress is shown when navigation starts and hidden when the page loads.
 */
package com.dorbenor.android.presenters.web

import android.util.Log
import com.dorbenor.android.presenters.BasePresenter
import com.dorbenor.android.views.MvpDorbenorView
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.URLDecodingDeepLinkParser

class WebViewActivityPresenter(
    var title: String,
    var url: String,
    var needsAuth: Boolean
) : BasePresenter<WebViewActivityPresenter.View>() {

    interface View : MvpDorbenorView {
        fun navigateToURL(title: String, url: String, needsAuth: Boolean)
        fun loadMailClient(email: String)
        fun openConversation(conversationUrl: String)
        fun handleLoginToken(loginToken: String, userId: String?, userName: String?)
        fun loadUrlInternally(url: String)
        fun loadUrlExternally(url: String)
        fun exit()
    }

    override fun onViewCreated() {
        super.onViewCreated()
        ifViewAttached { view ->
            view.navigateToURL(title, url, needsAuth)
        }
    }

    /**
     * The branches are checked in order: mailto first, then conversation, external login and the
     * externalLoginFailed flag, and only then the redirect choice.
     */
    fun handleUrl(url: String, redirect: Boolean): Boolean {
        val email = parseEmail(url)
        ifViewAttached { view ->
            if (email != null) {
                view.loadMailClient(email)
            } else {
                val deepLink = try {
                    URLDecodingDeepLinkParser.urlDecoding().parse(url)
                } catch (e: Exception) {
                    log(e)
                    // A parse failure is logged and handled like a URL that is not a deep link, so
                    // it falls through to the external or internal load.
                    null
                }
                if (deepLink?.isValid == true && (deepLink.type == DeepLink.LinkType.CONVERSATION || deepLink.type == DeepLink.LinkType.CONVERSATION_ACTION)) {
                    view.openConversation(url)
                } else if (deepLink?.isValid == true && deepLink.type == DeepLink.LinkType.EXTERNAL_LOGIN) {
                    val queryParams = deepLink.queryParams
                    // An external-login link without query parameters does nothing at all: no
                    // load, no log and no callback.
                    if (queryParams != null) {
                        val loginToken = queryParams["token"]
                        if (loginToken != null) {
                            view.handleLoginToken(
                                loginToken,
                                queryParams["userId"],
                                queryParams["username"]
                            )
                        } else {
                            // A missing token is only logged; the view gets no callback and the
                            // screen stays as it is.
                            Log.e("WebViewActivity", "token not found")
                        }
                    }
                } else if (deepLink?.isValid == true && deepLink.queryParams?.get("externalLoginFailed") == "true") {
                    view.exit()
                } else if (redirect) {
                    view.loadUrlExternally(url)
                } else {
                    view.loadUrlInternally(url)
                }
            }
        }
        // The result depends only on the email and redirect, not on which branch ran. For example,
        // a conversation link with redirect false returns false, and any URL with redirect true
        // returns true.
        return email != null || redirect
    }

    fun parseEmail(url: String): String? {
        return if (url.startsWith("mailto:")) {
            // Everything after the first colon is kept, so "mailto:x?subject=y" yields
            // "x?subject=y" with any query left unparsed.
            url.substringAfter(":")
        } else {
            null
        }
    }

    fun onNavigationStarted() {
        ifViewAttached { view -> view.showProgress() }
    }

    fun onPageLoaded() {
        ifViewAttached { view -> view.hideProgress() }
    }
}
