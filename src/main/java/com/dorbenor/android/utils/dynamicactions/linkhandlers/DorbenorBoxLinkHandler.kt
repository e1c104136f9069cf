/*
 * Opens a box's detail screen from a DORBENOR_BOX deep link. isEntityValid requires a valid link
 * carrying a dorbenorBoxId that CheckEntityExistsUseCase confirms exists. handle emits a
 * NavigateTo to BoxDetailActivity with the link string as intent data, on the same PublishSubject
 * it returns each time.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dorbenor.android.views.fileeebox.BoxDetailActivity
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.domain.CheckEntityExistsUseCase

import io.dorbenor.shared.deeplinks.DeepLink
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class DorbenorBoxLinkHandler(
    private val context: Context,
    private val entityExistsUseCase: CheckEntityExistsUseCase,
) : LinkHandler {
    override val publishSubject: PublishSubject<LinkHandlerState> = PublishSubject.create()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        val intent =
            Intent(context, BoxDetailActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(deepLink.toString())
            }

        publishSubject.onNext(LinkHandlerState.NavigateTo(intent, BoxDetailActivity::class.java))
        return publishSubject
    }

    override fun isEntityValid(deepLink: DeepLink): Boolean {
        // The id is null when the key is absent.
        val dorbenorBoxId = deepLink.information["dorbenorBoxId"]

        // Order matters: the null check skips the lookup and smart-casts the id to non-null. So a
        // valid link lacking dorbenorBoxId returns false without calling doesEntityExist.
        return deepLink.isValid && dorbenorBoxId != null && entityExistsUseCase.doesEntityExist(DorbenorBox::class, dorbenorBoxId)
    }

    override fun worksWithoutAuthentication() = false

    companion object {
        fun canHandle(deepLink: DeepLink) = deepLink.type == DeepLink.LinkType.DORBENOR_BOX
    }
}
