/*
 * Turns an account deep link into a request to open SettingsActivity, emitted as a
 * LinkHandlerState on the handler's PublishSubject. handle emits one NavigateTo and returns that
 * subject. A PublishSubject does not replay, so only observers subscribed before handle runs
 * receive the state. Validity rests only on the link itself.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dorbenor.android.views.settings.SettingsActivity

import io.dorbenor.shared.deeplinks.DeepLink
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class AccountLinkHandler(
        private val context: Context
) : LinkHandler {
    override val publishSubject = PublishSubject.create<LinkHandlerState>()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        Intent(context, SettingsActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            // The whole link, in its string form, becomes the intent's data Uri.
            data = Uri.parse(deepLink.toString())
            publishSubject.onNext(LinkHandlerState.NavigateTo(this, SettingsActivity::class.java))
        }
        return publishSubject
    }

    override fun isEntityValid(deepLink: DeepLink) = deepLink.isValid

    override fun worksWithoutAuthentication() = false

    companion object {
        fun canHandle(deepLink: DeepLink) = deepLink.type == DeepLink.LinkType.ACCOUNT
    }
}
