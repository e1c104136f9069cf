/*
 * Routes spaces-overview deep links to the dashboard root activity. handle gets two things from
 * the application component's injectableProvider: the intent, carrying ACTION_VIEW and the link
 * string as its URI, and the target class. It emits both as one NavigateTo and returns the shared
 * PublishSubject.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dorbenor.android.DorbenorApplication

import io.dorbenor.shared.deeplinks.DeepLink
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class DorbenorSpaceOverviewLinkHandler(private val context: Context) : LinkHandler {
    override val publishSubject: PublishSubject<LinkHandlerState> = PublishSubject.create()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        val injectableProvider = DorbenorApplication.instance.component.injectableProvider
        val intent = injectableProvider.getDashboardRootActivityIntent(context, action = Intent.ACTION_VIEW, uri = Uri.parse(deepLink.toString()))
        publishSubject.onNext(LinkHandlerState.NavigateTo(intent, DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityClass()))
        return publishSubject
    }

    /**
     * Only deepLink.isValid is checked, and nothing is looked up.
     */
    override fun isEntityValid(deepLink: DeepLink) = deepLink.isValid

    override fun worksWithoutAuthentication() = false

    companion object {
        /**
         * Exactly one link type, SPACES_OVERVIEW, is accepted.
         */
        fun canHandle(deepLink: DeepLink) = deepLink.type == DeepLink.LinkType.SPACES_OVERVIEW
    }
}
