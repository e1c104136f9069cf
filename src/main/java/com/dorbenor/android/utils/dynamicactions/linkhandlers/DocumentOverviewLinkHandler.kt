/*
 * Sends document-overview deep links to the dashboard root activity rather than to a dedicated
 * screen. handle builds the intent and looks up the activity class through the application
 * component's injectableProvider. It then emits both as one NavigateTo on the shared subject and
 * returns that subject.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dorbenor.android.DorbenorApplication

import io.dorbenor.shared.deeplinks.DeepLink
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class DocumentOverviewLinkHandler(private val context: Context) : LinkHandler {
    override val publishSubject: PublishSubject<LinkHandlerState> = PublishSubject.create()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        // Taken from the application singleton, so DorbenorApplication.instance must already be
        // set when handle runs.
        val injectableProvider = DorbenorApplication.instance.component.injectableProvider
        val intent = injectableProvider.getDashboardRootActivityIntent(context, action = Intent.ACTION_VIEW, uri = Uri.parse(deepLink.toString()))
        publishSubject.onNext(LinkHandlerState.NavigateTo(intent, DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityClass()))
        return publishSubject
    }

    /**
     * Only the link's own validity counts, and no entity lookup is made.
     */
    override fun isEntityValid(deepLink: DeepLink) = deepLink.isValid

    override fun worksWithoutAuthentication() = false

    companion object {
        fun canHandle(deepLink: DeepLink) = deepLink.type == DeepLink.LinkType.DOCUMENT_OVERVIEW
    }
}
