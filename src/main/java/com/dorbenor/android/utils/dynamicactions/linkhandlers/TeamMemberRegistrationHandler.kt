/*
 * Handles team member registration links only on devices without an account, sending them to the
 * login screen with the link attached. When an account exists, the handler emits Cancelled instead
 * of a navigation state. Either way, exactly one state is pushed per call onto the same subject.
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

class TeamMemberRegistrationHandler(private val context: Context) : LinkHandler {

    override val publishSubject: PublishSubject<LinkHandlerState> = PublishSubject.create()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        if (!DorbenorAccountHelper.accountExists) {
            // Same setup as in LoginDeepLinkHandler: the link goes to the provider as text and
            // onto the intent as its data URI.
            val intent = DorbenorApplication.instance.component.injectableProvider.getLoginActivityIntent(context, null, deepLink.toString(), false)
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(deepLink.toString())
            publishSubject.onNext(LinkHandlerState.NavigateTo(intent, WebLoginActivity::class.java))
        } else {
            // A signed-in user gets no navigation for this link, and the Cancelled object carries
            // no reason.
            publishSubject.onNext(LinkHandlerState.Cancelled)
        }
        return publishSubject
    }

    override fun isEntityValid(deepLink: DeepLink): Boolean {
        return deepLink.isValid
    }

    override fun worksWithoutAuthentication(): Boolean {
        // Returns true because the navigating branch is the one where no account exists.
        return true
    }

    companion object {
        fun canHandle(deepLink: DeepLink): Boolean {
            // Only TEAM_MEMBER_REGISTRATION links match; validity comes from isEntityValid.
            return deepLink.type == DeepLink.LinkType.TEAM_MEMBER_REGISTRATION
        }
    }
}
