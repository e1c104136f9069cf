/*
 * Opens one document's detail screen from a deep link. canHandle selects the link types.
 * isEntityValid checks that the link, or the one nested in came_from, is valid and names an
 * existing document. handle emits a NavigateTo to DocumentDetailActivity. The single
 * PublishSubject is reused by every handle call and does not replay, so only observers already
 * subscribed see an emission.
 */
package com.dorbenor.android.utils.dynamicactions.linkhandlers

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.dorbenor.android.views.documents.DocumentDetailActivity
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.CheckEntityExistsUseCase

import io.dorbenor.shared.deeplinks.DeepLink
import io.dorbenor.shared.deeplinks.parser.DeepLinkParser
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

import java.net.URLDecoder

class DocumentLinkHandler(
    private val context: Context,
    private val checkEntityExistsUseCase: CheckEntityExistsUseCase,
) : LinkHandler {
    override val publishSubject: PublishSubject<LinkHandlerState> = PublishSubject.create()

    override fun handle(deepLink: DeepLink): Subject<LinkHandlerState> {
        val intent =
            Intent(context, DocumentDetailActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                // The whole link string becomes the intent's data URI.
                data = Uri.parse(deepLink.toString())
            }
        publishSubject.onNext(LinkHandlerState.NavigateTo(intent, DocumentDetailActivity::class.java))
        return publishSubject
    }

    /**
     * The && short-circuits, so doesEntityExist is queried only when the chosen link's isValid is
     * true.
     */
    override fun isEntityValid(deepLink: DeepLink): Boolean {

        // a "came_from" query carries an encoded deep link, which is checked instead of the outer one
        return (if (deepLink.queryParams.containsKey("came_from")) {
            val cameFrom = deepLink.queryParams["came_from"]
            DeepLinkParser.parse(URLDecoder.decode(cameFrom, "utf-8"))
        } else {
            deepLink
        }).let { nonNullDeepLink ->
            nonNullDeepLink.isValid && checkEntityExistsUseCase.doesEntityExist(
                Document::class, nonNullDeepLink.information["documentId"]!!
            )
        }
    }

    override fun worksWithoutAuthentication() = false

    companion object {
        /**
         * All five types open the same detail screen, and isEntityValid reads documentId for each
         * of them.
         */
        fun canHandle(deepLink: DeepLink) = deepLink.type in arrayOf(
            DeepLink.LinkType.DOCUMENT,
            DeepLink.LinkType.DOCUMENT_ACTION,
            DeepLink.LinkType.REMINDER,
            DeepLink.LinkType.TAX_SERVICE,
            DeepLink.LinkType.COMPANY_SHARE,
        )
    }
}
