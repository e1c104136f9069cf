/*
 * Sends sign-up and login-style links to one of three places, checked in order. Inside
 * SplashActivity it asks for the sign-up screen. If an account is present, it goes to the
 * dashboard root with the link as data. Otherwise it asks for the splash screen. Each handle call
 * emits exactly one state on the shared subject.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dorbenor.android.DorbenorApplication
import com.dorbenor.android.repository.local.authentication.DorbenorAccountHelper
import com.dorbenor.android.views.SplashActivity
import com.dorbenor.shared.clients.extensions.isLoginDeepLink
import io.dorbenor.shared.deeplinks.DeepLink
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class SignUpDeepLinkHandler(private val context: Context) : LinkHandler {

    private var deepLink: DeepLink? = null
    override val publishSubject: PublishSubject<LinkHandlerState> = PublishSubject.create()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        this.deepLink = deepLink

        // The splash check comes first, so from SplashActivity the sign-up screen is requested
        // even if an account exists.
        if (context is SplashActivity) {
            publishSubject.onNext(LinkHandlerState.LoadNewSignUpScreen)
        } else if (DorbenorAccountHelper.account != null) {
            // Unlike LoginDeepLinkHandler, this branch passes the link on as the dashboard
            // intent's URI.
            val intent = DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityIntent(context, action = Intent.ACTION_VIEW, uri = Uri.parse(deepLink.toString()))
            publishSubject.onNext(LinkHandlerState.NavigateTo(intent, DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityClass()))
        } else {
            // No intent is built here, so the subscriber must act on LoadNewSplashScreen itself.
            publishSubject.onNext(LinkHandlerState.LoadNewSplashScreen)
        }

        return publishSubject
    }

    override fun isEntityValid(deepLink: DeepLink): Boolean {
        return deepLink.isValid
    }

    override fun worksWithoutAuthentication(): Boolean {
        return true
    }

    companion object {
        fun canHandle(deepLink: DeepLink): Boolean {
            // Accepts a SIGNUP type or any link for which isLoginDeepLink returns true; isValid is
            // not checked here.
            return deepLink.type == DeepLink.LinkType.SIGNUP || deepLink.isLoginDeepLink()
        }
    }

}
