/*
 * Handles context-navigation deep links, and only the login action leads to a screen. When no
 * account is stored, handle emits NavigateTo with the login intent obtained from the injectable
 * provider. Every other case emits Cancelled. worksWithoutAuthentication returns true, which fits
 * a flow that runs when no account exists.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.views.authentication.WebLoginActivity

import io.dorbenor.shared.deeplinks.DeepLink
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class ContextNavigationDeepLinkHandler(
        private val context: Context
) : LinkHandler {
    override val publishSubject = PublishSubject.create<LinkHandlerState>()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        // Example: with no account and action=login, handle navigates to login. With an existing
        // account, or with action=settings, it ends in Cancelled.
        if(!DorbenorAccountHelper.accountExists && isLoginDeepLink(deepLink)){
            // The link string goes into the login intent twice: as a provider argument and as the
            // intent's data Uri.
            DorbenorApplication.instance.component.injectableProvider.getLoginActivityIntent(context, null, deepLink.toString(), false).apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(deepLink.toString())
                // NavigateTo names WebLoginActivity as the target class, independently of the
                // class the provider's intent points to.
                publishSubject.onNext(LinkHandlerState.NavigateTo(this, WebLoginActivity::class.java))
            }
        } else {
            publishSubject.onNext(LinkHandlerState.Cancelled)
        }
        return publishSubject
    }

    fun isLoginDeepLink(deepLink: DeepLink): Boolean {
        // Requires both the CONTEXT_NAVIGATION type and an "action" entry equal to "login". A
        // missing entry reads as null and fails the comparison.
        return deepLink.type == DeepLink.LinkType.CONTEXT_NAVIGATION && deepLink.information["action"] == "login"
    }

    override fun isEntityValid(deepLink: DeepLink) = deepLink.isValid

    override fun worksWithoutAuthentication() = true

    companion object {
        fun canHandle(deepLink: DeepLink) = deepLink.type == DeepLink.LinkType.CONTEXT_NAVIGATION
    }
}
