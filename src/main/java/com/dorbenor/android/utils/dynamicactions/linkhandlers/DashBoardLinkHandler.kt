/*
 * Handles dashboard deep links by asking the injectable provider for a ready-made dashboard intent
 * and emitting it once as NavigateTo. The provider receives the context, ACTION_VIEW and the link
 * as a Uri. Validity rests only on the link itself, and worksWithoutAuthentication returns false.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dorbenor.android.DorbenorApplication

import io.dorbenor.shared.deeplinks.DeepLink
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class DashBoardLinkHandler(
        private val context: Context
) : LinkHandler {
    override val publishSubject = PublishSubject.create<LinkHandlerState>()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        // The provider builds the intent, so the action and data are passed in as arguments
        // instead of being set on the intent afterwards.
        DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityIntent(context = context,
                action = Intent.ACTION_VIEW,
                uri = Uri.parse(deepLink.toString())).run {
            // Inside run, this is the provider's intent, while the target class is fetched
            // separately from the same provider.
            publishSubject.onNext(LinkHandlerState.NavigateTo(this, DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityClass()))
        }
        return publishSubject
    }

    override fun isEntityValid(deepLink: DeepLink) = deepLink.isValid

    override fun worksWithoutAuthentication() = false

    companion object {
        fun canHandle(deepLink: DeepLink) = deepLink.type == DeepLink.LinkType.DASHBOARD
    }
}
