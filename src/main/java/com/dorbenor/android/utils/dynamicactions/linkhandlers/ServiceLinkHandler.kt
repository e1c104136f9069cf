/*
 * Opens service request links in ServiceRequestActionActivity through an explicit intent that
 * carries the link as its data. Every call emits a single NavigateTo state with no account check.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dorbenor.android.views.communication.ServiceRequestActionActivity
import io.dorbenor.shared.deeplinks.DeepLink
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class ServiceLinkHandler(private val context: Context) : LinkHandler {

    override val publishSubject: PublishSubject<LinkHandlerState> = PublishSubject.create()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        // Built with the context and the target class, so the intent is explicit, and the same
        // class is named again in the emitted state.
        val intent = Intent(context, ServiceRequestActionActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(deepLink.toString())
        publishSubject.onNext(LinkHandlerState.NavigateTo(intent, ServiceRequestActionActivity::class.java))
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
            // Only the SERVICE type matches; validity is left to isEntityValid.
            return deepLink.type == DeepLink.LinkType.SERVICE
        }
    }
}
