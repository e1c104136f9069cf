/*
 * Opens tag overview links on the dashboard root screen, passing the link as the intent's data
 * with ACTION_VIEW. There is no account branch, and each call emits one NavigateTo state on the
 * handler's single subject.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dorbenor.android.DorbenorApplication
import io.dorbenor.shared.deeplinks.DeepLink
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class TagsOverviewLinkHandler(private val context: Context) : LinkHandler {

    override val publishSubject: PublishSubject<LinkHandlerState> = PublishSubject.create()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        // The provider receives the action and URI as arguments, so no intent fields are set
        // afterwards, unlike in LoginDeepLinkHandler.
        val intent = DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityIntent(context, action = Intent.ACTION_VIEW, uri = Uri.parse(deepLink.toString()))
        // Emitted before return, so subscribers must attach through publishSubject first.
        publishSubject.onNext(LinkHandlerState.NavigateTo(intent, DorbenorApplication.instance.component.injectableProvider.getDashboardRootActivityClass()))
        return publishSubject
    }

    override fun isEntityValid(deepLink: DeepLink): Boolean {
        return deepLink.isValid
    }

    override fun worksWithoutAuthentication(): Boolean {
        return false
    }

    companion object {
        fun canHandle(deepLink: DeepLink): Boolean {
            // Only TAGS_OVERVIEW matches, and validity is not checked.
            return deepLink.type == DeepLink.LinkType.TAGS_OVERVIEW
        }
    }
}
