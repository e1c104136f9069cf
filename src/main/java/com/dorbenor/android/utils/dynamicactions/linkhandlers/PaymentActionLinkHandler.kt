/*
 * Turns payment code links into a view intent for the document detail screen. The intent names no
 * target, carrying only ACTION_VIEW and the link as its data. The emitted state adds a fallback
 * message read from the deeplink_app_not_found string resource.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.documents.DocumentDetailActivity
import io.dorbenor.shared.deeplinks.DeepLink
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class PaymentActionLinkHandler(private val context: Context) : LinkHandler {

    override val publishSubject: PublishSubject<LinkHandlerState> = PublishSubject.create()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        // Intent() is created without a context or class, so its target is left unset, unlike the
        // explicit intent built in ServiceLinkHandler.
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(deepLink.toString())
        publishSubject.onNext(LinkHandlerState.NavigateTo(intent, DocumentDetailActivity::class.java, fallbackMessage = ResourceHelper.get(R.string.deeplink_app_not_found)))
        return publishSubject
    }

    override fun isEntityValid(deepLink: DeepLink): Boolean {
        return deepLink.isValid
    }

    override fun worksWithoutAuthentication(): Boolean {
        // Returns false, unlike the login, sign-up and team member handlers.
        return false
    }

    companion object {
        fun canHandle(deepLink: DeepLink): Boolean {
            // Matches on the link type alone; the isValid flag is checked separately through
            // isEntityValid.
            return arrayOf(
                DeepLink.LinkType.BEZAHL_CODE,
                DeepLink.LinkType.PLACONS
            ).contains(deepLink.type)
        }
    }

}
