/*
 * Routes box-overview deep links to the dashboard root activity, with no box-specific screen.
 * handle gets the ACTION_VIEW intent and the activity class from the application component's
 * injectableProvider. It emits them together as a NavigateTo on the shared subject, which it then
 * returns.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dorbenor.android.DorbenorApplication

import io.dorbenor.shared.deeplinks.DeepLink
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class DorbenorBoxOverviewLinkHandler(private val context: Context) : LinkHandler {
    override val publishSubject: PublishSubject<LinkHandlerState> = PublishSubject.create()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        val injectableProvider = DorbenorApplication.instance.component.injectableProvider
        val intent = injectableProvider.getDashboardRootActivityIntent(context, action = Intent.ACTION_VIEW, uri = Uri.parse(deepLink.toString()))
        publishSubject.onNext(LinkHandlerState.NavigateTo(intent, DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityClass()))
        return publishSubject
    }

    /**
     * The link's validity alone decides, and there is no existence check for any entity.
     */
    override fun isEntityValid(deepLink: DeepLink) = deepLink.isValid

    override fun worksWithoutAuthentication() = false

    companion object {
        fun canHandle(deepLink: DeepLink) = deepLink.type == DeepLink.LinkType.DORBENOR_BOX_OVERVIEW
    }
}
