/*
 * Routes login-type deep links. A device with no account goes to the login screen with the link
 * attached, and a device with an account goes straight to the dashboard root. Each call to handle
 * pushes exactly one NavigateTo state onto the handler's subject and returns that same subject,
 * which is created once per handler instance and reused across calls.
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

class LoginDeepLinkHandler(private val context: Context) : LinkHandler {

    override val publishSubject: PublishSubject<LinkHandlerState> = PublishSubject.create()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        if (!DorbenorAccountHelper.accountExists) {
            // The link is passed to the provider as text and is also set on the intent as its data
            // URI with ACTION_VIEW.
            val intent = DorbenorApplication.instance.component.injectableProvider.getLoginActivityIntent(context, null, deepLink.toString(), false)
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(deepLink.toString())
            // PublishSubject only delivers to current subscribers. Subscribe through
            // publishSubject before calling handle(), or this state is missed.
            publishSubject.onNext(LinkHandlerState.NavigateTo(intent, WebLoginActivity::class.java))
        } else {
            // With an account, the link is not attached to the dashboard intent, and ACTION_VIEW
            // is set both through the provider and again on the next line.
            val intent = DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityIntent(context, action = Intent.ACTION_VIEW)
            intent.action = Intent.ACTION_VIEW
            publishSubject.onNext(LinkHandlerState.NavigateTo(intent, DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityClass()))
        }
        return publishSubject
    }

    override fun isEntityValid(deepLink: DeepLink): Boolean {
        return deepLink.isValid
    }

    /**
     * Returns true because the first branch serves devices where no account exists yet.
     */
    override fun worksWithoutAuthentication(): Boolean {
        return true
    }

    companion object {
        fun canHandle(deepLink: DeepLink): Boolean {
            // A link needs both the validity flag and one of the two login types; an invalid link
            // of either type returns false.
            return deepLink.isValid && arrayOf(
                DeepLink.LinkType.LOGIN,
                DeepLink.LinkType.EXTERNAL_LOGIN
            ).contains(deepLink.type)
        }
    }

}
