/*
 * Handles conversation-overview deep links by opening the dashboard root activity, whose class the
 * injectable provider supplies. handle emits one NavigateTo with an intent that carries the link
 * as its data. isEntityValid relies only on the link's own validity.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dorbenor.android.DorbenorApplication

import io.dorbenor.shared.deeplinks.DeepLink
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class ConversationOverviewLinkHandler(
        private val context: Context
) : LinkHandler {
    override val publishSubject = PublishSubject.create<LinkHandlerState>()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        // Inside run, this is the provider's Class. Inside the nested apply, this is the new
        // Intent, and that Intent is what NavigateTo receives.
        DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityClass().run {
            Intent(context, this).apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(deepLink.toString())
                // The target class is requested from the provider a second time here rather than
                // taken from the run receiver.
                publishSubject.onNext(LinkHandlerState.NavigateTo(this, DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityClass()))
            }
        }
        return publishSubject
    }

    override fun isEntityValid(deepLink: DeepLink) = deepLink.isValid

    override fun worksWithoutAuthentication() = false

    companion object {
        fun canHandle(deepLink: DeepLink) = deepLink.type == DeepLink.LinkType.CONVERSATION_OVERVIEW
    }
}
